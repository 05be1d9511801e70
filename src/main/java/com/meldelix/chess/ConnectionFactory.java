/*
 * Factory that builds a Connection from a config, a string array and a flag, and may throw
 * PatchException.
 */
package com.meldelix.chess;

public interface ConnectionFactory
{
    Connection create(ConnectionConfig config, String[] args, boolean flag) throws PatchException;
}
