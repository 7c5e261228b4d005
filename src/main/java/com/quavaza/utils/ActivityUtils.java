package com.quavaza.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quavaza.config.BusinessConfig;
import com.quavaza.control.activity.business.LoginActivity;
import com.quavaza.control.database.helper.BusinessHelper;

public class ActivityUtils {

    /**
     * A business is logged in: it holds its account, which a failed login's business lacks.
     */
    public static boolean isLogin() {
        return BusinessConfig.business != null && BusinessConfig.business.getBusinessAccount() != null;
    }

    /**
     * Drops the login (the business in memory and the account saved for auto-login), closes the
     * open screens and opens the login screen.
     */
    public static void goLogin(Context context) {
        BusinessConfig.business = null;
        if (context == null) {
            return;
        }
        BusinessHelper businessHelper = BusinessHelper.getInstance(context);
        businessHelper.deleteUserByEntity(businessHelper.queryUser());
        ActivityManager.getInstance().deleteAllActivity();
        Intent intent = LoginActivity.createIntent(context);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The active network is connected.
     */
    public static boolean checkNetWork(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The screen width in pixels.
     */
    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
