package com.google.android.gms.internal.ads;

import me.bendik.simplerangeview.SimpleRangeView;

/**
 * Labels of a range view, by the kind chosen at construction: 11 labels position p with the year
 * startYear + p.
 */
public final class r9 implements SimpleRangeView.LabelProvider {
    public final int startYear;
    public final int kind;

    public r9(int startYear, int kind) {
        this.startYear = startYear;
        this.kind = kind;
    }

    @Override
    public String label(int position) {
        return String.valueOf(startYear + position);
    }
}
