/*
 * Shows or hides a spinner and its label when a selection index arrives, depending on the value
 * stored at that index in a shared array. Every mode value runs the same branch.
 */
package app.calendar.ui;

import android.view.View;
import android.widget.TextView;

import com.lanbenia.calendar.france.g01.General;
import com.jaredrummler.materialspinner.MaterialSpinner;

import selection.IndexSelectionListener;

public final class SpinnerVisibilityListener implements IndexSelectionListener {
    public final int mode;
    public final MaterialSpinner spinner;
    public final TextView label;

    public SpinnerVisibilityListener(MaterialSpinner spinner, TextView label, int mode) {
        this.mode = mode;
        this.spinner = spinner;
        this.label = label;
    }

    @Override
    public void onIndexSelected(int index) {
        switch (mode) {
            case 0:
            default:
                // The spinner goes back to its first entry on every selection, before its
                // visibility is decided. The incoming index must lie within
                // General.showMoreValues, or the lookup throws.
                spinner.setSelectedIndex(0);

                // The index is looked up in General.showMoreValues. Only type "T", in either case,
                // shows the label and spinner.
                if (General.showMoreValues[index].compareToIgnoreCase("T") == 0) {
                    label.setVisibility(View.VISIBLE);
                    spinner.setVisibility(View.VISIBLE);
                } else {
                    label.setVisibility(View.GONE);
                    spinner.setVisibility(View.GONE);
                }
                break;
        }
    }
}
