package com.meldelix.chess;

/**
 * Posted after the store products are refreshed; it carries no data.
 */
public class ProductsRefreshedEvent
{
}
