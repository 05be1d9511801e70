/*
 * Callback for challenging a user, with a flag for whether a tutorial popup was showing.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.chess.UciEngine.ProgressListener;

public interface UserChallengeListener extends ProgressListener
{
    public abstract void onChallengeUser(WFUser wfu, boolean fromUfte);
}
