/*
 * A package-private HashSet prefilled with fixed user ids; AppConstants exposes one instance as
 * vipUserIds, which stays mutable after construction.
 */
package com.meldelix.chess;

import java.util.HashSet;

final class VipUserIdSet extends HashSet<Long> {
  VipUserIdSet() {
    add(114672968L);
    add(163867304L);
    add(155678018L);
    add(148762754L);
    add(164475137L);
    add(166397010L);
    add(167676011L);
    add(34083906L);
    add(8669109L);
    add(145471016L);
    add(13585103L);
    add(168163399L);
    add(92389449L);
    add(167985546L);
    add(170992645L);
    add(9263068L);
    add(171204937L);
    add(170775417L);
    add(168311120L);
    add(174964111L);
    add(175478623L);
    add(39811880L);
    add(175280528L);
    add(175479669L);
  }
}
