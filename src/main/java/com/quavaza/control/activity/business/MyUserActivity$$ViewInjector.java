/*
 * Binds MyUserActivity's four view fields to the views found in the given source, and sends clicks
 * on the title's left area to its back method. reset sets the same four fields back to null, so
 * the activity holds no view references after unbinding.
 */
package com.quavaza.control.activity.business;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvinor.business.R;

public class MyUserActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quavaza.control.activity.business.MyUserActivity target, Object source) {
    View view;
    // findRequiredView throws, quoting this description, when the source has no view with this id,
    // so every id here must exist in the layout.
    view = finder.findRequiredView(source, R.id.public_title_left, "field 'titleLeft' and method 'back'");
    target.titleLeft = (LinearLayout) view;
    // The debouncing listener filters rapid repeated taps before it calls back.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
    target.listView = (ListView) finder.findRequiredView(source, R.id.user_listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.emypt_view, "field 'emView'");
    target.emView = view;
    target.titleTv = (TextView) finder.findRequiredView(source, R.id.public_title_tv, "field 'titleTv'");
  }

  public static void reset(com.quavaza.control.activity.business.MyUserActivity target) {
    target.titleLeft = null;
    target.listView = null;
    target.emView = null;
    target.titleTv = null;
  }
}
