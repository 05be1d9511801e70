/*
 * Maps a fixed set of achievement constants to their id strings and answers achievement queries
 * for the signed-in user. The constructor fills achievementsById from the enum once. getPoints and
 * isUnlocked read the separate achievementMap held by AchievementService, and fall back to 0 or
 * false for ids it does not contain. isGoogleLinked asks the user center for the current user on
 * every call, so its answer follows sign-in changes without any cached state.
 */
package com.meldelix.chess;

import android.text.TextUtils;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.HashMap;
import java.util.Map;

public class AchievementManager extends AchievementService {
    /**
     * Reverse index from id string to constant; it is public and mutable, and only the constructor
     * fills it here.
     */
    public Map<String, Achievement> achievementsById;

    /**
     * Each constant carries a fixed id string, given to the constructor in declaration order and
     * never changed.
     */
    public enum Achievement {
        Socialite("CgkIw6XwrOAKEAIQAQ"),
        SocialButterfly("CgkIw6XwrOAKEAIQAg"),
        Challenger("CgkIw6XwrOAKEAIQAw"),
        SweetRevenge("CgkIw6XwrOAKEAIQBA"),
        Kingslayer("CgkIw6XwrOAKEAIQBQ"),
        YouShallNotPass("CgkIw6XwrOAKEAIQCg"),
        Fortification("CgkIw6XwrOAKEAIQCw"),
        KnightingCeremony("CgkIw6XwrOAKEAIQDA"),
        OperationBlitz("CgkIw6XwrOAKEAIQEA"),
        ManVsMachine("CgkIw6XwrOAKEAIQBw"),
        Blindsided("CgkIw6XwrOAKEAIQDQ"),
        Rookie("CgkIw6XwrOAKEAIQBg"),
        BraggingRights("CgkIw6XwrOAKEAIQCA"),
        RiseOfAnEmpire1("CgkIw6XwrOAKEAIQGA"),
        RiseOfAnEmpire2("CgkIw6XwrOAKEAIQGQ"),
        RiseOfAnEmpire3("CgkIw6XwrOAKEAIQGg"),
        ChessMaster1("CgkIw6XwrOAKEAIQGw"),
        ChessMaster2("CgkIw6XwrOAKEAIQHA"),
        ChessMaster3("CgkIw6XwrOAKEAIQHQ"),
        Kumbaya("CgkIw6XwrOAKEAIQFw"),
        ChatterBox("CgkIw6XwrOAKEAIQCQ"),
        WalkInThePark("CgkIw6XwrOAKEAIQEQ"),
        ArmyOfPawns("CgkIw6XwrOAKEAIQEg"),
        ToTheBitterEnd("CgkIw6XwrOAKEAIQFg"),
        TacticalLeader("CgkIw6XwrOAKEAIQFA"),
        NoMercy("CgkIw6XwrOAKEAIQFQ"),
        RedWedding("CgkIw6XwrOAKEAIQDw"),
        StillKing("CgkIw6XwrOAKEAIQEw"),
        Yin1("CgkIw6XwrOAKEAIQHg"),
        Yin2("CgkIw6XwrOAKEAIQHw"),
        Yin3("CgkIw6XwrOAKEAIQIA"),
        Yang1("CgkIw6XwrOAKEAIQIQ"),
        Yang2("CgkIw6XwrOAKEAIQIg"),
        Yang3("CgkIw6XwrOAKEAIQIw"),
        YinAndYang("CgkIw6XwrOAKEAIQJA"),
        TheEndIsNear("CgkIw6XwrOAKEAIQDg");

        public final String id;

        Achievement(String id) {
            this.id = id;
        }
    }

    public AchievementManager() {
        achievementsById = new HashMap<String, Achievement>();
        // Puts every constant under its id; if two constants shared an id, HashMap would keep the
        // one declared later. The length is read once, but values() is called again on each step,
        // and each call returns a fresh array.
        for (int i = 0, len = Achievement.values().length; i < len; i++)
            achievementsById.put(Achievement.values()[i].id, Achievement.values()[i]);
    }

    @Override
    public boolean isSupported() {
        // Always true, with no check on device or account.
        return true;
    }

    @Override
    public boolean isGoogleLinked() {
        WFUser user = AppServices2.getUserCenter().getCurrentUser();
        // No signed-in user counts as not linked, and TextUtils.isEmpty treats null and an empty
        // string alike, so either kind of missing Google id gives false.
        if (user != null) {
            return !TextUtils.isEmpty(user.getGoogleId());
        } else {
            return false;
        }
    }

    public int getPoints(String id) {
        // An unknown id gives 0 points rather than an exception; the map is read twice, once to
        // test and once to fetch.
        if (achievementMap.get(id) != null) {
            return achievementMap.get(id).points;
        }
        return 0;
    }

    public boolean isUnlocked(String id) {
        // An unknown id counts as locked.
        if (achievementMap.get(id) != null) {
            return achievementMap.get(id).isUnlocked();
        }
        return false;
    }
}
