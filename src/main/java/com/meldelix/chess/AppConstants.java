/*
 * Holds app-wide static values. The store variant and the legal support URL are read from the
 * ChessApplication singleton when this class first loads, so that application must already exist.
 */
package com.meldelix.chess;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;

import java.util.Set;

public class AppConstants {
  public static final AppSkuVariant store = WFApplication.getAppNetworkInfo(ChessApplication.getChessApplication());
  public static final String supportUrlLegal = ChessApplication.getChessApplication().getApplicationContext().getString(R.string.support_url_legal_html);

  public static Set<Long> vipUserIds = new VipUserIdSet();

  public static final String placeholder = null;
}
