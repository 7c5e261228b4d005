/*
 * Looks up CloseReasonActivity's title-bar container, reason list and title text in the source and
 * stores them in the target's fields. It also routes taps on the title-bar container to
 * target.back() through a debouncing listener; reset clears the same three fields to null.
 */
package com.quavaza.control.activity.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvinor.business.R;

public class CloseReasonActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quavaza.control.activity.order.CloseReasonActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.public_title_left, "field 'titleLeft' and method 'back'");
    target.titleLeft = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.back();
        }
      });
    // The list is cast in place without the shared view variable; an id missing from the layout
    // makes findRequiredView fail before later fields are set.
    target.listView = (ListView) finder.findRequiredView(source, R.id.reason_listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.public_title_tv, "field 'titleTv'");
    target.titleTv = (TextView) view;
  }

  public static void reset(com.quavaza.control.activity.order.CloseReasonActivity target) {
    target.titleLeft = null;
    target.listView = null;
    target.titleTv = null;
  }
}
