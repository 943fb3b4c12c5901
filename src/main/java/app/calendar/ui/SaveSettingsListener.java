/*
 * Handles the settings dialog's save button: reads every spinner, check box, the slider and the
 * notification time, writes them into General.preferences in one commit, then reloads the app's
 * shared state and restarts the activity. Spinner positions become stored values through arrays in
 * General, so each spinner's item order must match its array. A change of time zone or
 * notification time clears the last-open stamp and reschedules the daily notification, and a
 * change of language clears the cached language data.
 */
package app.calendar.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import scheduling.NotificationScheduler;

import com.lanbenia.calendar.france.g01.General;
import com.lanbenia.calendar.france.g01.MainCategory;
import com.google.android.material.slider.Slider;
import com.jaredrummler.materialspinner.MaterialSpinner;

public final class SaveSettingsListener implements View.OnClickListener {
    public final MainCategory activity;
    public final CheckBox biometricBox;
    public final MaterialSpinner calendarTypeSpinner;
    public final TextView notificationTimeView;
    public final CheckBox clearBadgeBox;
    public final CheckBox originalColorBox;
    public final Slider daysSlider;
    public final MaterialSpinner darkModeSpinner;
    public final MaterialSpinner dowSpinner;
    public final CheckBox moonPhaseBox;
    public final CheckBox lockTimeZoneBox;
    public final CheckBox weekOfYearBox;
    public final MaterialSpinner hemisphereSpinner;
    public final Dialog dialog;
    public final MaterialSpinner showMoreSpinner;
    public final MaterialSpinner languageSpinner;
    /**
     * Language value from when the dialog opened; compared case-insensitively with the new choice
     * to decide whether cached language data is dropped.
     */
    public final String originalLanguage;
    public final CheckBox notificationSoundBox;
    public final CheckBox notificationBox;
    /**
     * Notification time from when the dialog opened; compared case-insensitively with the new tag
     * value.
     */
    public final String originalNotificationTime;
    public final CheckBox zodiacBox;

    public SaveSettingsListener(MainCategory activity, MaterialSpinner dowSpinner, MaterialSpinner showMoreSpinner, MaterialSpinner hemisphereSpinner, MaterialSpinner darkModeSpinner, MaterialSpinner languageSpinner, MaterialSpinner calendarTypeSpinner, CheckBox lockTimeZoneBox, CheckBox clearBadgeBox, CheckBox notificationBox, CheckBox biometricBox, CheckBox notificationSoundBox, CheckBox moonPhaseBox, CheckBox weekOfYearBox, CheckBox zodiacBox, Slider daysSlider, CheckBox originalColorBox, TextView notificationTimeView, String originalNotificationTime, String originalLanguage, Dialog dialog) {
        this.activity = activity;
        this.dowSpinner = dowSpinner;
        this.showMoreSpinner = showMoreSpinner;
        this.hemisphereSpinner = hemisphereSpinner;
        this.darkModeSpinner = darkModeSpinner;
        this.languageSpinner = languageSpinner;
        this.calendarTypeSpinner = calendarTypeSpinner;
        this.lockTimeZoneBox = lockTimeZoneBox;
        this.clearBadgeBox = clearBadgeBox;
        this.notificationBox = notificationBox;
        this.biometricBox = biometricBox;
        this.notificationSoundBox = notificationSoundBox;
        this.moonPhaseBox = moonPhaseBox;
        this.weekOfYearBox = weekOfYearBox;
        this.zodiacBox = zodiacBox;
        this.daysSlider = daysSlider;
        this.originalColorBox = originalColorBox;
        this.notificationTimeView = notificationTimeView;
        this.originalNotificationTime = originalNotificationTime;
        this.originalLanguage = originalLanguage;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int dowIndex = this.dowSpinner.getSelectedIndex();
        int showMoreIndex = this.showMoreSpinner.getSelectedIndex();
        int hemisphereIndex = this.hemisphereSpinner.getSelectedIndex();
        int darkModeIndex = this.darkModeSpinner.getSelectedIndex();
        int languageIndex = this.languageSpinner.getSelectedIndex();
        // While the calendar type spinner is hidden, index 0 is used, so the first entry of
        // General.calendarTypeValues is what gets saved.
        int calendarTypeIndex = this.calendarTypeSpinner.getVisibility() == View.VISIBLE ? this.calendarTypeSpinner.getSelectedIndex() : 0;
        MainCategory mainCategory = this.activity;
        // With the lock box cleared, the activity's zone is blanked and an empty string is saved;
        // with it checked, whatever zone the activity already holds is kept.
        if (!this.lockTimeZoneBox.isChecked()) {
            mainCategory.timeZone = "";
        }
        // Trimmed so the comparisons with the trimmed old zone further down are not thrown off by
        // spaces.
        mainCategory.timeZone = mainCategory.timeZone.trim();
        // Read before the editor writes anything, because the old value is needed to detect a zone
        // change.
        String oldTimeZone = General.preferences.getString("SETTINGS_TIME_ZONE", General.defaultTimeZoneId).trim();
        SharedPreferences.Editor editor = General.preferences.edit();
        // Stored one-based: the first spinner item is saved as "1".
        editor.putString("SETTINGS_START_DOW", String.valueOf(dowIndex + 1));
        // The spinner position indexes the matching General array, and the array entry, not the
        // position, is what is stored.
        editor.putString("SETTINGS_SHOW_MORE_ON_CALENDAR", General.showMoreValues[showMoreIndex]);
        editor.putBoolean("SETTINGS_CLEAR_BADGE_AFTER_READ", this.clearBadgeBox.isChecked());
        editor.putBoolean("SETTINGS_SHOW_NOTIFICATION", this.notificationBox.isChecked());
        editor.putBoolean("SETTINGS_ENABLE_BIOMETRIC", this.biometricBox.isChecked());
        editor.putBoolean("SETTINGS_NOTIFICATION_SOUND", this.notificationSoundBox.isChecked());
        editor.putBoolean("SETTINGS_SHOW_MOON_PHASE", this.moonPhaseBox.isChecked());
        editor.putBoolean("SETTINGS_SHOW_WEEK_OF_YEAR", this.weekOfYearBox.isChecked());
        editor.putBoolean("SETTINGS_SHOW_ZODIAC", this.zodiacBox.isChecked());
        editor.putBoolean("SETTINGS_LOCK_TIME_ZONE", this.lockTimeZoneBox.isChecked());
        editor.putString("SETTINGS_TIME_ZONE", mainCategory.timeZone);
        editor.putBoolean("SETTINGS_SHOW_GOOGLE_CALENDAR", mainCategory.googleCalendarSwitch.isChecked());
        editor.putString("SETTINGS_GOOGLE_ACCOUNT", mainCategory.googleAccountView.getText().toString());
        // The slider's float is cut toward zero by the cast, e.g. 7.9 is stored as 7.
        editor.putInt("SETTINGS_GOOGLE_SHOW_NEXT_NO_OF_DAYS", (int) this.daysSlider.getValue());
        editor.putBoolean("SETTINGS_GOOGLE_USE_ORIGINAL_COLOR", this.originalColorBox.isChecked());
        // The time is taken from the view's tag, not from its displayed text, and the tag must
        // hold a String.
        String notificationTime = ((String) this.notificationTimeView.getTag()).trim();
        editor.putString("SETTINGS_NOTIFICATION_TIME", notificationTime);
        editor.putString("SETTINGS_HEMISPHERE", General.hemisphereValues[hemisphereIndex]);
        editor.putString("SETTINGS_DARK_MODE_STATE", General.darkModeValues[darkModeIndex]);
        editor.putString("SETTINGS_CALENDAR_TYPE", General.calendarTypeValues[calendarTypeIndex]);
        String language = General.languageValues.get(languageIndex);
        editor.putString("SETTINGS_LANGUAGE", language);
        // With Google calendar shown, the saved event filter is made to include GOOGLE: "A,B"
        // becomes "A,B,GOOGLE". An empty filter stays empty and is not rewritten, and a filter
        // that already contains GOOGLE anywhere is kept as is.
        if (mainCategory.googleCalendarSwitch.isChecked()) {
            mainCategory.eventFilter = General.preferences.getString("SETTINGS_FILTER_EVENT", General.defaultEventFilter());
            if (!mainCategory.eventFilter.isEmpty() && !mainCategory.eventFilter.contains("GOOGLE")) {
                mainCategory.eventFilter = mainCategory.eventFilter + ",GOOGLE";
                editor.putString("SETTINGS_FILTER_EVENT", mainCategory.eventFilter);
            }
        }
        // Blanking SETTINGS_LAST_OPEN_TS on a zone or time change; the same test later decides
        // whether the daily notification is rescheduled.
        if (!oldTimeZone.equalsIgnoreCase(mainCategory.timeZone) || !this.originalNotificationTime.equalsIgnoreCase(notificationTime)) {
            editor.putString("SETTINGS_LAST_OPEN_TS", "");
        }
        // commit() writes before returning, so the saved values are in place when the reload calls
        // below run.
        editor.commit();
        General.initialize(mainCategory);
        General.calendarSettings = General.readCalendarSettings();
        General.languageResources = General.resourcesFor(language);
        General.applyAppearance(mainCategory);
        General.refreshWidgets(mainCategory);
        General.refreshNotifications(mainCategory);
        if (!oldTimeZone.equalsIgnoreCase(mainCategory.timeZone) || !this.originalNotificationTime.equalsIgnoreCase(notificationTime)) {
            // Reschedules the daily notification only when the zone or the notification time
            // differs from the values the dialog opened with.
            NotificationScheduler.scheduleAction(mainCategory, "ACTION_DAILY_NOTIFICATION", null);
        }
        if (!this.originalLanguage.equalsIgnoreCase(language)) {
            General.cachedLanguageData = null;
        }
        // Finishing and restarting from the activity's own intent rebuilds the screen with the new
        // settings; the dialog is dismissed last.
        mainCategory.finish();
        mainCategory.startActivity(mainCategory.getIntent());
        this.dialog.dismiss();
    }
}
