/*
 * Adapts AchievementManager to chess. It indexes every AchievementId by its string id at
 * construction and adds the enum name to ids in error reports. It chains tiered achievements
 * through each progress entry's description, which unlock and sign-out handling treat as the id of
 * the next linked achievement. Completion and progress queries read the inherited achievements
 * map.
 */
package com.meldelix.chess;

import android.text.TextUtils;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.HashMap;
import java.util.Map;

public class ChessAchievementManager extends AchievementManager {
  /**
   * Filled once in the constructor; a constant sharing another's id would replace the earlier
   * entry.
   */
  private Map<String, AchievementId> achievementsById = new HashMap<>();

  public ChessAchievementManager() {
    for (AchievementId id : AchievementId.values()) {
      achievementsById.put(id.id, id);
    }
  }

  @Override
  public boolean isSupported() {
    return true;
  }

  @Override
  protected boolean isLocalStorageEnabled() {
    WFUser user = ServiceLocator.getUserCenter().getCurrentUser();
    // Local achievement storage is used only when a user is signed in and that user has a
    // non-empty Google id.
    return user != null && !TextUtils.isEmpty(user.getGoogleId());
  }

  @Override
  protected void reportError(int errorCode, String description) {
    // The description is treated as an achievement id and rewritten by getAchievementKey before
    // the base class reports it.
    super.reportError(errorCode, getAchievementKey(description));
  }

  private String getAchievementKey(String achievementId) {
    // append the achievement's enum name to its id so reported ids are readable
    AchievementId achievement = achievementsById.get(achievementId);
    if (achievement != null) {
      // For Kingslayer's id this yields that id followed by "_Kingslayer"; unknown ids pass
      // through unchanged.
      return String.format("%s_%s", achievementId, achievement.name());
    }
    return achievementId;
  }


  @Override
  public void onSignedOut() {
    // Each call passes a tier's id with the next tier's id, covering both links of each three-tier
    // chain.
    onAchievementEvent(AchievementId.RiseOfAnEmpire1.id, AchievementId.RiseOfAnEmpire2.id);
    onAchievementEvent(AchievementId.RiseOfAnEmpire2.id, AchievementId.RiseOfAnEmpire3.id);
    onAchievementEvent(AchievementId.ChessMaster1.id, AchievementId.ChessMaster2.id);
    onAchievementEvent(AchievementId.ChessMaster2.id, AchievementId.ChessMaster3.id);
    onAchievementEvent(AchievementId.Yin1.id, AchievementId.Yin2.id);
    onAchievementEvent(AchievementId.Yin2.id, AchievementId.Yin3.id);
    onAchievementEvent(AchievementId.Yang1.id, AchievementId.Yang2.id);
    onAchievementEvent(AchievementId.Yang2.id, AchievementId.Yang3.id);

    // Every completed entry that links to another achievement then reveals the linked one.
    for (Map.Entry<String, AchievementProgress> entry : achievements.entrySet()) {
      if (entry.getValue().isComplete() && entry.getValue().description != null) {
        revealAchievement(entry.getValue().description);
      }
    }
  }

  @Override
  public void onAchievementUnlocked(String achievementId) {
    // Neither this lookup nor the linked one is null-checked, so both ids must be in the map.
    AchievementProgress achievement = achievements.get(achievementId);

    // Steps past the goal carry into the next tier: with currentSteps 12 and totalSteps 10,
    // carryOver is 2.
    int carryOver = achievement.currentSteps - achievement.totalSteps;
    if (achievement.description != null) {
      AchievementProgress combinedAchievement = achievements.get(achievement.description);
      // A hidden successor is revealed and restarted at 0, dropping the carry-over; a visible one
      // receives it through incrementAchievement.
      if (combinedAchievement.hidden) {
        revealAchievement(combinedAchievement.achievementId);
        combinedAchievement.hidden = false;
        combinedAchievement.currentSteps = 0;
      } else {
        incrementAchievement(combinedAchievement.achievementId, carryOver);
      }
    }

    // Clamps the finished tier to its total, so its reported progress never exceeds the goal.
    achievement.currentSteps = achievement.totalSteps;
  }

  /**
   * An id missing from the map counts as not achieved here and as 0 progress in getProgress.
   */
  public boolean isAchieved(String achievementId) {
    return achievements.get(achievementId) != null ? achievements.get(achievementId).isComplete() : false;
  }

  public int getProgress(String achievementId) {
    return achievements.get(achievementId) != null ? achievements.get(achievementId).currentSteps : 0;
  }
}
