/*
 * Hosts the settings screens in one fragment container. onCreate puts a ProfileSettingFragment
 * there. Its pwdClick and phoneClick callbacks replace it with the password or phone form and push
 * that change on the back stack. The title text follows the visible fragment: it is set on each
 * switch and reset in onBackPressed. Every back press sets RESULT_SETTING_CODE, so a caller that
 * started this screen for a result is told when it is left.
 */
package com.quavaza.control.activity.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalvinor.business.R;
import com.quavaza.control.activity.BaseActivity;
import com.quavaza.control.fragment.business.ModifyPhoneFragment;
import com.quavaza.control.fragment.business.ModifyPwdFragment;
import com.quavaza.control.fragment.business.ProfileSettingFragment;

/**
 * 设置页面
 *
 */
public class SettingActivity extends BaseActivity implements
        ProfileSettingFragment.RlClickInterface {

    @InjectView(R.id.public_title_left)
    LinearLayout titleLeft;

    @InjectView(R.id.public_title_tv)
    TextView titleTv;

    /**
     * Codes for starting this screen for a result; onBackPressed sets the result code.
     */
    public static final int REQUEST_SETTING_CODE = 4;
    public static final int RESULT_SETTING_CODE = 5;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.inject(this);
        titleTv.setText("信息设置");
        // The profile fragment receives this activity, which implements its RlClickInterface.
        Fragment newFragment = new ProfileSettingFragment(this);
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.fragment_container, newFragment);
        // Not added to the back stack, so the profile fragment is the bottom screen and back from
        // it leaves the activity.
        transaction.commit();
    }

    @Override
    public void pwdClick() {
        Fragment newFragment = new ModifyPwdFragment();
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.fragment_container, newFragment);
        // The back-stack entry lets back return to the profile fragment instead of closing the
        // activity.
        transaction.addToBackStack(null);
        transaction.commit();
        titleTv.setText("修改登录密码");
    }

    @Override
    public void phoneClick() {
        Fragment newFragment = new ModifyPhoneFragment();
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.fragment_container, newFragment);
        transaction.addToBackStack(null);
        transaction.commit();
        titleTv.setText("修改联系电话");
    }

    @OnClick(R.id.public_title_left)
    public void back() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Set before super, because super closes the activity when the stack is empty. Example:
        // with one form open the count is 1, so the title is reset and super pops the form; with
        // none open the count is 0, so super closes the screen with the result already set.
        setResult(RESULT_SETTING_CODE);
        // Back from a form pops it and shows the profile fragment, under its own title again.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            titleTv.setText("信息设置");
        }
        super.onBackPressed();
    }
}
