/*
 * Sortable record that pairs a user with a count and the creation time of the move the game
 * manager returns for that user's id. compareTo puts higher counts first and breaks ties by that
 * time, oldest first, with an entry lacking a time placed ahead of one that has it.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.user.UserLapsedFragment;

import java.util.Date;

public class UserLapsedEntry
    implements Comparable
{

    final UserLapsedFragment fragment;
    public int count;
    public Date lastPlayed;
    public WFUser user;

    public UserLapsedEntry(UserLapsedFragment userlapsedfragment, WFUser wfuser, int i)
    {
        fragment = userlapsedfragment;
        user = wfuser;
        count = i;
        if(user != null){
            // lastPlayed stays null when there is no user or the game manager finds no move.
            WFMove wfmove = ManagerLocator.getGameManager().getMoveByIndex(user.getUserId());
            
            if(wfmove != null)
                lastPlayed = wfmove.getCreatedAt();
        }
    }

    public int compareTo(Object obj)
    {
        return compareToEntry((UserLapsedEntry)obj);
    }

    public int compareToEntry(UserLapsedEntry userlapsedentry)
    {
        // Starts at 1, so a null argument sorts ahead of this entry, as does an equal-count
        // argument with no time.
        int i = 1;
        if(userlapsedentry != null){
            if(userlapsedentry.count == count){
                if(userlapsedentry.lastPlayed != null)
                    if(lastPlayed == null){
                        i = -1;
                    } else {
                        Date date = lastPlayed;
                        Date date1 = userlapsedentry.lastPlayed;
                        i = date.compareTo(date1);
                    }
            }else{
            	  // The reversed subtraction puts higher counts first: a count of 5 here against 3
            	  // gives -2, so this entry sorts first.
            	  i = userlapsedentry.count - count;
            }
        }
        
        return i;
    }

    public String toString()
    {
    	
    	 // Builds text such as [userId=42 count=3 lastPlayed=null]; a null user leaves the id
    	 // empty.
    	 StringBuilder ruturnData  = new StringBuilder();
    	 ruturnData.append("[");
    	 ruturnData.append("userId=");
    	 
    	 if(user != null){
    		 ruturnData.append(user.getUserId());
    	 }else {
    		 ruturnData.append("");
    	}
    	 ruturnData.append(" count=");
    	 ruturnData.append(count);
    	 ruturnData.append(" lastPlayed=");
    	 ruturnData.append(lastPlayed);
    	 ruturnData.append("]");
    	 
    	 return ruturnData.toString();
    }
}
