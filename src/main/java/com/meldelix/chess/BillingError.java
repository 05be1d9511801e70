package com.meldelix.chess;

/**
 * Why the store could not be set up: the service could not be reached, or the store does not
 * support billing on this device.
 */
public enum BillingError
{
    BILLING_CANNOT_CONNECT,
    BILLING_NOT_SUPPORTED
}
