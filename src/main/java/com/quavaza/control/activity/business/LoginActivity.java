/*
 * Logs a business user in with a phone number and password. onClick checks the fields and the
 * network, hashes the password with MD5Util, shows a non-cancelable progress bar and starts
 * LoginThread. LoginThread calls BusinessService.login with the device UUID and the push client
 * id, and stores the result in the shared BusinessConfig.business. It then posts a "result" of
 * success or error to loginHandler. On the main thread, the handler dismisses the progress bar and
 * branches on the login result. Only SUCCESS saves the account through BusinessHelper and opens
 * MainActivity.
 */
package com.quavaza.control.activity.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvinor.business.R;
import com.quavaza.config.BusinessConfig;
import com.quavaza.config.ThreePartyConfig;
import com.quavaza.control.activity.BaseActivity;
import com.quavaza.control.activity.MainActivity;
import com.quavaza.control.database.helper.BusinessHelper;
import com.quavaza.pojo.BusinessAccount;
import com.quavaza.service.BusinessService;
import com.quavaza.utils.ActivityUtils;
import com.quavaza.utils.FileUtils;
import com.quavaza.utils.MD5Util;
import com.quavaza.utils.ToastUtils;
import com.quavaza.views.LoadingProgressBar;
import com.testin.agent.TestinAgent;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout titleLeftLl;
    private TextView titleTv;
    private EditText phoneEdt;
    private EditText pwdEdt;
    private Button loginBtn;
    /**
     * This holds the activity itself, set in onCreate. The handler and the worker thread use it
     * for toasts, the service and the database helper.
     */
    private Context context;
    private LoadingProgressBar progressBar;
    /**
     * Created lazily inside the worker thread on the first login attempt and reused by later
     * attempts.
     */
    private BusinessService businessService;

    /**
     * @param context
     * @return will return a intent for this activity
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        context = this;
        setContentView(R.layout.activity_login);
        findViews();
        bindListener();
        initTitle();
    }

    /**
     * 得到布局控件，并保存起来
     */
    private void findViews() {
        titleLeftLl = (LinearLayout) findViewById(R.id.public_title_left);
        titleTv = (TextView) findViewById(R.id.public_title_tv);
        phoneEdt = (EditText) findViewById(R.id.phone_edt);
        pwdEdt = (EditText) findViewById(R.id.pwd_edt);
        loginBtn = (Button) findViewById(R.id.login_btn);
    }

    /**
     * 绑定监听器
     */
    private void bindListener() {

        loginBtn.setOnClickListener(this);
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        titleLeftLl.setVisibility(View.GONE);
        titleTv.setText("登录");

    }

    @Override
    public void onClick(View v) {

        if (v == loginBtn) {
            // The phone number is checked after trimming, but the password is checked untrimmed.
            // So a password of only spaces passes here, and the hash is then taken of the trimmed,
            // empty text.
            if (TextUtils.isEmpty(phoneEdt.getText().toString().trim())) {
                ToastUtils.showToast(context, "请输入手机号", Toast.LENGTH_SHORT);
            } else if (TextUtils.isEmpty(pwdEdt.getText().toString())) {
                ToastUtils.showToast(context, "请输入密码", Toast.LENGTH_SHORT);
            } else {
                if (ActivityUtils.checkNetWork(context)) { // 有网络

                    BusinessAccount businessAccount = new BusinessAccount();
                    String phone = phoneEdt.getText().toString().trim();
                    businessAccount.setLoginName(phone);
                    String pwd = pwdEdt.getText().toString().trim();
                    // Only the MD5 of the trimmed password is put into the account object sent to
                    // the worker.
                    businessAccount.setLoginPassword(MD5Util.MD5Encode(pwd));

                    // The progress bar is created once and reused. Making it non-cancelable keeps
                    // it on screen until loginHandler dismisses it.
                    if (progressBar == null) {
                        progressBar = new LoadingProgressBar(context);
                    }
                    if (!progressBar.isShowing()) {
                        progressBar.show();
                        progressBar.setCancelable(false);
                    }

                    TestinAgent.setUserInfo(String.valueOf(phone));
                    TestinAgent.leaveBreadcrumb("商家开始登陆");

                    // A new thread is started on each valid tap so the network call stays off the
                    // main thread. Its outcome comes back only through loginHandler.
                    Thread loginThread = new Thread(new LoginThread(businessAccount));
                    loginThread.start();
                } else {
                    ToastUtils.showToast(context, "无网络，请稍后再试！", Toast.LENGTH_SHORT);
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressBar.dismiss();
            // "success" here only means that BusinessConfig.business came back non-null. The real
            // outcome is in getLoginResult, and the switch turns each case into a toast and a
            // breadcrumb.
            boolean success_login = msg.getData().getString("result").equals("success");
            if (success_login) {
                switch (BusinessConfig.business.getLoginResult()) {
                    case EMPTY_PHONE:
                        ToastUtils.showToast(context, "用户名为空", Toast.LENGTH_SHORT);
                        TestinAgent.leaveBreadcrumb("用户名为空");
                        break;
                    case EMPTY_PWD:
                        ToastUtils.showToast(context, "密码为空", Toast.LENGTH_SHORT);
                        TestinAgent.leaveBreadcrumb("密码为空");
                        break;
                    case NO_REGISTER:
                        ToastUtils.showToast(context, "用户未注册", Toast.LENGTH_SHORT);
                        TestinAgent.leaveBreadcrumb("用户未注册");
                        break;
                    case WRONG_PWD:
                        ToastUtils.showToast(context, "密码错误", Toast.LENGTH_SHORT);
                        TestinAgent.leaveBreadcrumb("密码错误");
                        break;
                    case UNKONWN:
                        ToastUtils.showToast(context, "未知错误-1", Toast.LENGTH_SHORT);
                        TestinAgent.leaveBreadcrumb("未知错误-1");
                        break;
                    case NO_BUSINESS:
                        ToastUtils.showToast(context, "查询失败", Toast.LENGTH_SHORT);
                        TestinAgent.leaveBreadcrumb("查询失败");
                        break;
                    case SUCCESS:
                        if (BusinessConfig.business != null) {
                            // Saving the account here is what lets AccountInfoActivity later check
                            // a password against queryUser.
                            BusinessHelper.getInstance(context).addUser(BusinessConfig.business.getBusinessAccount());
                        }
                        TestinAgent.leaveBreadcrumb("登录成功");
                        hiddenKeyboard();
                        ToastUtils.showToast(context, "登录成功", Toast.LENGTH_SHORT);
                        // Calling finish removes the login screen, so Back from MainActivity does
                        // not return to it.
                        startActivity(MainActivity.createIntent(context));
                        finish();
                        break;
                    default:
                        ToastUtils.showToast(context, "未知错误-2", Toast.LENGTH_SHORT);
                        TestinAgent.leaveBreadcrumb("未知错误-2");
                        break;

                }
            } else {

                ToastUtils.showToast(context, "登录失败!", Toast.LENGTH_SHORT);
                TestinAgent.leaveBreadcrumb("登录失败!");
            }
        }
    };

    private void hiddenKeyboard() {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden from both input fields before leaving for MainActivity.
        imm.hideSoftInputFromWindow(phoneEdt.getWindowToken(), 0); //强制隐藏键盘
        imm.hideSoftInputFromWindow(pwdEdt.getWindowToken(), 0);
    }

    private class LoginThread implements Runnable {
        /**
         * Carries the phone number and the hashed password, both built on the main thread before
         * the worker starts.
         */
        private BusinessAccount businessAccount;

        public LoginThread(BusinessAccount businessAccount) {
            this.businessAccount = businessAccount;
        }

        @Override
        public void run() {

            if (businessService == null) {
                businessService = new BusinessService(context);
            }

            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            // The login call blocks this worker thread. Its return value replaces the shared
            // BusinessConfig.business that other screens read, so a failed attempt leaves it null.
            BusinessConfig.business = businessService.login(businessAccount.getLoginName(), businessAccount.getLoginPassword(), FileUtils.getUUID(context), ThreePartyConfig.USER_APP_GETUI_CLIENT_ID);
            if (BusinessConfig.business != null) {

                bundle.putString("result", "success");
            } else {
                bundle.putString("result", "error");
            }
            msg.setData(bundle);
            // The result is sent to loginHandler because UI work must run on the main thread, not
            // on this worker.
            loginHandler.sendMessage(msg);
        }
    }
}
