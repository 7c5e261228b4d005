/*
 * Binds SettingActivity's title area and title text to the views found in the given source, and
 * makes a click on the left area call back. reset sets both fields back to null.
 */
package com.quavaza.control.activity.business;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvinor.business.R;

public class SettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quavaza.control.activity.business.SettingActivity target, Object source) {
    View view;
    // If public_title_left is missing, the error names this field and method; the listener below
    // is attached to that same view.
    view = finder.findRequiredView(source, R.id.public_title_left, "field 'titleLeft' and method 'back'");
    target.titleLeft = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
    target.titleTv = (TextView) finder.findRequiredView(source, R.id.public_title_tv, "field 'titleTv'");
  }

  public static void reset(com.quavaza.control.activity.business.SettingActivity target) {
    target.titleLeft = null;
    target.titleTv = null;
  }
}
