/*
 * Asks the server for the latest app version and records the outcome in static VersionConfig
 * fields that other code reads later. The installed version comes from PackageManager, and the
 * server reply comes from the URL configured under forApkVersion. When the server's versionCode is
 * nonzero and higher, UPDATE_TYPE becomes 1 for a server updateType of 1 and 2 for any other
 * value. The method returns true on every path, so callers must read VersionConfig to learn the
 * result.
 */
package com.quavaza.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.quavaza.config.VersionConfig;
import com.quavaza.utils.FileUtils;
import com.quavaza.utils.HttpRequestUtils;
import com.quavaza.utils.StringUtils;
import com.quavaza.utils.TimeLogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VersionService {
    private Context context;

    public VersionService(Context context) {
        this.context = context;
    }

    public boolean checkVersion() {
        TimeLogUtils.startRecord("检查版本");
        String url = FileUtils.getConfigProperty(context, "forApkVersion");
        // 系统包管理类
        PackageManager pckManager = context.getPackageManager();
        // 获取包信息
        PackageInfo packageInfo = new PackageInfo();
        try {
            // If the app's own package is not found, the default-constructed PackageInfo is kept.
            // Its versionCode is then 0, so any positive server code counts as newer.
            packageInfo = pckManager.getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int vesionOldCode = packageInfo.versionCode;
        String versionOldName = packageInfo.versionName;
        VersionConfig.OLD_VERSION_NUM = versionOldName;
        //post方式
        String result = HttpRequestUtils.parsedResponseData(url, null);
        int versionCode = 0;
        int updateTpe = 0;
        if (!StringUtils.isNull(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // getInt throws when the field is missing. The catch then returns before
                // UPDATE_TYPE is touched, while any VersionConfig fields already assigned keep
                // their new values.
                versionCode = jsonObject.getInt("versionCode");
                updateTpe = jsonObject.getInt("updateType");
                if (jsonObject.has("versionName") && !StringUtils.isNull(jsonObject.getString("versionName"))) {
                    VersionConfig.NEW_VERSION_NUM = jsonObject.getString("versionName");
                }
                if (jsonObject.has("updateInfo")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("updateInfo");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        ArrayList<String> updateInfo = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element must be an object with an info string; otherwise the
                            // whole parse aborts through the JSONException path.
                            JSONObject object = jsonArray.getJSONObject(i);
                            String info = object.getString("info");
                            updateInfo.add(info);
                        }
                        if (updateInfo.size() > 0) {
                            VersionConfig.UPDATE_INFO = updateInfo;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                TimeLogUtils.stopRecord();
                return true;
            }
        }
        // Example: installed 12 and server 15 with updateType 1 gives UPDATE_TYPE 1, and with
        // updateType 0 gives 2. A server code of 12 or 0 leaves UPDATE_TYPE as it was.
        if (versionCode != 0 && versionCode > vesionOldCode) {
            if (updateTpe == 1) {
                VersionConfig.UPDATE_TYPE = 1;
            } else {
                VersionConfig.UPDATE_TYPE = 2;
            }
        }
        TimeLogUtils.stopRecord();
        return true;
    }
}
