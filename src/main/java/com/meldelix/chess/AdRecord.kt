/*
 * Pairs a nullable ad id with a Showable2 ad in one read-only holder.
 */
package com.meldelix.chess

class AdRecord(val adId: String?, val ad: Showable2)
