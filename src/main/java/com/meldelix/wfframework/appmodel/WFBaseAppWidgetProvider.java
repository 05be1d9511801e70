/*
 * Empty app widget provider that adds nothing to Android's AppWidgetProvider.
 */
package com.meldelix.wfframework.appmodel;

import android.appwidget.AppWidgetProvider;

public class WFBaseAppWidgetProvider extends AppWidgetProvider {
    
}
