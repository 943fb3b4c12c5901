/*
 * Today widget provider that differs from its base only in using the horizontal layout.
 */
package com.lanbenia.calendar.france.g01;

public class WidgetProviderTodayHorizontal extends WidgetProviderTodayBase {

  public WidgetProviderTodayHorizontal() {
    super(R.layout.widget_today_horizontal);
  }

}
