package com.meldelix.wfframework.datamodel;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * Data object containing info about a game from crosspromo.
 */
public class WFXPromoGameType
{
  // The ID of the game
  @SerializedName("app_id")
  private final String mAppId;

  //The url of the promo asset
  transient private final String mAssetUrl;

  //The tracking key of the campaign.
  transient private final String mCampaign;

  //The chiclet ID of this crosspromo impression.
  transient private final String mChicletId;

  //Used for ad-tracking purposes.
  transient private final String mCreative;

  //The detail text for the game
  @SerializedName("detail_text")
  private final String mDetailText;

  //The url to send users if they don't have the app installed.
  transient private final String mInstallUrl;

  //The name that will be displayed in the game.
  @SerializedName("name")
  private final String mName;

  //The number of moves for this crosspromo impression
  @SerializedName("number_of_moves")
  private final int mNumMoves;

  //The url to send users if they have the app installed.
  transient private final String mPlayUrl;

  //The ID of the target game.
  transient private final String mTargetGameID;
  
  // The title text for the game
  @SerializedName("title_text")
  private final String mTitleText;

  //The url scheme used to open the game.
  @SerializedName("url_scheme")
  private final String mUrlScheme;


  public WFXPromoGameType(String appId, String titleText, int numMoves, String detailText,
                           String name, String urlScheme, String assetUrl, String targetGameID,
                           String campaign, String creative, String installUrl, String playUrl,
                           String chicletId)
  {
    mAppId = appId;
    mTitleText = titleText;
    mNumMoves = numMoves;
    mDetailText = detailText;
    mName = name;
    mUrlScheme = urlScheme;
    mAssetUrl = assetUrl;
    mTargetGameID = targetGameID;
    mCampaign = campaign;
    mCreative = creative;
    mInstallUrl = installUrl;
    mPlayUrl = playUrl;
    mChicletId = chicletId;
  }

  /**
   * Extract shortDisplayName from titleText, defaulting to "".
   * Note: even if titleText was "", shortDisplayName will be "".
   */
  public String getShortDisplayName()
  {
    String shortDisplayName = "";
    String titleText = getTitleText();
    if (titleText != null)
    {
      // Splits on single whitespace characters and keeps the first token: "Alpha Quest" gives
      // "Alpha". Leading whitespace makes the first token "", so the result is "".
      String[] shortDisplayNameList = titleText.split("\\s");

      // Whitespace-only text splits to an empty array, so this check keeps the result "" instead
      // of throwing.
      if (shortDisplayNameList.length > 0)
      {
        shortDisplayName = shortDisplayNameList[0];
      }
    }

    return shortDisplayName;
  }

  /**
   * Split UrlScheme string (CSV of url schemes) into an array.
   * @return a string array of url schemes, or null if mUrlScheme is null.
   */
  public String[] getUrlSchemes()
  {
    String[] urlSchemes = null;
    if(mUrlScheme != null)
    {
      // Comma-separated: "a, b ,c" gives ["a", "b", "c"] after trimming. Empty entries between
      // commas stay as "", while trailing empty ones are dropped by split.
      urlSchemes = mUrlScheme.split( "[,]" );
      for(int i=0; i < urlSchemes.length; ++i)
      {
        urlSchemes[i] = urlSchemes[i].trim();
      }
    }
    return urlSchemes;
  }

  @Override
  public String toString()
  {
    String[] urlSchemes = getUrlSchemes();
    return new StringBuilder().append("<").append(getClass().getName()).append(": ")

      .append("app_id=").append(getAppId()).append(", ")
      .append("name=").append(getName()).append(", ")
      .append("numMoves=").append(getNumMoves()).append(", ")

      .append("urlSchemes=").append((urlSchemes == null ? "" : Arrays.toString(urlSchemes))).append(">")
      .toString();
  }

  public String getAppId()
  {
    return mAppId;
  }

  public String getAssetUrl()
  {
    return mAssetUrl;
  }

  public String getCampaign()
  {
    return mCampaign;
  }

  public String getChicletId()
  {
    return mChicletId;
  }

  public String getCreative()
  {
    return mCreative;
  }

  public String getDetailText()
  {
    return mDetailText;
  }

  public String getInstallUrl()
  {
    return mInstallUrl;
  }

  public String getName()
  {
    return mName;
  }

  public int getNumMoves()
  {
    return mNumMoves;
  }

  public String getPlayUrl()
  {
    return mPlayUrl;
  }

  public String getTargetGameID()
  {
    return mTargetGameID;
  }

  public String getTitleText()
  {
    return mTitleText;
  }
}
