/*
 * Gives the shared today-widget provider its vertical layout.
 */
package com.lanbenia.calendar.france.g01;

/**
 * Vertical today widget.
 */
public class WidgetProviderToday extends WidgetProviderTodayBase {

  public WidgetProviderToday() {
    super(R.layout.widget_today);
  }
}
