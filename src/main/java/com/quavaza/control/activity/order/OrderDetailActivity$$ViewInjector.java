/*
 * Binds the eleven OrderDetailActivity view fields named in its @InjectView annotations by looking
 * each id up in the source and casting it to the field's type. It also attaches a debouncing click
 * listener to the title-bar container that calls target.back(); reset sets every one of those
 * fields back to null.
 */
package com.quavaza.control.activity.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvinor.business.R;

public class OrderDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quavaza.control.activity.order.OrderDetailActivity target, Object source) {
    View view;
    // Each lookup is required: an id missing from the layout makes findRequiredView fail, leaving
    // the fields bound so far set and the rest untouched.
    view = finder.findRequiredView(source, R.id.total_number_tv, "field 'totalNumberTv'");
    target.totalNumberTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.total_settle_price_tv, "field 'totalSettlePriceTv'");
    target.totalSettlePriceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.contacts_tv, "field 'contactsTv'");
    target.contactsTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.public_title_tv, "field 'titleTv'");
    target.titleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.products_ll, "field 'productsLl'");
    target.productsLl = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.status_tv, "field 'statusTv'");
    target.statusTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.pay_type_tv, "field 'payTypeTv'");
    target.payTypeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_time_tv, "field 'orderTimeTv'");
    target.orderTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.public_title_left, "field 'titleLeft' and method 'back'");
    target.titleLeft = (LinearLayout) view;
    // DebouncingOnClickListener drops taps that come in right after an accepted one, so a quick
    // double tap calls back() once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.book_time_tag_tv, "field 'bookTimeTagTv'");
    target.bookTimeTagTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.total_sell_price_tv, "field 'totalSellPriceTv'");
    target.totalSellPriceTv = (TextView) view;
  }

  /**
   * Clears the same eleven fields that inject sets, so the target no longer holds the views.
   */
  public static void reset(com.quavaza.control.activity.order.OrderDetailActivity target) {
    target.totalNumberTv = null;
    target.totalSettlePriceTv = null;
    target.contactsTv = null;
    target.titleTv = null;
    target.productsLl = null;
    target.statusTv = null;
    target.payTypeTv = null;
    target.orderTimeTv = null;
    target.titleLeft = null;
    target.bookTimeTagTv = null;
    target.totalSellPriceTv = null;
  }
}
