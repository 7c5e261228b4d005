/*
 * Binds the views of AnalyzeActivity's layout to its fields and routes clicks on eight of them to
 * the activity's handler methods. inject looks up each id in source through the ButterKnife
 * finder, casts the view to the field's declared type, stores it on target, and attaches click
 * listeners where a method is named. reset later nulls the same 22 fields. inject has to run once
 * the layout is in place, because every lookup is required.
 */
package com.quavaza.control.activity.analyze;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvinor.business.R;

public class AnalyzeActivity$$ViewInjector {
  /**
   * Each findRequiredView call throws when the id is missing from source, and its error names the
   * quoted field and method. A view of the wrong type fails at the cast that follows. Either way,
   * injection stops at that view and the later fields stay unset. target is final so the anonymous
   * listeners can call back into it.
   */
  public static void inject(ButterKnife.Finder finder, final com.quavaza.control.activity.analyze.AnalyzeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.end_time_tv, "field 'endTimeTv' and method 'pickEndTime'");
    target.endTimeTv = (TextView) view;
    // The listener extends ButterKnife's debouncing listener, which filters rapid repeat clicks
    // before doClick runs. It forwards to the named activity method and ignores the clicked view.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.pickEndTime();
        }
      });
    // Fields without a click handler may be cast and assigned in one expression. This stores the
    // same reference as going through the shared view variable.
    target.endTimeLl = (LinearLayout) finder.findRequiredView(source, R.id.end_time_ll, "field 'endTimeLl'");
    view = finder.findRequiredView(source, R.id.start_time_ll, "field 'startTimeLl'");
    target.startTimeLl = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.date_tv, "field 'dateTv'");
    target.dateTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.day_ll, "field 'dayLl'");
    target.dayLl = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.day_of_week_ll, "field 'dayOfWeekLl'");
    target.dayOfWeekLl = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.time_btn, "field 'timeBtn' and method 'showTimeDuration'");
    target.timeBtn = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.showTimeDuration();
        }
      });
    view = finder.findRequiredView(source, R.id.public_title_left, "field 'titleLeft' and method 'back'");
    target.titleLeft = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.order_view, "field 'orderView'");
    // orderView, chooseTimeLl and productView are declared as plain View on the activity, so no
    // cast is made and any view type at that id is accepted.
    target.orderView = view;
    view = finder.findRequiredView(source, R.id.public_title_tv, "field 'titleTv'");
    target.titleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.day_btn, "field 'dayBtn' and method 'showDay'");
    target.dayBtn = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.showDay();
        }
      });
    view = finder.findRequiredView(source, R.id.order_tv, "field 'orderTv' and method 'showOrder'");
    target.orderTv = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.showOrder();
        }
      });
    view = finder.findRequiredView(source, R.id.time_ok_btn, "field 'timeOkBtn' and method 'startTimeThread'");
    target.timeOkBtn = (Button) view;
    // This button sends the user's picked range to startTimeThread, which validates it before any
    // query starts.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.startTimeThread();
        }
      });
    view = finder.findRequiredView(source, R.id.choose_time_ll, "field 'chooseTimeLl'");
    target.chooseTimeLl = view;
    view = finder.findRequiredView(source, R.id.start_time_tv, "field 'startTimeTv' and method 'pickStartTime'");
    target.startTimeTv = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.pickStartTime();
        }
      });
    target.horizontalScrollView = (HorizontalScrollView) finder.findRequiredView(source, R.id.horizontalScrollView, "field 'horizontalScrollView'");
    view = finder.findRequiredView(source, R.id.amount_tv, "field 'amountTv'");
    target.amountTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.money_tv, "field 'moneyTv'");
    target.moneyTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_view, "field 'productView'");
    target.productView = view;
    target.timeRl = (RelativeLayout) finder.findRequiredView(source, R.id.time_rl, "field 'timeRl'");
    view = finder.findRequiredView(source, R.id.product_tv, "field 'productTv' and method 'showProduct'");
    target.productTv = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.showProduct();
        }
      });
  }

  /**
   * Clears every field that inject assigned. Listeners attached in inject stay on their views and
   * still hold target, so the activity's fields must not be used again until the next inject.
   */
  public static void reset(com.quavaza.control.activity.analyze.AnalyzeActivity target) {
    target.pager = null;
    target.endTimeTv = null;
    target.endTimeLl = null;
    target.startTimeLl = null;
    target.dateTv = null;
    target.dayLl = null;
    target.dayOfWeekLl = null;
    target.timeBtn = null;
    target.titleLeft = null;
    target.orderView = null;
    target.titleTv = null;
    target.dayBtn = null;
    target.orderTv = null;
    target.timeOkBtn = null;
    target.chooseTimeLl = null;
    target.startTimeTv = null;
    target.horizontalScrollView = null;
    target.amountTv = null;
    target.moneyTv = null;
    target.productView = null;
    target.timeRl = null;
    target.productTv = null;
  }
}
