/*
 * Binds ChooseTimeOfDayActivity's title bar, calendar and OK button to their layout ids, casting
 * each view to its field's type. It routes taps on the back area and the OK button to back and ok
 * through debouncing listeners. inject runs after setContentView so the ids can be found. reset
 * clears all four fields.
 */
package com.quavaza.control.activity.analyze;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvinor.business.R;
import com.squareup.timessquare.CalendarPickerView;

public class ChooseTimeOfDayActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChooseTimeOfDayActivity target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.choose_calendar_view, "field 'calendar'");
    target.calendar = (CalendarPickerView) view;
    view = finder.findRequiredView(source, R.id.public_title_tv, "field 'titleTv'");
    target.titleTv = (TextView) view;
    // The OK tap calls ok, which reads the calendar's selection, so the calendar must already be
    // bound before that tap can happen.
    view = finder.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'ok'");
    target.okBtn = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.ok();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners stay on their views.
   */
  public static void reset(ChooseTimeOfDayActivity target) {
    target.titleLeft = null;
    target.calendar = null;
    target.titleTv = null;
    target.okBtn = null;
  }
}
