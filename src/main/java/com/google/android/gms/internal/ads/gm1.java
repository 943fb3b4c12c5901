package com.google.android.gms.internal.ads;

/**
 * Text helper of the app.
 */
public final class gm1 {
    public static String m(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
