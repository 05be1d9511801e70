/*
 * Describes a mission by id, texts, reward, price and coin product, with its tasks parsed by the
 * mission parser from ManagerLocator. Status objects are applied to the tasks by position in the
 * constructor, and statusJson writes the task states back out in the same positional layout, one
 * object per task.
 */
package com.meldelix.chess;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.List;

public class MissionInfo {
  protected int id;
  protected String name;
  protected String title;
  protected String description;
  protected int reward;
  protected int price;
  protected String coinProduct;
  protected List<? extends MissionTask> tasks;

  protected String extra = null;

  public MissionInfo(int id, String name, String title, String description,
      int reward, int price, String coinProduct,
      JsonArray taskJson, JsonArray statusJson, String extra) {
    this.id = id;
    this.name = name;
    this.title = title;
    this.description = description;
    this.reward = reward;
    this.price = price;
    this.coinProduct = coinProduct;
    // Tasks must be parsed before applyStatus runs, since status entries are matched to them by
    // index.
    this.tasks = ManagerLocator.getMissionParser().parseTasks(taskJson);
    MissionInfo.applyStatus(tasks, statusJson);
    this.extra = extra;
  }

  public int getId() {
    return id;
  }

  /**
   * Status entry t goes to task t, so the array must be at least as long as the task list or get
   * throws IndexOutOfBoundsException; null tasks are skipped.
   */
  private static void applyStatus(List<? extends MissionTask> tasks, JsonArray statusJson) {
    if (statusJson == null || statusJson.size() <= 0 || tasks == null) {
      return;
    }

    for (int t = 0; t < tasks.size(); ++t) {
      MissionTask task = tasks.get(t);
      JsonElement status = statusJson.get(t);
      if (task == null || status == null) {
        continue;
      }
      task.applyUpdate(status.getAsJsonObject());
    }
  }

  public String statusJson() {
    // one status object per task
    JsonArray statusJson = new JsonArray();
    // tasks must be non-null here, and toString depends on this too.
    for (int i = 0; i < tasks.size(); ++i) {
      MissionTask mt = tasks.get(i);

      statusJson.add(mt.toJson());
    }

    return statusJson.toString();
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer(10);
    sb.append("Id: ").append(id).append(' ');
    sb.append("Name: ").append(name).append(' ');
    sb.append("Title: ").append(title).append(' ');
    sb.append("Description: ").append(description).append(' ');
    sb.append("Reward: ").append(reward).append(' ');
    sb.append("Price: ").append(price).append(' ');
    sb.append("Coin Product: ").append(coinProduct).append(' ');
    sb.append("Status: ").append(statusJson());
    return sb.toString();
  }
}
