package com.quavaza.control.activity.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvinor.business.R;

public class HistoryOrderActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quavaza.control.activity.order.HistoryOrderActivity target, Object source) {
    View view;
    // The activity binds no fields; only the title's back arrow is wired to back().
    view = finder.findRequiredView(source, R.id.public_title_back_iv, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * No view fields are bound, so there is nothing to clear.
   */
  public static void reset(com.quavaza.control.activity.order.HistoryOrderActivity target) {
  }
}
