/*
 * Shows the logged-in business's account holder name, bank name and card number in masked form,
 * and reveals the full values after the user re-enters the login password. onCreate copies the
 * values from BusinessConfig.business into fields through initValue, then showhidenMessage writes
 * the masked form. The full-info button opens a password dialog. There the typed password's MD5 is
 * compared with the password of the account stored through BusinessHelper. On a match,
 * showOriginalMessage writes the unmasked fields and the button is disabled.
 */
package com.quavaza.control.activity.business;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalvinor.business.R;
import com.quavaza.config.BusinessConfig;
import com.quavaza.control.activity.BaseActivity;
import com.quavaza.control.database.helper.BusinessHelper;
import com.quavaza.pojo.BusinessAccount;
import com.quavaza.utils.ActivityUtils;
import com.quavaza.utils.LogUtils;
import com.quavaza.utils.StringUtils;
import com.quavaza.utils.ToastUtils;
import com.testin.agent.TestinAgent;

/**
 * 我的账户部分信息隐藏显示
 */
public class AccountInfoActivity extends BaseActivity {

    private static final String TAG = LogUtils.makeLogTag(AccountInfoActivity.class.getSimpleName());


    @InjectView(R.id.account_name_tv)
    TextView accountNameTv;

    @InjectView(R.id.account_bank_tv)
    TextView accountBankTv;

    @InjectView(R.id.account_bank_num_tv)
    TextView accountBankNumTv;

    @InjectView(R.id.public_title_tv)
    TextView titleTv;//标题

    @InjectView(R.id.public_title_left)
    LinearLayout titleLeft;//左边返回

    @InjectView(R.id.full_info_btn)
    Button fullInfoBtn;


    /**
     * These start as empty strings, so they stay empty when no user is logged in. A null can only
     * come from the BusinessConfig.business getters, and both display methods show a null as 暂无.
     */
    private String accountName = "";
    private String bankName = "";
    private String bankNum = "";
    private String bankNumHiden = "";


    private Dialog pwdDialog;

    /**
     * @param context
     * @return will return a intent for this activity
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, AccountInfoActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_accout_info);
        ButterKnife.inject(this);
        titleTv.setText("账户信息");
        // initValue must run before showhidenMessage, because the display reads only the fields
        // that initValue fills.
        initValue();
        showhidenMessage();
    }

    private void initValue() {
        if (ActivityUtils.isLogin()) {
            accountName = BusinessConfig.business.getAccountName();
            bankName = BusinessConfig.business.getAccountBankName();
            bankNum = BusinessConfig.business.getAccountBankCard();
            bankNumHiden = BusinessConfig.business.getAccountBankCardHiden();
            LogUtils.LOGD(TAG, "accountName : " + accountName);
            LogUtils.LOGD(TAG, "bankName : " + bankName);
            LogUtils.LOGD(TAG, "bankNumHiden : " + bankNumHiden);

        }
    }

    /**
     * 将账户姓名和银行卡号隐藏显示
     */
    private void showhidenMessage() {

        // Masking keeps the first and last characters and replaces each middle one with *. For
        // example, a 4-character name becomes its first character, then "**", then its last
        // character. A 2-character name keeps only its first character plus one *, and a
        // 1-character name is shown whole. An empty string matches none of the length branches, so
        // the view keeps its layout text.
        if (accountName == null) {
            accountNameTv.setText("暂无");
        } else {
            if (accountName.length() == 1) {
                accountNameTv.setText(accountName);
            }
            if (accountName.length() == 2) {
                accountNameTv.setText(accountName.substring(0, 1) + "*");
            }
            if (accountName.length() >= 3) {
                StringBuffer sb = new StringBuffer();
                sb.append(accountName.substring(0, 1));
                for (int i = 0; i < accountName.length() - 2; i++) {
                    sb.append("*");
                }
                sb.append(accountName.substring(accountName.length() - 1));
                accountNameTv.setText(sb.toString());
            }
        }
        accountBankTv.setText(bankName == null ? "暂无" : bankName);
        // The card number comes from the separately stored hidden form returned by
        // getAccountBankCardHiden. It is not produced by masking bankNum here.
        accountBankNumTv.setText(bankNumHiden == null ? "暂无" : bankNumHiden);

    }

    /**
     * 显示出部分被隐藏的原始数据
     */
    private void showOriginalMessage() {
        // Each field falls back to 暂无 when null, the same as the masked view.
        accountNameTv.setText(accountName == null ? "暂无" : accountName);
        accountBankTv.setText(bankName == null ? "暂无" : bankName);
        accountBankNumTv.setText(bankNum == null ? "暂无" : bankNum);
    }

    @OnClick(R.id.public_title_left)
    public void back() {
        onBackPressed();
    }

    @OnClick(R.id.full_info_btn)
    public void showDialog() {
        // The dialog is built on the first click and then reused. The confirm listener is set
        // again on every open, which replaces the previous listener.
        if (pwdDialog == null) {
            pwdDialog = new Dialog(this, R.style.dialog);
            pwdDialog.setContentView(R.layout.dialog_password);
            pwdDialog.setCanceledOnTouchOutside(true);
        }

        final EditText pwdEdt = (EditText) pwdDialog
                .findViewById(R.id.pwd_edt);
        Button confirmBtn = (Button) pwdDialog
                .findViewById(R.id.confirm_btn);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The password is trimmed, so surrounding spaces are ignored before the empty
                // check and the hash.
                String pwd = pwdEdt.getText().toString().trim();

                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showToast(AccountInfoActivity.this, "请输入密码", Toast.LENGTH_SHORT);
                } else {

                    // The check runs against the locally stored account from BusinessHelper, not
                    // the server. It matches only if that account's login password has the same
                    // form as the output of StringUtils.getMD5.
                    BusinessAccount businessAccountDb = BusinessHelper.getInstance(AccountInfoActivity.this).queryUser();
                    if (StringUtils.getMD5(pwd).equals(businessAccountDb.getLoginPassword())) {

                        pwdDialog.dismiss();
                        // Disabling the button after a match leaves the full values showing for
                        // the rest of this activity's life.
                        fullInfoBtn.setEnabled(false);
                        showOriginalMessage();
                        ToastUtils.showToast(AccountInfoActivity.this, "验证正确！", Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.showToast(AccountInfoActivity.this, "密码错误！", Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        pwdDialog.show();
        TestinAgent.leaveBreadcrumb("查看完整帐户信息");
    }

}
