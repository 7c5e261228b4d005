/*
 * Shows the logged-in business's unique code as an invitation code and lets the user share it by
 * SMS. onCreate toasts and finishes at once when no user is logged in. Otherwise it stores the
 * code in invitaionCode, which sendSms later places in the message body.
 */
package com.quavaza.control.activity.business;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalvinor.business.R;
import com.quavaza.config.BusinessConfig;
import com.quavaza.control.activity.BaseActivity;
import com.quavaza.utils.ActivityUtils;
import com.quavaza.utils.ToastUtils;

/**
 * Show the invitation code this APP User's
 */

public class InvitationCodeActivity extends BaseActivity {

    /**
     * 标题
     */
    @InjectView(R.id.public_title_tv)
    TextView titleTv;

    /**
     * 邀请码
     */
    @InjectView(R.id.invitation_code_tv)
    TextView invitaionCodeTv;

    /**
     * 左边返回
     */
    @InjectView(R.id.public_title_left)
    LinearLayout titleLeft;

    /**
     * This stays empty when the activity finishes for lack of a login.
     */
    private String invitaionCode = "";

    /**
     * @param context
     * @return will return a intent for this activity
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, InvitationCodeActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_code);
        ButterKnife.inject(this);
        if (!ActivityUtils.isLogin()) {
            ToastUtils.showToast(this, getResources().getString(R.string.login_please), Toast.LENGTH_SHORT);
            finish();
        } else {
            titleTv.setText("我的邀请码");
            // String.valueOf turns the unique code into text whatever its declared type. The same
            // string is shown on screen and used in the SMS.
            invitaionCode = String.valueOf(BusinessConfig.business.getUniqueCode());
            invitaionCodeTv.setText(invitaionCode);

        }
    }

    @OnClick(R.id.public_title_left)
    public void back() {
        onBackPressed();
    }

    /**
     * Builds an SMS intent and hands it to the system. Nothing is sent from here; the messaging
     * app that opens does the sending.
     */
    @OnClick(R.id.send_sms_btn)
    public void sendSms() {
        // The smsto: URI passes a placeholder prompt as the recipient. The user is left to supply
        // the real number in the messaging app.
        Uri uri = Uri.parse("smsto:" + "请输入手机号码");
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);

        StringBuffer sb = new StringBuffer();
        sb.append("使用我的邀请码 ");
        sb.append(invitaionCode);
        sb.append(" 充值100元送20元的送水优惠，在 http://invite.example/code 享用你的专属优惠。");
        // The message body travels in the sms_body extra, which messaging apps read to prefill the
        // text.
        intent.putExtra("sms_body", sb.toString());

        startActivity(intent);

    }
}
