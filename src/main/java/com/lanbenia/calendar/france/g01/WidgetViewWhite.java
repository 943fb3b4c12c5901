/*
 * Two-day events widget drawn with the white layout; all behavior is inherited.
 */
package com.lanbenia.calendar.france.g01;

public class WidgetViewWhite extends WidgetViewTwoDays {
  public WidgetViewWhite() {
    super(R.layout.widget_view_white);
  }
}
