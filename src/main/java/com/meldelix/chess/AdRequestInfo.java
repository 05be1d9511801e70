/*
 * Empty type used as the request-details argument of IncentivizedAdHandler.requestCredit.
 */
package com.meldelix.chess;

public class AdRequestInfo {
}
