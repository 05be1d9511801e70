package com.meldelix.chess;

/**
 * Holds the Google Play billing helper while the store screen is open.
 */
class BillingServiceHolder {
    BillingHelper service;
}
