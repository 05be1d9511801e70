/*
 * Builds a mission from a JSON object in one pass: scalar fields, reveal and expiry dates, one
 * ChallengeTask per "tasks" entry, per-task status, retry charges and prizes, plus the source
 * text. parse unwraps the "mission" member of a JSON string first. isActive, isTaskDone and
 * canRedeem then answer questions from the parsed dates and tasks.
 */
package com.meldelix.chess;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Mission {
  public int id;
  public String name;
  public String title;
  public String description;
  public int reward;
  public int price;
  public String group;
  public int retryMax;
  public int totalInGroup;
  public boolean isFinal;
  public Date revealDate;
  public Date expiryDate;
  public List<ChallengeTask> tasks;
  public JsonObject status;
  public int[] retryCharges;
  public int[] prizes;

  private String json;

  public Mission(JsonObject json) {
    this.id = JsonUtil.getIntOrZero(json, "id");
    this.name = JsonUtil.getStringOrEmpty(json, "name");
    this.title = JsonUtil.getStringOrEmpty(json, "title");
    this.description = JsonUtil.getStringOrEmpty(json, "description");
    this.reward = JsonUtil.getIntOrZero(json, "reward");
    this.price = JsonUtil.getIntOrZero(json, "price");
    this.group = JsonUtil.getStringOrEmpty(json, "group");
    this.retryMax = JsonUtil.getIntOrZero(json, "retry_max");
    this.totalInGroup = JsonUtil.getIntOrZero(json, "total_in_group");
    this.isFinal = JsonUtil.getBoolean(json, "final", false);

    // Parse the reveal and expiry dates; fall back to the current time when missing or invalid.
    SimpleDateFormat missionDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz");
    try {
      this.revealDate = missionDateFormat.parse(JsonUtil.getStringOrEmpty(json, "reveal"));
    } catch (Exception ex) {
      this.revealDate = new Date();
    }

    try {
      this.expiryDate = missionDateFormat.parse(JsonUtil.getStringOrEmpty(json, "expires"));
    } catch (Exception ex) {
      this.expiryDate = new Date();
    }

    JsonArray tasksJson = JsonUtil.getJsonArray(json, "tasks");
    int tasksCount = tasksJson == null ? 0 : tasksJson.size();
    this.tasks = new ArrayList<ChallengeTask>(tasksCount);
    for (int t = 0; t < tasksCount; ++t) {
      ChallengeTask task = new ChallengeTask();
      task.parseJson(tasksJson.get(t).getAsJsonObject());
      tasks.add(task);
    }

    JsonArray statusJson = JsonUtil.getJsonArray(json, "status");
    // Status is an array aligned with tasks; its first object is also kept as the mission's
    // status.
    if (statusJson == null || statusJson.size() <= 0) {
      this.status = new JsonObject();
    } else {
      this.status = statusJson.get(0).getAsJsonObject();
      if (this.tasks != null) {
        JsonObject completeTaskJson = null;
        boolean complete = false;
        // A single status object carrying "complete" is applied to every task; otherwise status i
        // goes to task i, so the array needs at least as many entries as there are tasks or get
        // throws.
        if (statusJson.size() == 1) {
          completeTaskJson = statusJson.get(0).getAsJsonObject();
          complete = completeTaskJson.has("complete");
        }
        for (int i = 0; i < this.tasks.size(); ++i) {
          this.tasks.get(i).applyUpdate(complete ? completeTaskJson : statusJson.get(i).getAsJsonObject());
        }
      }
    }

    JsonArray retryChargesJson = JsonUtil.getJsonArray(json, "retry_charge");
    int retryChargeCount = retryChargesJson == null ? 0 : retryChargesJson.size();
    // A missing "retry_charge" or "prizes" array gives an empty int array rather than null.
    retryCharges = new int[retryChargeCount];
    for (int r = 0; r < retryChargeCount; ++r) {
      retryCharges[r] = retryChargesJson.get(r).getAsInt();
    }

    JsonArray prizesJson = JsonUtil.getJsonArray(json, "prizes");
    int prizeCount = prizesJson == null ? 0 : prizesJson.size();
    prizes = new int[prizeCount];
    for (int p = 0; p < prizeCount; ++p) {
      prizes[p] = prizesJson.get(p).getAsInt();
    }

    this.json = json.toString();
  }

  public static Mission parse(String missionJson) {
    Mission ms = null;
    if (missionJson != null) {
      // Returns null when the input is null or holds no "mission" object.
      JsonObject msJson = JsonUtil.getJsonObject(JsonUtil.parseJsonObject(missionJson), "mission");
      if (msJson != null) {
        ms = new Mission(msJson);
      }
    }

    return ms;
  }

  /**
   * Returns the task only when the mission has exactly one.
   */
  public ChallengeTask getSingleTask() {
    if (tasks == null || tasks.size() != 1) {
      return null;
    }

    MissionTask t = tasks.get(0);
    if (t instanceof ChallengeTask) {
      return (ChallengeTask)t;
    } else {
      return null;
    }
  }

  public boolean isActive(boolean includeAll) {
    if (includeAll) {
      return true;
    }

    // Active from the reveal date up until the expiry date.
    Date now = new Date();
    // The reveal instant counts only on an exact millisecond match; the expiry instant itself is
    // excluded.
    if (now.equals(revealDate) || (now.after(revealDate) && now.before(expiryDate))) {
      return true;
    }
    return false;
  }

  /**
   * A null task counts as done. For a real task, countExpired true always gives false, while false
   * gives the task's expired flag.
   */
  public boolean isTaskDone(ChallengeTask task, boolean countExpired) {
    if (task == null) {
      return true;
    }
    // Only an expired task counts, and only while countExpired is false.
    return (task.isExpired() ^ countExpired) && task.isExpired();
  }

  public boolean canRedeem() {
    // On a tablet layout a mission past its expiry date is redeemable whatever its tasks;
    // otherwise it needs exactly one task, and that task must be expired.
    if (new Date().after(expiryDate) && WFApplication.getInstance().isTabletLayout()) {
      return true;
    } else {
      ChallengeTask t = getSingleTask();
      return t != null && isTaskDone(t, false);
    }
  }
}
