/*
 * Forwards a change to any one of four option check boxes of a SettingsFragment to the fragment's
 * changeListener, always passing all four states together. Each instance is bound to one box by
 * its index. The new state of that box comes from the callback argument, and the other three are
 * read from the fragment's boxes at the moment of the change.
 */
package app.calendar.ui;

import android.widget.CompoundButton;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Which of the four boxes this listener watches: 0, 1 and 2 pick the first three, and any
     * other value is treated as the fourth.
     */
    public final int index;
    public final SettingsFragment fragment;

    public CheckChangeListener(SettingsFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The changed box's state is taken from isChecked rather than read back from the box, and
        // it is placed in that box's slot so the argument order stays first, second, third,
        // fourth; e.g. index 2 being unchecked sends (first, second, false, fourth).
        switch (this.index) {
            case 0:
                SettingsFragment fragmentA = this.fragment;
                SettingsChangeListener listenerA = fragmentA.changeListener;
                // With no listener set on the fragment, the change is dropped without effect.
                if (listenerA != null) {
                    listenerA.onChecksChanged(isChecked, fragmentA.secondOptionBox.isChecked(),
                            fragmentA.thirdOptionBox.isChecked(), fragmentA.fourthOptionBox.isChecked());
                    return;
                }
                return;
            case 1:
                SettingsFragment fragmentB = this.fragment;
                SettingsChangeListener listenerB = fragmentB.changeListener;
                if (listenerB != null) {
                    listenerB.onChecksChanged(fragmentB.firstOptionBox.isChecked(), isChecked,
                            fragmentB.thirdOptionBox.isChecked(), fragmentB.fourthOptionBox.isChecked());
                    return;
                }
                return;
            case 2:
                SettingsFragment fragmentC = this.fragment;
                SettingsChangeListener listenerC = fragmentC.changeListener;
                if (listenerC != null) {
                    listenerC.onChecksChanged(fragmentC.firstOptionBox.isChecked(), fragmentC.secondOptionBox.isChecked(),
                            isChecked, fragmentC.fourthOptionBox.isChecked());
                    return;
                }
                return;
            default:
                SettingsFragment fragmentD = this.fragment;
                SettingsChangeListener listenerD = fragmentD.changeListener;
                if (listenerD != null) {
                    listenerD.onChecksChanged(fragmentD.firstOptionBox.isChecked(), fragmentD.secondOptionBox.isChecked(),
                            fragmentD.thirdOptionBox.isChecked(), isChecked);
                    return;
                }
                return;
        }
    }
}
