/*
 * Orders TutorialData by ascending tutorialVersion so that TutorialManager can find the lowest
 * unseen version with a forward scan.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.tutorial.TutorialData;
import com.meldelix.chess.ui.tutorial.TutorialManager;

import java.util.Comparator;

class TutorialVersionComparator implements Comparator {

	final TutorialManager tutorialManager; 
	
	TutorialVersionComparator(final TutorialManager tutorialManager_) {
		this.tutorialManager = tutorialManager_;
	}
	
	@Override
	public int compare(Object o1, Object o2) {
        return this.compareVersions((TutorialData)o1, (TutorialData)o2);
	}
	
    /**
     * Sorts by ascending tutorialVersion. Equal versions give 0, so
     * tutorials with the same version compare as equal.
     */
    public int compareVersions(TutorialData data1, TutorialData data2) {
        // Comparing directly avoids the int overflow that subtracting two large versions of
        // opposite sign could cause.
        if (data1.tutorialVersion < data2.tutorialVersion) {
            return -1;
        } else if (data1.tutorialVersion > data2.tutorialVersion) {
            return 1;
        } else {
            // Collections.sort is stable, so tutorials with equal versions keep their config
            // order.
            return 0;
        }
    }
}
