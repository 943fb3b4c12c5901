/*
 * Christmas countdown widget with the badge artwork, counting down to 25 December (month 12, day
 * 25).
 */
package com.lanbenia.calendar.france.g01;

public class WidgetViewCDChristmasBadge extends WidgetViewCountDown {
  public WidgetViewCDChristmasBadge() {
    super(R.layout.widget_view_christmas_badge, R.drawable.christmas_badge, R.drawable.merry_christmas, 12, 25);
  }
}
