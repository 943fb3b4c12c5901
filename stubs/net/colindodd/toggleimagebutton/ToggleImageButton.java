/*
 * Shows the checked or the unchecked drawable; setChecked with an unchanged state returns at once
 * and calls no listener, and a click toggles before the ordinary click listeners run.
 */
package net.colindodd.toggleimagebutton;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageButton;

/**
 * Stand-in (stubs/) for the toggle image button library, written from its callers: shows the checked
 * or the unchecked image, toggles on click and tells its listener of each change.
 */
public class ToggleImageButton extends ImageButton implements Checkable {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(ToggleImageButton button, boolean isChecked);
    }

    private boolean checked;
    private Drawable checkedImage;
    private Drawable uncheckedImage;
    private OnCheckedChangeListener listener;

    public ToggleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableOn(Drawable drawable) {
        checkedImage = drawable;
        setImageDrawable(checked ? checkedImage : uncheckedImage);
    }

    public void setDrawableOff(Drawable drawable) {
        uncheckedImage = drawable;
        setImageDrawable(checked ? checkedImage : uncheckedImage);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        setImageDrawable(checked ? checkedImage : uncheckedImage);
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }
}
