/*
 * Binds a SettingFragment's inflated views to its fields and wires row clicks to its methods.
 * inject looks up each required view by id in source through the finder, casts it to the field's
 * type and, for clickable rows, attaches a listener that calls the matching fragment method. reset
 * later nulls the view fields. inject has to run after the layout is inflated, because every
 * lookup requires the view to exist.
 */
package com.quavaza.control.fragment.business;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvinor.business.R;

public class SettingFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quavaza.control.fragment.business.SettingFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is not found in source, and its error message quotes this
    // description string, which names the field and method bound to that id.
    view = finder.findRequiredView(source, R.id.status_rl, "field 'statusRl' and method 'manageStatus'");
    // The cast assumes the layout declares status_rl as a RelativeLayout; any other view type
    // fails here with a ClassCastException.
    target.statusRl = (RelativeLayout) view;
    // DebouncingOnClickListener ignores rapid repeat taps, so one burst of taps on a row starts
    // the target method only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.manageStatus();
        }
      });
    view = finder.findRequiredView(source, R.id.status_tv, "field 'statusTv'");
    target.statusTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.version_tv, "field 'versionTv'");
    target.versionTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.account_info_rl, "field 'accountInfoRl' and method 'gotoAccountInfo'");
    target.accountInfoRl = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.gotoAccountInfo();
        }
      });
    view = finder.findRequiredView(source, R.id.setting_rl, "field 'SettingRl' and method 'goSetting'");
    target.SettingRl = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.goSetting();
        }
      });
    view = finder.findRequiredView(source, R.id.ke_rl, "field 'keRl' and method 'gotoKefu'");
    target.keRl = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.gotoKefu();
        }
      });
    view = finder.findRequiredView(source, R.id.phone_tv, "field 'phoneTv'");
    target.phoneTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.kf_phone_tv, "field 'kfPhoneTv'");
    target.kfPhoneTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.address_tv, "field 'addressTv'");
    target.addressTv = (TextView) view;
    // bing_member_rl and invitation_rl are bound only to click methods and not to fields, so reset
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.bing_member_rl, "method 'goBindMember'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.goBindMember();
        }
      });
    view = finder.findRequiredView(source, R.id.invitation_rl, "method 'goInvitaion'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.goInvitaion();
        }
      });
  }

  /**
   * Nulls each field that inject assigned. The click listeners stay on the views, and the row
   * views bound only to methods are left alone.
   */
  public static void reset(com.quavaza.control.fragment.business.SettingFragment target) {
    target.statusRl = null;
    target.statusTv = null;
    target.versionTv = null;
    target.accountInfoRl = null;
    target.SettingRl = null;
    target.keRl = null;
    target.phoneTv = null;
    target.kfPhoneTv = null;
    target.nameTv = null;
    target.addressTv = null;
  }
}
