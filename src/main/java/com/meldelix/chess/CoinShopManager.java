package com.meldelix.chess;

/**
 * The coin shop's manager, kept by ManagerLocator. The coin store itself runs through the store
 * screens and InventoryManager; nothing asks this manager for anything yet, so it has no members.
 */
public class CoinShopManager {
}
