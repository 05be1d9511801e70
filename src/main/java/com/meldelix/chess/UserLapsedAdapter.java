package com.meldelix.chess;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.widget.ProfileImageView;

import java.util.Date;

/**
 * Adapter for a checkable list of users from a UserSource. It shows zero rows until a source is
 * set.
 */
public class UserLapsedAdapter extends BaseAdapter
{

    protected final Context context;
    ItemCheckListener selectionListener;
    private UserSource userSource;
    final SparseBooleanArray checkedPositions = new SparseBooleanArray();

    public UserLapsedAdapter(Context context1)
    {
        context = context1;
    }

    public void setSelectionListener(ItemCheckListener itemchecklistener)
    {
        selectionListener = itemchecklistener;
    }

    public void setUserSource(UserSource usersource)
    {
        userSource = usersource;
    }

    public int getCount()
    {
    	  return userSource == null ? 0 : userSource.getCount();
    }

    public Object getItem(int i)
    {
      return userSource.getSectionLetter(i);
    }

    /**
     * This is the user id, or 0 when the source has no user at that position.
     */
    public long getItemId(int i)
    {
        long l = 0L;
        WFUser wfuser = userSource.getSectionLetter(i);

        if(wfuser != null){
            l = wfuser.getUserId();
        }

        return l;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
    	  UserLapsedViewHolder viewholder;
    	  // A recycled row already carries its holder under tag_view_holder, so the view lookups
    	  // are not repeated.
    	  if(view != null){
    		  viewholder = (UserLapsedViewHolder) view.getTag(IntegerIds.tag_view_holder);
    	  } else {
    		  view = LayoutInflater.from(context).inflate(LayoutResources.user_lapsed_list_item, null);
    		  viewholder = new UserLapsedViewHolder();
    		  viewholder.tile = view.findViewById(ViewIds2.layout_tile);
    		  viewholder.profileImage = (ProfileImageView) view.findViewById(ViewIds2.user_lapsed_list_item_tile);
    		  viewholder.tileLetter = (TextView) view.findViewById(ViewIds2.user_lapsed_list_item_tile_letter);
    		  viewholder.tileValue = (TextView) view.findViewById(ViewIds2.user_lapsed_list_item_tile_value);
    		  viewholder.title = (TextView) view.findViewById(ViewIds2.user_lapsed_list_item_title);
    		  viewholder.description = (TextView) view.findViewById(ViewIds2.user_lapsed_list_item_description);
    		  viewholder.checkBox = (CheckBox) view.findViewById(ViewIds2.user_lapsed_list_item_checkbox);
    		  view.setTag(IntegerIds.tag_view_holder, viewholder);
    	  }

        // The listener is replaced on every bind because a recycled row may now show a different
        // position.
        viewholder.checkBox.setOnCheckedChangeListener(null);
        viewholder.checkBox.setChecked(checkedPositions.get(i, true));
        viewholder.checkBox.setOnCheckedChangeListener(new UserCheckedListener(this, i));
        WFUser wfuser = userSource.getSectionLetter(i);

        if(wfuser != null){
        	  // A photo is shown for a valid Facebook id, or for a non-empty Google id when Google
        	  // is enabled. The title and description use the Facebook name only in the Facebook
        	  // case.
        	  boolean flag = wfuser.hasValidFacebookId();
        	  boolean flag1 = WFApplication.getInstance().getSessionManager().isGoogleEnabled() && !TextUtils.isEmpty(wfuser.getGoogleId());
        	  bindItem(viewholder, wfuser, flag || flag1);
        	  viewholder.title.setText(getItemTitle(wfuser, flag));
        	  viewholder.description.setText(getItemDescription(wfuser, flag));
        }

        return view;
    }

    /**
     * With no context this returns an empty string instead of a formatted resource.
     */
    private String formatString(int i, Object aobj[])
    {
        String s;
        if(context != null)
            s = context.getString(i, aobj);
        else
            s = "";
        return s;
    }

    protected String getItemDescription(WFUser wfuser, boolean flag)
    {
        String s;
        String s1;
        Long long1;
        Date date;
        if(flag)
            s = wfuser.getFacebookName();
        else
            s = wfuser.getDisplayName();
        s1 = s;
        date = wfuser.getLastGameActiveDate();
        if(date != null){
        	  long1 = Long.valueOf(date.getTime());
        	  // 0x5265c00 is 86,400,000 ms, which is 24 hours. A last-active date in the future
        	  // gives a negative difference and also lands here.
        	  if(System.currentTimeMillis() - long1.longValue() < 0x5265c00L)
        		  return formatString(StringIds.user_lapsed_list_item_description_played_today, new Object[] {
        				  s1
        		  });
        	  // 0xa4cb800 is 172,800,000 ms, which is 48 hours.
        	  if(System.currentTimeMillis() - long1.longValue() < 0xa4cb800L)
        		  return formatString(StringIds.user_lapsed_list_item_description_played_yesterday, new Object[] {
        				  s1
        		  });
        	  // 0x240c8400 is 604,800,000 ms, which is 7 days.
        	  if(System.currentTimeMillis() - long1.longValue() < 0x240c8400L)
        		  return formatString(StringIds.user_lapsed_list_item_description_played_this_week, new Object[] {
        				  s1
        		  });
        }
        // Reached when there is no last-active date or it is 7 days old or more.
        return formatString(StringIds.user_lapsed_list_item_description_played_recently, new Object[] {
            s1
        });
    }

    protected String getItemTitle(WFUser wfuser, boolean flag)
    {
        String s;
        String s1;
        if(flag)
            s = wfuser.getFacebookName();
        else
            s = wfuser.getDisplayName();
        s1 = s;
        // A missing Facebook name falls back to the display name in the title.
        if(flag && s1 == null)
            s1 = wfuser.getDisplayName();
        return formatString(StringIds.user_lapsed_list_item_title, new Object[] {
            s1
        });
    }

    protected void bindItem(UserLapsedViewHolder userlapsedviewholder, WFUser wfuser, boolean flag)
    {
        bindTileLetter(wfuser, flag, userlapsedviewholder.tileLetter);
        bindTileValue(wfuser, flag, userlapsedviewholder.tileValue);
        if(flag){
            
        	   String s = wfuser.getFacebookId();
        	   String s1 = wfuser.getGoogleImageUrl();
            
        	   userlapsedviewholder.profileImage.setupWithProfileData(new ProfileData(wfuser.getUserId(), s, s1));
        	   
        	   userlapsedviewholder.profileImage.setBackgroundResource(DrawableResources.fb_image_background);
        	   userlapsedviewholder.profileImage.setVisibility(View.VISIBLE);
        	   // Resource 0 removes the letter-tile background behind the profile photo.
        	   userlapsedviewholder.tile.setBackgroundResource(0);
        } else {
        	   userlapsedviewholder.profileImage.setVisibility(android.view.View.GONE);
        	   userlapsedviewholder.tile.setBackgroundResource(DrawableResources.lettertile);
        	   // The tag is cleared when the image is hidden, so a recycled row keeps no profile
        	   // tag.
        	   userlapsedviewholder.profileImage.setTag(null);
        }
    }

    /**
     * The numeric tile value shows only for letter tiles in debug builds. A null name or a name
     * with no LetterTile shows "?".
     */
    protected void bindTileValue(WFUser wfuser, boolean flag, TextView textview)
    {
        if(!flag && WFApplication.isDebugEnabled()){
        	  textview.setVisibility(View.VISIBLE);
        	  LetterTile lettertile;
        	  String s;
        	  if(wfuser != null){
        		  s = wfuser.getDisplayName();
        		  if(s != null){
        			  lettertile = LetterTile.getLetterTile(s);
        			  if(lettertile != null)
        				  s = lettertile.getCharacterValue();
        			  else
        				  s = "?";
        		  } else {
        			  s = "?";
        		  }
        		  textview.setText(s);
        	  }
        } else {
        	  textview.setVisibility(View.GONE);
        }
    }

    /**
     * The tile shows the upper-cased first character of the display name, e.g. "bob" gives "B". A
     * null or empty name shows "?". With a null user only the visibility changes.
     */
    protected void bindTileLetter(WFUser wfuser, boolean flag, TextView textview)
    {
        if(flag){
        	  textview.setVisibility(View.GONE);
        } else {
        	  textview.setVisibility(View.VISIBLE);
        	  if(wfuser != null){
        		  String s;
        		  if((s = wfuser.getDisplayName()) != null && s.length() > 0)
        			  s = (new StringBuilder()).append(String.valueOf(Character.toUpperCase(s.charAt(0)))).toString();
        		  else
        			  s = "?";
        		  textview.setText(s);
        	  }
        }
    }
}
