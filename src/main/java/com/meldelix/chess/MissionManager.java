/*
 * Keeps the mission level, the sorted missions and the sorted daily challenges, all parsed from a
 * map of JSON strings. loadFromMap is the entry point. It parses "mission_level" and "missions"
 * together through setMissionData, then always calls loadChallenges, which rebuilds the challenge
 * list from "challenges". Both setters are synchronized, so each list is replaced and sorted under
 * the manager's lock. createMission separately maps a type name to a fresh model by asking a fixed
 * chain of factories.
 */
package com.meldelix.chess;

import android.content.Context;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MissionManager extends AppModelCenter {
    public Achievement missionLevel;
    public List<? extends Challenge> missions;
    public List<DailyChallenge> challenges;

    @Override
    public void initContext(Context ctx) {
        super.initContext(ctx);
        ContextHolder.getInstance().setContext(ctx);
    }

    public synchronized void loadChallenges(Map<String, String> data) {
        // Clearing first means that a disabled feature or a missing "challenges" key leaves the
        // list null rather than stale from an earlier load.
        this.challenges = null;
        if (WFApplication.getInstance().isChallengesEnabled() || WFApplication.getInstance().isDatedChallengesEnabled()) {
            String dailyChallengeString = data.get("challenges");
            if (dailyChallengeString != null) {
                this.challenges = AppServices2.getServerJsonParser().parseDailyChallenges(JsonFields.parseJsonObject(dailyChallengeString));
                // Sorts in place with ChallengeComparator, so the resulting order depends on the
                // dated-challenges flag at the time of sorting.
                Collections.sort(this.challenges, new ChallengeComparator());
            }
        }
    }

    public void loadFromMap(Map<String, String> data) {
        String missionLevelString = data.get("mission_level");
        String missionString = data.get("missions");
        // Both keys are required; if either is absent, neither is parsed and the previous mission
        // data stays.
        if (!(missionLevelString == null || missionString == null)) {
            setMissionData(AppServices2.getServerJsonParser().parseAchievement(JsonFields.parseJsonObject(missionLevelString)), AppServices2.getServerJsonParser().parseChallenges(JsonFields.parseJsonObject(missionString)));
        }
        // Runs even when the mission keys are missing, so challenges are rebuilt on every load.
        loadChallenges(data);
    }

    public synchronized void setMissionData(Achievement missionLevel, List<? extends Challenge> missions) {
        // A null argument keeps the matching previous value, so a caller can update one part
        // alone.
        if (missionLevel != null) {
            this.missionLevel = missionLevel;
        }
        if (missions != null) {
            this.missions = missions;
            // Collections.sort reorders the given list itself, so the caller's list must be
            // modifiable and ends up sorted by id.
            Collections.sort(this.missions, new MissionComparator());
        }
    }

    /**
     * Orders by date when dated challenges are enabled, otherwise by ascending order; order 2
     * against 5 gives -1, and equal orders give 0.
     */
    public static class ChallengeComparator implements Comparator<DailyChallenge> {
        public ChallengeComparator() {
        }

        @Override
        public int compare(DailyChallenge a, DailyChallenge b) {
            if (WFApplication.getInstance().isDatedChallengesEnabled()) {
                return a.date.compareTo(b.date);
            } else if (a.order < b.order) {
                return -1;
            } else {
                return b.order < a.order ? 1 : 0;
            }
        }
    }

    /**
     * Sorts by ascending id using explicit comparisons: ids 7 and 3 give 1, and equal ids give 0.
     */
    public static class MissionComparator implements Comparator<Challenge> {
        public MissionComparator() {
        }

        @Override
        public int compare(Challenge a, Challenge b) {
            if (a.getId() < b.getId()) {
                return -1;
            }
            return b.getId() < a.getId() ? 1 : 0;
        }
    }

    /**
     * Factories are tried in this fixed order and the first non-null result wins, so a name
     * accepted by two factories maps to the earlier one; the last lookup's result is returned as
     * is.
     */
    public BaseJsonModel createMission(String str) {
        GenericMissionTask genericTask = GenericMissionTask.fromType(str);
        if (genericTask != null) {
            return genericTask;
        }
        CounterMissionTask counterTask = CounterMissionTask.fromType(str);
        if (counterTask != null) {
            return counterTask;
        }
        VisitAction visitAction = VisitAction.fromType(str);
        if (visitAction != null) {
            return visitAction;
        }
        ConfigureSetting configureSetting = ConfigureSetting.fromName(str);
        if (configureSetting != null) {
            return configureSetting;
        }
        GameCompleteFactory gameComplete = GameCompleteFactory.fromName(str);
        if (gameComplete != null) {
            return gameComplete;
        }
        ConsecutiveDaysStats consecutiveDays = ConsecutiveDaysStats.createForType(str);
        if (consecutiveDays != null) {
            return consecutiveDays;
        }
        CompleteWithinTimespanMessage completeWithinTimespan = CompleteWithinTimespanMessage.createForType(str);
        if (completeWithinTimespan != null) {
            return completeWithinTimespan;
        }
        WinOutcome winOutcome = WinOutcome.fromName(str);
        if (winOutcome != null) {
            return winOutcome;
        }
        TargetMissionTask targetTask = TargetMissionTask.fromType(str);
        if (targetTask != null) {
            return targetTask;
        }
        ConsumeAction consumeAction = ConsumeAction.create(str);
        if (consumeAction != null) {
            return consumeAction;
        }
        SolveWordRegexTask solveWordRegex = SolveWordRegexTask.forName(str);
        if (solveWordRegex != null) {
            return solveWordRegex;
        }
        StreakMissionTask streakTask = StreakMissionTask.fromType(str);
        if (streakTask != null) {
            return streakTask;
        }
        InventoryRequest inventoryRequest = InventoryRequest.fromName(str);
        if (inventoryRequest != null) {
            return inventoryRequest;
        }
        ThresholdMissionTask thresholdTask = ThresholdMissionTask.fromType(str);
        if (thresholdTask != null) {
            return thresholdTask;
        }
        return DaysOfWeekGameFilter.forType(str);
    }
}
