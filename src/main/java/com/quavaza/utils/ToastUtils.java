/*
 * Shows text as a toast for the given duration; Toast.makeText builds the popup and show() queues
 * it.
 */
package com.quavaza.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    /**
     * duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
     */
    public static void showToast(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
