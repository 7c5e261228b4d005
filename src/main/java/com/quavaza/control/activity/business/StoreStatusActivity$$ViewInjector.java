/*
 * Binds StoreStatusActivity's six view fields to the views found in the given source. It attaches
 * click listeners to the two clickable ones: the title's left area calls back, and
 * change_status_btn calls changeStatus. reset sets all six fields back to null, so no view is held
 * after unbinding.
 */
package com.quavaza.control.activity.business;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvinor.business.R;

public class StoreStatusActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quavaza.control.activity.business.StoreStatusActivity target, Object source) {
    View view;
    // findRequiredView throws, quoting this description, when no view has the id, so every id
    // listed here must be in the layout in use.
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
    // The same local view is reused for each lookup, so each listener is attached before the next
    // lookup reassigns it.
    view = finder.findRequiredView(source, R.id.change_status_btn, "field 'changeStatusBtn' and method 'changeStatus'");
    target.changeStatusBtn = (Button) view;
    // Debounced, so rapid repeated taps on the button are filtered before changeStatus runs.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.changeStatus();
        }
      });
    target.changeStatusInfoTv = (TextView) finder.findRequiredView(source, R.id.change_status_info_tv, "field 'changeStatusInfoTv'");
    view = finder.findRequiredView(source, R.id.status_intro_tv, "field 'statusIntroTv'");
    target.statusIntroTv = (TextView) view;
    // statusIntroTv and statusTv take no listener, so they are only cast and stored.
    view = finder.findRequiredView(source, R.id.status_tv, "field 'statusTv'");
    target.statusTv = (TextView) view;
  }

  public static void reset(com.quavaza.control.activity.business.StoreStatusActivity target) {
    target.titleLeft = null;
    target.titleTv = null;
    target.changeStatusBtn = null;
    target.changeStatusInfoTv = null;
    target.statusIntroTv = null;
    target.statusTv = null;
  }
}
