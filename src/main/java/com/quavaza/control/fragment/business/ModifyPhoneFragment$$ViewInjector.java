/*
 * Looks up the confirm button and the phone edit text of a ModifyPhoneFragment in the given
 * source, stores them in its fields and routes button clicks to its confirm method; reset clears
 * both fields again.
 */
package com.quavaza.control.fragment.business;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.zalvinor.business.R;

public class ModifyPhoneFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quavaza.control.fragment.business.ModifyPhoneFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'confirm'");
    target.confirmBtn = (Button) view;
    // The debouncing listener ignores clicks that follow too closely, so one tap runs confirm
    // once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.confirm();
        }
      });
    target.updatePhoneEdt = (EditText) finder.findRequiredView(source, R.id.update_phone_edt, "field 'updatePhoneEdt'");
  }

  public static void reset(com.quavaza.control.fragment.business.ModifyPhoneFragment target) {
    target.confirmBtn = null;
    target.updatePhoneEdt = null;
  }
}
