/*
 * Hosts four pages in one container, switched by the bottom tabs under a shared title. onCreate
 * wires the tabs, reuses pages tagged "page0" to "page3" or adds new ones, takes the current index
 * from the saved state (offering the update dialog only on a fresh start) and then calls
 * selectPage. selectPage shows one page, hides the rest, recolours the tabs, sets the title and
 * calls the page's fragmentSelected. Agreeing to the update binds DownLoadService and starts the
 * download through its AIDL interface.
 */
package com.quavaza.control.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.zalvinor.business.R;
import com.quavaza.config.VersionConfig;
import com.quavaza.control.fragment.business.SettingFragment;
import com.quavaza.control.fragment.order.ConfirmOrderListFragment;
import com.quavaza.control.fragment.order.NewOrderListFragment;
import com.quavaza.control.fragment.settle.SettleFragment;
import com.quavaza.control.service.DownLoadAidl;
import com.quavaza.control.service.DownLoadService;
import com.quavaza.utils.LogUtils;

/**
 * 主界面: 新订单, 已处理订单, 结算, 设置四个页面, 底部标签切换, 共用标题栏
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = LogUtils.makeLogTag(MainActivity.class.getSimpleName());
	private static final String[] TITLES = {"新订单", "已处理订单", "结算", "设置"};

	/**
	 * Index i of fragments, tabs and TITLES all refer to the same page, from 0 to 3.
	 */
	private Fragment[] fragments = new Fragment[4];
	private TextView[] tabs = new TextView[4];
	private TextView titleTv;
	/**
	 * Written back by selectPage, saved in onSaveInstanceState and restored in onCreate.
	 */
	private int currentItem = 0;

	/** 页面被选为当前页时调用 */
	public interface FragmentSelected {
		/**
		 * Every page held in fragments must implement this, because selectPage casts the shown
		 * page to it.
		 */
		void fragmentSelected();
	}

	public static Intent createIntent(Context context) {
		return new Intent(context, MainActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.public_title_left).setVisibility(View.GONE);
		titleTv = (TextView) findViewById(R.id.public_title_tv);
		tabs[0] = (TextView) findViewById(R.id.tab_new_order_tv);
		tabs[1] = (TextView) findViewById(R.id.tab_confirm_order_tv);
		tabs[2] = (TextView) findViewById(R.id.tab_settle_tv);
		tabs[3] = (TextView) findViewById(R.id.tab_setting_tv);
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}

		// After the system recreates the screen, the fragment manager has restored the pages
		// already: they are found by tag instead of being added twice.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// All four are built every time, but one is only used when no fragment with its tag was
		// restored.
		Fragment[] pages = {new NewOrderListFragment(), new ConfirmOrderListFragment(),
				new SettleFragment(), new SettingFragment()};
		for (int i = 0; i < fragments.length; i++) {
			fragments[i] = fm.findFragmentByTag("page" + i);
			if (fragments[i] == null) {
				fragments[i] = pages[i];
				ft.add(R.id.main_container, fragments[i], "page" + i);
			}
		}
		ft.commit();
		// A non-null bundle means the screen was recreated, so the update dialog is not shown
		// again.
		if (savedInstanceState != null) {
			currentItem = savedInstanceState.getInt("currentItem");
		} else {
			showUpdateDialog();
		}
		// This runs even for page 0, so that the hiding, tab colours and title are applied at
		// start.
		selectPage(currentItem);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("currentItem", currentItem);
		super.onSaveInstanceState(outState);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			// Clicking the tab that is already current does nothing, so fragmentSelected is not
			// called twice.
			if (v == tabs[i] && i != currentItem) {
				selectPage(i);
			}
		}
	}

	/**
	 * Shows page i, hides the others and tells page i it is now current. The transactions run at
	 * once so the page is attached before fragmentSelected.
	 */
	private void selectPage(int i) {
		currentItem = i;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int j = 0; j < fragments.length; j++) {
			if (j == i) {
				ft.show(fragments[j]);
			} else {
				ft.hide(fragments[j]);
			}
			// The selected tab gets the first ARGB colour and every other tab the second.
			tabs[j].setTextColor(j == i ? 0xffff6900 : 0xff3e3e3e);
		}
		ft.commit();
		getSupportFragmentManager().executePendingTransactions();
		titleTv.setText(TITLES[i]);
		((FragmentSelected) fragments[i]).fragmentSelected();
	}

	/**
	 * 版本检查发现新版本时提示更新, 同意后绑定下载服务开始下载
	 */
	private void showUpdateDialog() {
		// When UPDATE_TYPE is 0 the method returns before any dialog is built.
		if (VersionConfig.UPDATE_TYPE == 0) {
			return;
		}
		StringBuilder info = new StringBuilder();
		// The lines are joined with newlines and trim drops the last one, so {"a", "b"} becomes
		// "a\nb".
		for (String line : VersionConfig.UPDATE_INFO) {
			info.append(line).append("\n");
		}
		new AlertDialog.Builder(this)
				.setTitle("发现新版本 " + VersionConfig.NEW_VERSION_NUM)
				.setMessage(info.toString().trim())
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startDownLoad();
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}

	/**
	 * Bound through the application context, so the download goes on after this screen closes.
	 */
	private void startDownLoad() {
		// BIND_AUTO_CREATE creates the service if it is not running yet.
		getApplicationContext().bindService(new Intent(this, DownLoadService.class), new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				try {
					// start is a remote call; a RemoteException is only logged.
					DownLoadAidl.Stub.asInterface(service).start();
				} catch (RemoteException e) {
					LogUtils.LOGE(TAG, "下载服务启动失败");
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				LogUtils.LOGD(TAG, "下载服务断开");
			}
		}, Context.BIND_AUTO_CREATE);
	}
}
