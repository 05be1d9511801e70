/*
 * Field holder for one tutorial entry parsed from the config: its name, version gates, experiment
 * targeting and localized pages.
 */
package com.meldelix.chess.ui.tutorial;

import com.meldelix.chess.TutorialPageData;

import java.util.List;

public class TutorialData
{
    public String tutorialName;
    public String title;
    public int minAppVersion;
    public int tutorialVersion;
    public List<TutorialPageData> viewPageList;
    public String experimentName;
    public String experimentVariants;
}
