/*
 * Christmas countdown widget with the scroll artwork, counting down to 25 December (month 12, day
 * 25).
 */
package com.lanbenia.calendar.france.g01;

public class WidgetViewCDChristmasScroll extends WidgetViewCountDown {
  public WidgetViewCDChristmasScroll() {
    super(R.layout.widget_view_christmas_scroll, R.drawable.christmas_scroll, R.drawable.merry_christmas, 12, 25);
  }
}
