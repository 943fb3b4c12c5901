/*
 * New Year countdown widget counting down to 1 January (month 1, day 1).
 */
package com.lanbenia.calendar.france.g01;

public class WidgetViewCDNewYear extends WidgetViewCountDown {
  public WidgetViewCDNewYear() {
    super(R.layout.widget_view_new_year, R.drawable.new_year_countdown, R.drawable.new_year, 1, 1);
  }
}
