/*
 * Splash screen that starts Getui push and Testin, records the installed version code and runs a
 * version check on a worker thread. When that thread posts to queryVersionHandler, a stored
 * account from BusinessHelper starts a background login; without one the user goes to
 * LoginActivity. The login thread stores its result in BusinessConfig.business and posts success
 * or error to loginHandler. loginHandler opens MainActivity only when the login result is SUCCESS,
 * otherwise LoginActivity, and this screen finishes either way.
 */
package com.quavaza.control.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.zalvinor.business.R;
import com.quavaza.config.BusinessConfig;
import com.quavaza.config.ResultConfig;
import com.quavaza.config.ThreePartyConfig;
import com.quavaza.config.VersionConfig;
import com.quavaza.control.activity.business.LoginActivity;
import com.quavaza.control.database.helper.BusinessHelper;
import com.quavaza.pojo.Business;
import com.quavaza.pojo.BusinessAccount;
import com.quavaza.service.BusinessService;
import com.quavaza.service.VersionService;
import com.quavaza.utils.ActivityUtils;
import com.quavaza.utils.FileUtils;
import com.quavaza.utils.LogUtils;
import com.igexin.sdk.PushManager;
import com.testin.agent.TestinAgent;

/**
 *          ###################################
 *                使用说明
 *          1.此Activity为软件使用的起点(类似于splash)
 *          ###################################
 */
public class LoadAppActivity extends BaseActivity {
    private static final String TAG = LogUtils.makeLogTag(LoadAppActivity.class.getSimpleName());

    private Context context;

    private ImageView bottomResizeImageView;

    //	查询版本的服务
    private VersionService versionService;

    //	异步变量(登录行为)
    private BusinessService businessService;

    /**
     * onCreate
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_load_app);

        context = this;
        // 初始化个推
        PushManager.getInstance().initialize(context.getApplicationContext());
        // 第三方统计，缺陷管理
        TestinAgent.init(this);

        VersionConfig.versionCode = getCurrentVersionCode();

        // 产生线程,查询有无版本更新
        Thread versionThread = new Thread(new QueryVersionThread());
        // Login is not attempted until this thread finishes the version check and posts its
        // message, so the two steps always run in that order.
        versionThread.start();

        // 调整底部背景高度
        reSizeBottomBg();
    }

    /**
     * reSizeBottomBg
     */
    private void reSizeBottomBg() {
        bottomResizeImageView = (ImageView) findViewById(R.id.load_app_bottom_bg_iv);
        // Sets the image height to 37% of the window width, e.g. a 1080-pixel window gives 399.6,
        // truncated to 399; it runs before the first layout pass, so no relayout request is
        // needed.
        bottomResizeImageView.getLayoutParams().height = (int) (ActivityUtils.getWindowWidth(context) * 0.37);
    }

    /**
     * 获得当前版本号
     *
     * @return 当前版本号
     */
    private int getCurrentVersionCode() {
        PackageManager pm = getPackageManager();
        // An empty PackageInfo is the fallback, so if the lookup fails the method returns that
        // object's default versionCode of 0.
        PackageInfo packageInfo = new PackageInfo();
        try {
            packageInfo = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionCode;
    }

    /**
     * 版本查询结束后:
     * 1.如果本地存有登录信息 自动登录
     * 2.如果没有登录信息 跳转到登录界面
     */
    @SuppressLint("HandlerLeak")
    private Handler queryVersionHandler = new Handler() {
        // The message carries no data; its arrival only signals that the version check has
        // finished.
        @Override
        public void handleMessage(Message msg) {
            // 从数据库中取得用户信息
            BusinessAccount businessAccount
                    = BusinessHelper.getInstance(context).queryUser();

            // 判断登录信息是否存在
            // 如果用户登录信息存在,开启登录线程
            if (businessAccount != null) {
                // BusinessService.login returns its result directly, so it is called on a worker
                // thread and the outcome comes back through loginHandler.
                Thread thread = new Thread(new LoginThread(businessAccount));
                thread.start();
                TestinAgent.setUserInfo(String.valueOf(businessAccount.getLoginName()));
            } else { // 若没有用户登录信息
                // 跳转到登录界面
                startActivity(LoginActivity.createIntent(context));
                LoadAppActivity.this.finish();
            }
        }
    };

    /**
     * 登录线程
     * LoginThread
     */
    private class LoginThread implements Runnable {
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
            Bundle data = new Bundle();
            // The shared BusinessConfig.business is overwritten here, with null when login fails,
            // and the device UUID and Getui client id are sent along with the credentials.
            BusinessConfig.business = businessService.login(businessAccount.getLoginName(), businessAccount.getLoginPassword(),
                    FileUtils.getUUID(context), ThreePartyConfig.USER_APP_GETUI_CLIENT_ID);
            // A non-null Business only means the request returned something; loginHandler also
            // checks its LoginResult before treating it as success.
            if (BusinessConfig.business != null) {
                data.putString("result", ResultConfig.Success);
            } else {
                data.putString("result", ResultConfig.Error);
            }
            msg.setData(data);
            loginHandler.sendMessage(msg);
        }
    }

    /**
     * 查询版本更新信息线程
     * QueryVersionThread
     */
    private class QueryVersionThread implements Runnable {
        @Override
        public void run() {
            // 查询版本更新行为
            if (versionService == null) {
                versionService = new VersionService(context);
            }

            Message msg = Message.obtain();
            Bundle data = new Bundle();

            // Nothing from checkVersion is put into the Bundle, so the handler receives an empty
            // message whatever the outcome.
            versionService.checkVersion();

            msg.setData(data);
            // 创建查询后的消息体,并且通知主线程
            queryVersionHandler.sendMessage(msg);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Success string is tested first, so getLoginResult is called only when business
            // is non-null; e.g. a null login sends Error and falls through to LoginActivity.
            if (msg.getData().getString("result").equals(ResultConfig.Success)
                    && BusinessConfig.business.getLoginResult() == Business.LoginResult.SUCCESS) {
                startActivity(MainActivity.createIntent(context));
                // Finishing in both branches takes the splash screen off the back stack.
                LoadAppActivity.this.finish();
            } else {
                // 登陆出错,跳转到登录界面
                startActivity(LoginActivity.createIntent(context));
                LoadAppActivity.this.finish();
            }
        }
    };
}
