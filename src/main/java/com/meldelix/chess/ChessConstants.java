/*
 * Static values shared across the app, each set when the class first initializes: a string
 * resource read through the running ChessApplication, a set of user ids, a null placeholder, the
 * default store sku, and the DialogType enum. DialogType numbers its constants after those of
 * DialogKey, so both can share one id space.
 */
package com.meldelix.chess;

import com.meldelix.chess.app.ChessApplication;

import java.util.HashSet;
import java.util.Set;

public class ChessConstants {

    /**
     * The resource is read during class initialization, so ChessApplication.getChessApplication()
     * must already return the live application the first time this class is touched.
     */
    public static final String supportUrlLegal = ChessApplication.getChessApplication().getApplicationContext().getString(R.string.support_url_legal_html);

    /**
     * An anonymous HashSet subclass fills this set once at class initialization. Neither the field
     * nor the set is read-only, so any code can replace it or change its contents.
     */
    public static Set<Long> specialUserIds = new HashSet<Long>()
    {{
        add(114672968L);
        add(163867304L);
        add(155678018L);
        add(148762754L);
        add(164475137L);

        add(166397010L);
        add(167676011L);
        add(34083906L);
        add(8669109L);
        add(145471016L);

        add(13585103L);
        add(168163399L);
        add(92389449L);

        add(167985546L);
        add(170992645L);
        add(9263068L);
        add(171204937L);
        add(170775417L);

        add(168311120L);
        add(174964111L);

        add(175478623L);
        add(39811880L);
        add(175280528L);
        add(175479669L);
    }};

    /**
     * This is null rather than an empty string, so comparisons against it must handle null.
     */
    public static final String emptyValue = null;

    public static final WFApplication.AppSku defaultChannel = StoreConstants.defaultStore;

    public enum DialogType {
        Achievements_Skipping,
        Success_Match_Making,
        ExampleGameFragment_LoadingAd,
        Quick_Play_FTUE,
        Settings_Achievement_Login_Loading,
        Create_Game_View_Profile_Prompt,
        Mute_Chat,
        Profile_Full_Image,
        Profiles_Loading,
        Profiles_Block_User,
        Profiles_Create_Game_Prompt,
        Profiles_Creating_Game,
        Profiles_Error,
        Profiles_ELO_Tool_Tip,
        Create_Game_Error,
        Tutorial,
        Leaderboard_Rank_Tool_Tip,
        Game_Nav_Blocked,
        Practice_Mode_Intro,
        Practice_Mode_Options,
        SMS_Invite_US_Restriction,
        Clubs_error,
        Clubs_GameCreating,
        Creating_Club,
        Joining_Club,
        Leaving_Club,
        Clubs_Mute_Chat_Prompt,
        Clubs_Create_Open_Challenge_Prompt,
        Clubs_Leave_Prompt,
        Clubs_Connection_Error,
        Gdpr_Personal_Data_Request,
        Gdpr_Account_In_Deletion,
        Gdpr_Account_Suspended;

        public static int dialogCount(){
            // Worked example: if DialogKey.dialogCount() returned 10, the 33 constants here give a
            // count of 43. Achievements_Skipping would get 10 from dialogOrdinal and
            // Gdpr_Account_Suspended 42.
            return DialogType.values().length + DialogKey.dialogCount();
        }

        public int dialogOrdinal() {
            return this.ordinal()+DialogKey.dialogCount();
        }
    }
}
