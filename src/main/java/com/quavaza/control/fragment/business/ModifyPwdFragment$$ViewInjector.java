/*
 * Looks up the three password edit texts and the confirm button of a ModifyPwdFragment in the
 * given source, assigns them to its fields and makes a button click call confirm; reset sets all
 * four fields back to null.
 */
package com.quavaza.control.fragment.business;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.zalvinor.business.R;

public class ModifyPwdFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quavaza.control.fragment.business.ModifyPwdFragment target, Object source) {
    View view;
    // Each findRequiredView call fails with the quoted description if the id is absent from the
    // source.
    view = finder.findRequiredView(source, R.id.update_original_pwd_edt, "field 'updateOriginalPwdEdt'");
    target.updateOriginalPwdEdt = (EditText) view;
    view = finder.findRequiredView(source, R.id.update_confirm_pwd_edt, "field 'updateConfirmPwdEdt'");
    target.updateConfirmPwdEdt = (EditText) view;
    view = finder.findRequiredView(source, R.id.update_new_pwd_edt, "field 'updateNewPwdEdt'");
    target.updateNewPwdEdt = (EditText) view;
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'confirm'");
    target.confirmBtn = (Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.confirm();
        }
      });
  }

  public static void reset(com.quavaza.control.fragment.business.ModifyPwdFragment target) {
    target.updateOriginalPwdEdt = null;
    target.updateConfirmPwdEdt = null;
    target.updateNewPwdEdt = null;
    target.confirmBtn = null;
  }
}
