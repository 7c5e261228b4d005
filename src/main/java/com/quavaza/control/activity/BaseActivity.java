/*
 * Base activity that writes the static Business and Getui client id into the saved-instance Bundle
 * and reads them back in both onCreate and onRestoreInstanceState, so they survive the process
 * being reclaimed. Each instance also registers itself with ActivityManager on create and
 * unregisters on destroy.
 */
package com.quavaza.control.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.quavaza.config.BusinessConfig;
import com.quavaza.config.ThreePartyConfig;
import com.quavaza.pojo.Business;
import com.quavaza.utils.ActivityManager;

public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The business key marks that anything was saved, and the client id is read only when it
		// is present, matching how onSaveInstanceState writes the pair.
		if (savedInstanceState != null
				&& savedInstanceState.getSerializable("business") != null) {

            BusinessConfig.business
					= (Business) savedInstanceState.getSerializable("business");
			ThreePartyConfig.USER_APP_GETUI_CLIENT_ID
					= savedInstanceState.getString("getuiClientId");
		}

		ActivityManager.getInstance().addActivity(BaseActivity.this);
	}

	/**
     * 保存商家信息和个推客户识别,以便界面被系统回收后恢复
     */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
        // Nothing is written while no business is logged in, so a recreated screen then leaves
        // both static fields untouched.
        if (BusinessConfig.business != null) {
			outState.putSerializable("business", BusinessConfig.business);
			outState.putString("getuiClientId", ThreePartyConfig.USER_APP_GETUI_CLIENT_ID);
		}

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // 恢复被系统回收的商家信息
        if (savedInstanceState != null
                && savedInstanceState.getSerializable("business") != null) {
            BusinessConfig.business
                    = (Business) savedInstanceState.getSerializable("business");
            ThreePartyConfig.USER_APP_GETUI_CLIENT_ID = savedInstanceState.getString("getuiClientId");
        }
    }

	@Override
	protected void onDestroy() {
		ActivityManager.getInstance().deleteActivity(BaseActivity.this);
		super.onDestroy();
	}
}
