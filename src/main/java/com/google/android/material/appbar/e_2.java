package com.google.android.material.appbar;

import android.os.LocaleList;

import java.util.Locale;

/**
 * Locale helper of the app.
 */
public final class e_2 {
    public static Locale q(LocaleList locales) {
        return locales.get(0);
    }
}
