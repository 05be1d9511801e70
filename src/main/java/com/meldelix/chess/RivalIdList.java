/*
 * A list with one element, the rival's player id; RivalsAdapter passes it to fetchUsersByIds when
 * it has no cached user.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUserStats;

import java.util.ArrayList;

class RivalIdList extends ArrayList<Long> {
    final RivalsAdapter adapter;
    final WFUserStats stats;

    RivalIdList(RivalsAdapter adapter, WFUserStats rival) {
        this.adapter = adapter;
        this.stats = rival;
        add(Long.valueOf(this.stats.mPlayerId));
    }
}
