/*
 * Binds the settle screen's views from a source into the fields of a SettleFragment, and attaches
 * click handlers that call its navigation and dialog methods. reset clears those fields again.
 * Every lookup goes through the finder against the same source, so inject needs a source whose
 * layout already holds these ids.
 */
package com.quavaza.control.fragment.settle;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvinor.business.R;

public class SettleFragment$$ViewInjector {
  /**
   * Each click-bound view is looked up once, stored in its field after a cast to the field's type,
   * and given a DebouncingOnClickListener, which collapses rapid repeated taps into a single call.
   */
  public static void inject(ButterKnife.Finder finder, final SettleFragment target, Object source) {
    View view;
    // The description string names the field and the method, so a failed lookup reports which
    // binding was missing. A view of the wrong type fails at the cast instead.
    view = finder.findRequiredView(source, R.id.account_recorde_rl, "field 'recordRl' and method 'gotoSettleRecord'");
    target.recordRl = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.gotoSettleRecord();
        }
      });
    view = finder.findRequiredView(source, R.id.analy_rl, "field 'analyRl' and method 'gotoAnaly'");
    target.analyRl = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.gotoAnaly();
        }
      });
    view = finder.findRequiredView(source, R.id.account_list_rl, "field 'accountListRl' and method 'gotoCurrentSettle'");
    target.accountListRl = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.gotoCurrentSettle();
        }
      });
    // The two balance labels have no click method, so they are only found and cast.
    target.balanceTv = (TextView) finder.findRequiredView(source, R.id.account_balance_tv, "field 'balanceTv'");
    view = finder.findRequiredView(source, R.id.apply_balance_tv, "field 'applyBalanceTv'");
    target.applyBalanceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.history_order_rl, "field 'historyOrderRl' and method 'gotoHistoryOrder'");
    target.historyOrderRl = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.gotoHistoryOrder();
        }
      });
    view = finder.findRequiredView(source, R.id.start_settle_btn, "field 'startSettleBtn' and method 'showDialog'");
    target.startSettleBtn = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.showDialog();
        }
      });
    view = finder.findRequiredView(source, R.id.butie_rl, "field 'butieRl' and method 'goSubsidy'");
    target.butieRl = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.goSubsidy();
        }
      });
  }

  /**
   * Only the fields are set to null. Listeners already set on the views stay attached and still
   * refer to the target.
   */
  public static void reset(SettleFragment target) {
    target.recordRl = null;
    target.analyRl = null;
    target.accountListRl = null;
    target.balanceTv = null;
    target.applyBalanceTv = null;
    target.historyOrderRl = null;
    target.startSettleBtn = null;
    target.butieRl = null;
  }
}
