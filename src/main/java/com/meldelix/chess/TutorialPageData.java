/*
 * Plain holder for one tutorial page's name, description and image URL, filled in by
 * TutorialManager.
 */
package com.meldelix.chess;

public class TutorialPageData {

	public String featureName;
	public String featureDescription;
	public String featureImageUrl;
	
	public TutorialPageData() {
		
	}
}
