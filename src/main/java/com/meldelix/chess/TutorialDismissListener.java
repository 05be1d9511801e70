package com.meldelix.chess;

/**
 * TutorialDialog calls this on the first back-key press, passing the tutorial's id.
 */
public interface TutorialDismissListener {
    /**
     * listen for the tutorial's dismiss event
     * @param tutorialId id of the tutorial dismissed
     */
    abstract public void onDismissed(int tutorialId);
}
