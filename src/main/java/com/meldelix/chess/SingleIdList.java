/*
 * A list with one element, the given rival's player id, added at construction; the rival must not
 * be null.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUserStats;

import java.util.ArrayList;

class SingleIdList extends ArrayList<Long> {
    final ProfileHeaderView owner;
    final WFUserStats stats;

    SingleIdList(ProfileHeaderView owner, WFUserStats rival) {
        this.owner = owner;
        this.stats = rival;
        this.add(Long.valueOf(this.stats.mPlayerId));
    }
}
