/*
 * Passes a confirmed block on to the owner's sendUserAction with the flow and the previous page;
 * the operation type is ignored.
 */
package com.meldelix.chess;

class ProfileEventForwarder implements BlockConfirmListener {
    final ProfileHeaderView owner;

    ProfileEventForwarder(ProfileHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public void onBlockConfirmed(int operationType, String flowInfo, String previousPage) {
        this.owner.sendUserAction(flowInfo, previousPage);
    }
}
