/*
 * Fragment holding the month grid, its navigation and the four type check boxes. onViewCreated
 * wires the MonthPager, loads the boxes from the stored filter, attaches the click listeners and
 * then shows today's month. goToDate turns a date into a MonthPager position. MonthPager writes
 * month and year back into this fragment, and SettingsChangeListener and DialogDismissListener
 * read them from here. changeListener is assigned by the activity before the fragment is attached.
 */
package app.calendar.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.lanbenia.calendar.france.g01.General;
import com.lanbenia.calendar.france.g01.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * The month grid with its navigation buttons and the four type boxes.
 */
public final class SettingsFragment extends Fragment {
    /**
     * One-based month and full year of the shown page, written by MonthPager.showPage.
     */
    public int month;
    public int year;
    public MonthPager monthPager;
    public boolean selectionEnabled;
    public SettingsChangeListener changeListener;
    public CheckBox firstOptionBox;
    public CheckBox secondOptionBox;
    public CheckBox thirdOptionBox;
    public CheckBox fourthOptionBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        monthPager = new MonthPager(this, view.findViewById(R.id.tvTitle), view.findViewById(R.id.gridMonth));
        firstOptionBox = view.findViewById(R.id.cbHoliday);
        secondOptionBox = view.findViewById(R.id.cbEvent);
        thirdOptionBox = view.findViewById(R.id.cbTask);
        fourthOptionBox = view.findViewById(R.id.cbBirthday);
        String filter = General.preferences.getString("SETTINGS_FILTER_EVENT", General.defaultEventFilter());
        CheckBox[] boxes = {firstOptionBox, secondOptionBox, thirdOptionBox, fourthOptionBox};
        String[] codes = {"S", "E", "T", "B"};
        for (int i = 0; i < boxes.length; i++) {
            // The box is checked before its listener is attached, so restoring the saved state
            // fires no change.
            boxes[i].setChecked(Arrays.asList(filter.split(",")).contains(codes[i]));
            boxes[i].setOnCheckedChangeListener(new CheckChangeListener(this, i));
        }
        int[] buttons = {R.id.tvTitle, R.id.btnMonthList, R.id.btnPrevious, R.id.btnNext, R.id.btnToday};
        for (int i = 0; i < buttons.length; i++) {
            // Button index i (0 title, 1 month list, 2 previous, 3 next, 4 today) tells the shared
            // listener which action to run.
            view.findViewById(buttons[i]).setOnClickListener(new CalendarActionListener(this, i));
        }
        // Search and share are in the activity's layout, not the fragment's, so they are looked up
        // through the activity, with indexes 5 and 6.
        requireActivity().findViewById(R.id.btnSearch).setOnClickListener(new CalendarActionListener(this, 5));
        requireActivity().findViewById(R.id.btnShare).setOnClickListener(new CalendarActionListener(this, 6));
        // Runs last, because showPage needs the pager and fires the change listener.
        goToDate(new Date());
    }

    public void goToDate(Date date) {
        Calendar calendar = Calendar.getInstance(General.timeZone);
        calendar.setTime(date);
        // Calendar.MONTH is zero-based, which matches the position scheme of MonthPager: year * 12
        // + month − 1.
        monthPager.showPage(calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH));
    }
}
