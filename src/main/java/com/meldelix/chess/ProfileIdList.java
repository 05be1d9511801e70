/*
 * A list with one element, the owner's user id; the int argument only sets the initial capacity.
 */
package com.meldelix.chess;

import java.util.ArrayList;

class ProfileIdList extends ArrayList<Long> {
    final ProfileHeaderView owner;

    ProfileIdList(ProfileHeaderView owner, int userId) {
        super(userId);
        this.owner = owner;
        this.add(Long.valueOf(this.owner.userId));
    }
}
