/*
 * Section header that colors its title tab by the title text: the game-over title gets the red tab
 * with its shadow color, and any other title gets the blue tab with the your-turn shadow color.
 */
package com.meldelix.chess.ui.general;

import android.content.Context;
import android.util.AttributeSet;

import com.meldelix.chess.R;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.wfframework.ui.general.SectionHeader;

public class ChessSectionHeader extends SectionHeader
{
  public ChessSectionHeader(Context context)
  {
    super(context);
  }

  @Override
  public void setTitle(CharSequence title)
  {
    super.setTitle(title);
    Context appContext = ChessApplication.getChessApplication().getApplicationContext();
    // Matching is by exact equality with the resource string, so every other title takes the blue
    // branch; title must be non-null because equals is called on it.
    if (title.equals(appContext.getString(R.string.game_list_section_game_over)))
    {
      titleView.setBackgroundResource(R.drawable.img_tab_red);
      titleView.setShadowLayer(1.0F, 0.0F, -1.0F, appContext.getResources().getColor(R.color.section_header_game_over_shadow));
    }
    else
    {
      titleView.setBackgroundResource(R.drawable.img_tab_blue);
      titleView.setShadowLayer(1.0F, 0.0F, -1.0F, appContext.getResources().getColor(R.color.section_header_your_turn_shadow));
    }
  }

  /**
   * Left empty so the passed style is ignored and setTitle alone decides the tab background.
   */
  @Override
  public void setType(SectionHeader.TabStyle style)
  {
  }

  public ChessSectionHeader(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public ChessSectionHeader(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
}
