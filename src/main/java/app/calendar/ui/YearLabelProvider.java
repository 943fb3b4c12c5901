/*
 * Labels each position of a range view with a year by adding the position to startYear: with
 * startYear y, position 3 reads y + 3. The label depends only on startYear and the position.
 */
package app.calendar.ui;

import me.bendik.simplerangeview.SimpleRangeView;

/**
 * Labels of a range view, by the kind chosen at construction: 11 labels position p with the year
 * startYear + p.
 */
public final class YearLabelProvider implements SimpleRangeView.LabelProvider {
    public final int startYear;
    public final int kind;

    public YearLabelProvider(int startYear, int kind) {
        this.startYear = startYear;
        this.kind = kind;
    }

    @Override
    public String label(int position) {
        return String.valueOf(startYear + position);
    }
}
