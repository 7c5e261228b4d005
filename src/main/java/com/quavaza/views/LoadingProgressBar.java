/*
 * Builds a waiting dialog entirely in code: a bare ProgressBar spinner on an untitled, transparent
 * window. Both constructors run the same setup.
 */
package com.quavaza.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The waiting dialog: a spinner on a transparent window, built in code.
 */
public class LoadingProgressBar extends Dialog {

    public LoadingProgressBar(Context context) {
        super(context);
        init(context);
    }

    public LoadingProgressBar(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private void init(Context context) {
        // requestWindowFeature must come before setContentView; called after the content is set,
        // it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent background leaves only the spinner visible, without the dialog's default
        // frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(new ProgressBar(context));
    }
}
