/*
 * Receives skill ratings requested by bindPlayingNow and writes them into the playing-now cell.
 * Slot i is matched to the i-th id in userIds, the order in which the slots were bound. A user
 * with no rating map leaves the slot hidden. A rating is rounded to a whole number, so 1487.6
 * shows as "1488".
 */
package com.meldelix.chess;

import android.support.v4.util.LongSparseArray;
import android.view.View;

import java.util.List;
import java.util.Map;

class SkillRatingCallback3 implements InfoMapListener
{
    final ChessGameListAdapter owner;
    final List userIds;
    final PlayingNowCell skillHolder;
    
    SkillRatingCallback3(ChessGameListAdapter adapter, List list, PlayingNowCell cell)
    {
        super();
        owner = adapter;
        userIds = list;
        skillHolder = cell;
    }

    @Override
    public void onSkillRatingsLoaded(LongSparseArray infoByUserId)
    {
    	if (infoByUserId != null) {
    		for (int i = 0; i < 4; i++)
    		{
    			Map skillRatingMap = (Map)infoByUserId.get(((Long)userIds.get(i)).longValue());
    			if (null != skillRatingMap) {
    			    Double skillRatingValue = (Double) skillRatingMap.get("skill_rating");
    			    
	    			skillHolder.srStatTexts[i].setText(String.format("%.0f", skillRatingValue));
	    			skillHolder.skillRatingContainers[i].setVisibility(View.VISIBLE);
    			}
    		}
    	}
    }
}
