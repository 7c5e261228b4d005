package com.quavaza;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quavaza.control.activity.LoadAppActivity;
import com.zalvinor.business.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): launches the app under Robolectric, its host here, against the
 * API server stand-in, follows the screens it opens and shows the last one: its class, its
 * visible texts and a picture in target/screen.png. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        // The system property activity picks the first screen by class name and defaults to
        // LoadAppActivity. A name that is not an Activity fails at asSubclass.
        String start = System.getProperty("activity", LoadAppActivity.class.getName());
        Activity activity = follow(Robolectric.buildActivity(Class.forName(start).asSubclass(Activity.class)).setup().get());
        String phone = System.getProperty("phone");
        // The form is filled only when a phone is given and the settled screen has a login_btn
        // view. The password defaults to empty.
        if (phone != null && activity.findViewById(R.id.login_btn) != null) {
            ((EditText) activity.findViewById(R.id.phone_edt)).setText(phone);
            ((EditText) activity.findViewById(R.id.pwd_edt)).setText(System.getProperty("password", ""));
            // The click starts the login, so follow runs again to reach the screen it leads to.
            activity.findViewById(R.id.login_btn).performClick();
            activity = follow(activity);
        }
        System.out.println("Screen: " + activity.getClass().getName());
        for (String text : texts(activity.getWindow().getDecorView(), new ArrayList<String>())) {
            System.out.println("  " + text);
        }
        // ShadowDialog lists every dialog shown so far, so dialogs that have since closed are
        // skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) {
                continue;
            }
            System.out.println("Dialog:");
            for (String text : texts(dialog.getWindow().getDecorView(), new ArrayList<String>())) {
                System.out.println("  " + text);
            }
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. The class's NATIVE graphics mode is
        // what lets draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        // This creates target/ if it is missing; the path is relative to the working directory.
        png.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /** Lets the screen's work run, and moves on to each screen it opens, until it opens none. */
    private static Activity follow(Activity activity) throws Exception {
        while (true) {
            // A screen counts as settled when it starts no other screen within 2 seconds.
            long quiet = System.currentTimeMillis() + 2000;
            Intent next = null;
            while (next == null && System.currentTimeMillis() < quiet) {
                // An always-true condition makes waitFor idle the main looper once and return at
                // once.
                waitFor(() -> true);
                next = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(50);
            }
            if (next == null) {
                return activity;
            }
            // The next screen is built with the started Intent itself, so its extras reach it; the
            // loop then follows that screen in turn.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
    }

    private static List<String> texts(View view, List<String> texts) {
        // Hidden views are left out. A TextView with empty text reports its hint instead, so an
        // empty input field prints its hint.
        if (view.isShown() && view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        // Children are visited whatever the parent is; isShown fails for a child of a hidden
        // group, since it checks every ancestor.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }
}
