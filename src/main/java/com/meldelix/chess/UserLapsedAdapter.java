/*
 * List adapter that shows users from a UserSource as rows, each with a photo or letter tile, a
 * name title, a last-played description and a check box. Check state lives in checkedPositions,
 * keyed by position and read as checked when absent; UserCheckedListener writes it and getView
 * reads it back when it binds or rebinds a row. getView reuses a UserLapsedViewHolder stored in
 * each row's tag, then bindItem and its tile helpers choose between photo and letter tile, while
 * the title and description helpers format localized strings.
 */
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

public class UserLapsedAdapter extends BaseAdapter
{

    protected final Context context;
    /**
     * Optional; UserCheckedListener notifies it after every check change.
     */
    ItemCheckListener selectionListener;
    private UserSource userSource;
    /**
     * Holds entries only for positions the user has toggled; any other position is read as
     * checked.
     */
    final SparseBooleanArray checkedPositions = new SparseBooleanArray();

    public UserLapsedAdapter(Context context)
    {
        this.context = context;
    }

    public void setSelectionListener(ItemCheckListener listener)
    {
        selectionListener = listener;
    }

    public void setUserSource(UserSource source)
    {
        userSource = source;
    }

    /**
     * With no source set the list is empty instead of failing.
     */
    public int getCount()
    {
    	  return userSource == null ? 0 : userSource.getCount();
    }

    public Object getItem(int position)
    {
      return userSource.getSectionLetter(position);
    }

    public long getItemId(int position)
    {
        // A null user at the position yields id 0.
        long id = 0L;
        WFUser user = userSource.getSectionLetter(position);

        if(user != null){
            id = user.getUserId();
        }

        return id;
    }

    public View getView(int position, View view, ViewGroup parent)
    {
    	  UserLapsedViewHolder holder;
    	  if(view != null){
    		  // A recycled row already carries the holder stored under tag_view_holder when it was
    		  // first inflated.
    		  holder = (UserLapsedViewHolder) view.getTag(IntegerIds.tag_view_holder);
    	  } else {
    		  view = LayoutInflater.from(context).inflate(LayoutResources.user_lapsed_list_item, null);
    		  holder = new UserLapsedViewHolder();
    		  holder.tile = view.findViewById(ViewIds2.layout_tile);
    		  holder.profileImage = (ProfileImageView) view.findViewById(ViewIds2.user_lapsed_list_item_tile);
    		  holder.tileLetter = (TextView) view.findViewById(ViewIds2.user_lapsed_list_item_tile_letter);
    		  holder.tileValue = (TextView) view.findViewById(ViewIds2.user_lapsed_list_item_tile_value);
    		  holder.title = (TextView) view.findViewById(ViewIds2.user_lapsed_list_item_title);
    		  holder.description = (TextView) view.findViewById(ViewIds2.user_lapsed_list_item_description);
    		  holder.checkBox = (CheckBox) view.findViewById(ViewIds2.user_lapsed_list_item_checkbox);
    		  view.setTag(IntegerIds.tag_view_holder, holder);
    	  }

        // The old listener is detached before setChecked, because restoring a recycled row's state
        // would otherwise fire the listener for its previous position and overwrite that
        // position's entry.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(checkedPositions.get(position, true));
        holder.checkBox.setOnCheckedChangeListener(new UserCheckedListener(this, position));
        WFUser user = userSource.getSectionLetter(position);

        // For a null user the row keeps the text and images it showed before.
        if(user != null){
        	  boolean hasFacebookId = user.hasValidFacebookId();
        	  // A Google id counts only while the session manager has Google enabled; either a
        	  // valid Facebook id or a counted Google id switches the row to the photo layout.
        	  boolean hasGoogleId = WFApplication.getInstance().getSessionManager().isGoogleEnabled() && !TextUtils.isEmpty(user.getGoogleId());
        	  bindItem(holder, user, hasFacebookId || hasGoogleId);
        	  // The title and description use the Facebook name only when the Facebook id is
        	  // valid, so a user with only a Google id is shown under the display name.
        	  holder.title.setText(getItemTitle(user, hasFacebookId));
        	  holder.description.setText(getItemDescription(user, hasFacebookId));
        }

        return view;
    }

    /**
     * Formats a string resource with the given arguments, or yields an empty string when there is
     * no context.
     */
    private String formatString(int resId, Object args[])
    {
        String text;
        if(context != null)
            text = context.getString(resId, args);
        else
            text = "";
        return text;
    }

    protected String getItemDescription(WFUser user, boolean useFacebookName)
    {
        String name;
        Long lastActive;
        Date date;
        if(useFacebookName)
            name = user.getFacebookName();
        else
            name = user.getDisplayName();
        date = user.getLastGameActiveDate();
        if(date != null){
        	  lastActive = Long.valueOf(date.getTime());
        	  // Thresholds are checked from smallest to largest: an elapsed time under 0x5265c00
        	  // ms picks the today string, under 0xa4cb800 ms the yesterday string and under
        	  // 0x240c8400 ms the this-week string. For example, 0x6000000 ms passes the first
        	  // test and picks yesterday. A date in the future gives a negative gap and also
        	  // counts as today.
        	  if(System.currentTimeMillis() - lastActive.longValue() < 0x5265c00L)
        		  return formatString(StringIds.user_lapsed_list_item_description_played_today, new Object[] {
        				  name
        		  });
        	  if(System.currentTimeMillis() - lastActive.longValue() < 0xa4cb800L)
        		  return formatString(StringIds.user_lapsed_list_item_description_played_yesterday, new Object[] {
        				  name
        		  });
        	  if(System.currentTimeMillis() - lastActive.longValue() < 0x240c8400L)
        		  return formatString(StringIds.user_lapsed_list_item_description_played_this_week, new Object[] {
        				  name
        		  });
        }
        // Reached when the user has no last-game date or the gap is at least 0x240c8400 ms.
        return formatString(StringIds.user_lapsed_list_item_description_played_recently, new Object[] {
            name
        });
    }

    protected String getItemTitle(WFUser user, boolean useFacebookName)
    {
        String name;
        if(useFacebookName)
            name = user.getFacebookName();
        else
            name = user.getDisplayName();
        // When the Facebook name is null, the display name is used instead.
        if(useFacebookName && name == null)
            name = user.getDisplayName();
        return formatString(StringIds.user_lapsed_list_item_title, new Object[] {
            name
        });
    }

    protected void bindItem(UserLapsedViewHolder holder, WFUser user, boolean showPhoto)
    {
        bindTileLetter(user, showPhoto, holder.tileLetter);
        bindTileValue(user, showPhoto, holder.tileValue);
        // The photo layout hands the user id, Facebook id and Google image URL to the profile view
        // and clears the tile background; the letter layout hides the profile view and clears its
        // tag.
        if(showPhoto){
            
        	   String facebookId = user.getFacebookId();
        	   String googleImageUrl = user.getGoogleImageUrl();
            
        	   holder.profileImage.setupWithProfileData(new ProfileData(user.getUserId(), facebookId, googleImageUrl));
        	   
        	   holder.profileImage.setBackgroundResource(DrawableResources.fb_image_background);
        	   holder.profileImage.setVisibility(View.VISIBLE);
        	   holder.tile.setBackgroundResource(0);
        } else {
        	   holder.profileImage.setVisibility(android.view.View.GONE);
        	   holder.tile.setBackgroundResource(DrawableResources.lettertile);
        	   holder.profileImage.setTag(null);
        }
    }

    protected void bindTileValue(WFUser user, boolean showPhoto, TextView textView)
    {
        // The value label shows only for letter tiles while debug is enabled, holding the
        // LetterTile character value for the display name, or ? when the name or its tile is
        // missing.
        if(!showPhoto && WFApplication.isDebugEnabled()){
        	  textView.setVisibility(View.VISIBLE);
        	  LetterTile letterTile;
        	  String text;
        	  // With a null user the label becomes visible but keeps its previous text.
        	  if(user != null){
        		  text = user.getDisplayName();
        		  if(text != null){
        			  letterTile = LetterTile.getLetterTile(text);
        			  if(letterTile != null)
        				  text = letterTile.getCharacterValue();
        			  else
        				  text = "?";
        		  } else {
        			  text = "?";
        		  }
        		  textView.setText(text);
        	  }
        } else {
        	  textView.setVisibility(View.GONE);
        }
    }

    protected void bindTileLetter(WFUser user, boolean showPhoto, TextView textView)
    {
        if(showPhoto){
        	  textView.setVisibility(View.GONE);
        } else {
        	  textView.setVisibility(View.VISIBLE);
        	  if(user != null){
        		  String text;
        		  // The tile shows the first character of the display name in upper case, so alice
        		  // gives A; a null or empty name shows ?.
        		  if((text = user.getDisplayName()) != null && text.length() > 0)
        			  text = (new StringBuilder()).append(String.valueOf(Character.toUpperCase(text.charAt(0)))).toString();
        		  else
        			  text = "?";
        		  textView.setText(text);
        	  }
        }
    }
}
