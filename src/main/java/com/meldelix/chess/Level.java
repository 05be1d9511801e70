/*
 * Value holder describing a level: name, description, category, number, star progress and sort
 * order, with a copying clone and a short debug string.
 */
package com.meldelix.chess;

public class Level {
  private String name;
  private String description;
  private String category;
  private int level;
  private int stars;
  private int maxStars;
  private int sortOrder;

  @Override
  public Object clone() {
    return copy();
  }

  public Level(String name,
      String description,
      String category,
      int level,
      int stars,
      int maxStars,
      int sortOrder) {
    this.name = name;
    this.description = description;
    this.category = category;
    this.level = level;
    this.stars = stars;
    this.maxStars = maxStars;
    this.sortOrder = sortOrder;
  }

  public Level copy() {
    // Copies each field; a null name, description or category makes new String throw
    // NullPointerException.
    return new Level(new String(name), new String(description),
      new String(category), new Integer(level), new Integer(stars),
      new Integer(maxStars), new Integer(sortOrder));
  }

  @Override
  public String toString() {
    // Omits category and sortOrder; level 3 with 2 of 3 stars prints as
    // {Lvl=3,Name=...,Desc=...,Stars=2/3}.
    StringBuffer sb = new StringBuffer();
    sb.append("{");
    sb.append("Lvl=").append(level).append(",");
    sb.append("Name=").append(name).append(",");
    sb.append("Desc=").append(description).append(",");
    sb.append("Stars=").append(stars).append('/').append(maxStars);
    sb.append("}");

    return sb.toString();
  }
}
