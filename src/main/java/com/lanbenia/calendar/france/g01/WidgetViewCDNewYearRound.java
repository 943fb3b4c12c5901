/*
 * The same 1 January countdown, drawn with the round layout and its own countdown image.
 */
package com.lanbenia.calendar.france.g01;

public class WidgetViewCDNewYearRound extends WidgetViewCountDown {
  public WidgetViewCDNewYearRound() {
    super(R.layout.widget_view_new_year_round, R.drawable.new_year_countdown_round, R.drawable.new_year, 1, 1);
  }
}
