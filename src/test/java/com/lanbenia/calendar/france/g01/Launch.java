/*
 * Builds Splash through its full lifecycle, takes the intent it started, and builds
 * CalendarActivity from that intent, so the calendar gets whatever extras Splash set. Other tests
 * reuse start() and visibleTexts() as helpers.
 */
package com.lanbenia.calendar.france.g01;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The app's start under its host (README: mvn test -Dtest=Launch): launches Splash as the launcher
 * does, follows it into the calendar and prints the texts that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

  static CalendarActivity start() {
    Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
    Intent next = shadowOf(splash).getNextStartedActivity();
    return Robolectric.buildActivity(CalendarActivity.class, next).setup().get();
  }

  /**
   * Walks the view tree depth first and collects non-empty TextView texts in child order. A view
   * that is not VISIBLE is skipped together with its whole subtree.
   */
  static ArrayList<String> visibleTexts(View view, ArrayList<String> texts) {
    if (view.getVisibility() == View.VISIBLE) {
      if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
        texts.add(((TextView) view).getText().toString());
      }
      // The instanceof check in the loop condition ends the loop at once for leaf views.
      for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
        visibleTexts(((ViewGroup) view).getChildAt(i), texts);
      }
    }
    return texts;
  }

  @Test
  public void main() {
    CalendarActivity calendar = start();
    System.out.println("Screen: " + calendar.getClass().getSimpleName());
    System.out.println("Shows: " + String.join(" | ", visibleTexts(calendar.getWindow().getDecorView(), new ArrayList<>())));
  }
}
