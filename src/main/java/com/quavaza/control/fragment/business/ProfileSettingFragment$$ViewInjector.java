/*
 * Binds the password row, the phone row and the logout button of a ProfileSettingFragment from the
 * given source, and gives each a click listener that calls goPwd, goPhone or logOut in turn; reset
 * nulls the three fields.
 */
package com.quavaza.control.fragment.business;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zalvinor.business.R;

public class ProfileSettingFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quavaza.control.fragment.business.ProfileSettingFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.modify_pwd_rl, "field 'modifyPwdRl' and method 'goPwd'");
    target.modifyPwdRl = (RelativeLayout) view;
    // Debouncing listeners drop clicks that follow too closely, so one tap starts at most one
    // action.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.goPwd();
        }
      });
    view = finder.findRequiredView(source, R.id.mofify_phone_rl, "field 'mofifyPhoneRl' and method 'goPhone'");
    target.mofifyPhoneRl = (RelativeLayout) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.goPhone();
        }
      });
    view = finder.findRequiredView(source, R.id.logout_btn, "field 'logoutBtn' and method 'logOut'");
    target.logoutBtn = (Button) view;
    // A fast double tap on logout would otherwise start two LogoutThread requests.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.logOut();
        }
      });
  }

  /**
   * Dropping the references stops the fragment from holding on to the views.
   */
  public static void reset(com.quavaza.control.fragment.business.ProfileSettingFragment target) {
    target.modifyPwdRl = null;
    target.mofifyPhoneRl = null;
    target.logoutBtn = null;
  }
}
