package loader;

import app.calendar.ui.EventItem;
import app.calendar.ui.ResultCallback;

import com.lanbenia.calendar.france.g01.WidgetCountdownConfigActivity;

/**
 * Acts on a picked row, by the kind chosen at construction: 0 gives it to the countdown widget's
 * configure activity.
 */
public final class RangeLoader implements ResultCallback {
    public final int kind;
    public final Object target;

    public RangeLoader(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onResult(EventItem item) {
        switch (kind) {
            default:
                ((WidgetCountdownConfigActivity) target).choose(item);
                break;
        }
    }
}
