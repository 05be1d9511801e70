package com.meldelix.chess;

/**
 * The data store for values that live only as long as the process. ManagerLocator hands out the
 * one shared instance; no caller reads or writes through it yet.
 */
public class TransientDataStore {
}
