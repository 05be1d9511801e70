package com.meldelix.chess;

import java.util.List;

/**
 * Actions the club chat list reports to its host.
 */
public interface ClubChatCallback
{
    public void onEmptyClick();
    public void onProfileClick(long gwfId);
    public void onChallengeClick(long gwfId, String challengeSource);
    public void onInviteClick(long gwfId, List<Long> currentMembers);
    public void onLoadComplete();
}
