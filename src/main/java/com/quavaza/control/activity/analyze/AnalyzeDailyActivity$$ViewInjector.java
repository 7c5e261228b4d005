/*
 * Binds the views that AnalyzeDailyActivity marks with @InjectView to their layout ids, casting
 * each one to its field's type. It also wires the back, order and product taps to the matching
 * activity methods. inject has to run after the activity's layout is set, because findRequiredView
 * searches source for each id. reset clears the same eleven fields.
 */
package com.quavaza.control.activity.analyze;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvinor.business.R;

public class AnalyzeDailyActivity$$ViewInjector {
  /**
   * Each description string names the field, and the method where there is one, so a failure on a
   * missing id can point at the right member.
   */
  public static void inject(ButterKnife.Finder finder, final AnalyzeDailyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.amount_tv, "field 'amountTv'");
    target.amountTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.public_title_tv, "field 'titleTv'");
    target.titleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.choose_time_ll, "field 'chooseTimeLl'");
    target.chooseTimeLl = view;
    view = finder.findRequiredView(source, R.id.product_tv, "field 'productTv' and method 'showProduct'");
    target.productTv = (TextView) view;
    // The debouncing listener filters repeated rapid taps before it calls showProduct on the
    // activity.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showProduct();
        }
      });
    view = finder.findRequiredView(source, R.id.date_tv, "field 'dateTv'");
    target.dateTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_view, "field 'orderView'");
    target.orderView = view;
    view = finder.findRequiredView(source, R.id.money_tv, "field 'moneyTv'");
    target.moneyTv = (TextView) view;
    // The title bar's left area is a LinearLayout and acts as the back button.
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
    view = finder.findRequiredView(source, R.id.product_view, "field 'productView'");
    target.productView = view;
    view = finder.findRequiredView(source, R.id.order_tv, "field 'orderTv' and method 'showOrder'");
    target.orderTv = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showOrder();
        }
      });
    // pager starts empty here; the activity sets its adapter later, when the analysis reply
    // arrives.
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = (ViewPager) view;
  }

  /**
   * Nulls every bound field so the activity stops holding view references; the click listeners set
   * in inject stay on the views.
   */
  public static void reset(AnalyzeDailyActivity target) {
    target.amountTv = null;
    target.titleTv = null;
    target.chooseTimeLl = null;
    target.productTv = null;
    target.dateTv = null;
    target.orderView = null;
    target.moneyTv = null;
    target.titleLeft = null;
    target.productView = null;
    target.orderTv = null;
    target.pager = null;
  }
}
