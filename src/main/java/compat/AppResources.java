/*
 * Returns a mutated copy of a drawable resource, so a tint set on it leaves other drawables loaded
 * from the same id unchanged.
 */
package compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Drawables that can be tinted on their own: two tints of one image stay different.
 */
public final class AppResources {
    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id).mutate();
    }
}
