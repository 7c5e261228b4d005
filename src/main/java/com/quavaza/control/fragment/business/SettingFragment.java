/*
 * Shows the business settings page. After inflating its layout it binds views and fills them from
 * the shared BusinessConfig.business and the app's version name. Row clicks open other screens or
 * the phone dialer. The store-status and settings screens are started for a result, and
 * onActivityResult refreshes only the text each one affects by reading BusinessConfig.business
 * again. fragmentSelected, called through MainActivity.FragmentSelected, hides parts of the
 * activity's shared title bar only while the pager shows item 3.
 */
package com.quavaza.control.fragment.business;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalvinor.business.R;
import com.quavaza.config.BusinessConfig;
import com.quavaza.control.activity.MainActivity;
import com.quavaza.control.activity.business.AccountInfoActivity;
import com.quavaza.control.activity.business.InvitationCodeActivity;
import com.quavaza.control.activity.business.MyUserActivity;
import com.quavaza.control.activity.business.SettingActivity;
import com.quavaza.control.activity.business.StoreStatusActivity;
import com.quavaza.utils.ActivityUtils;
import com.quavaza.utils.LogUtils;
import com.quavaza.utils.ToastUtils;

public class SettingFragment extends Fragment implements MainActivity.FragmentSelected {
	/**
	 * Log tag built from the simple class name and used by every LOGD call here.
	 */
	private static final String TAG = LogUtils.makeLogTag(SettingFragment.class.getSimpleName());
	
	/**
	 * Fields are package-private so the injector in this package can assign them directly.
	 */
	@InjectView(R.id.status_rl)
	RelativeLayout statusRl;
	
	@InjectView(R.id.status_tv)
	TextView statusTv;
	
	@InjectView(R.id.version_tv)
	TextView versionTv;
	
	@InjectView(R.id.account_info_rl)
	RelativeLayout accountInfoRl;
	
	@InjectView(R.id.setting_rl)
	RelativeLayout SettingRl;
	
	@InjectView(R.id.ke_rl)
	RelativeLayout keRl;
	
	@InjectView(R.id.phone_tv)
	TextView phoneTv;
	
	
	@InjectView(R.id.kf_phone_tv)
	TextView kfPhoneTv;
	
	
	@InjectView(R.id.name_tv)
	TextView nameTv;
	
	
	@InjectView(R.id.address_tv)
	TextView addressTv;
	
	public SettingFragment() {
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_set, container, false);
		// Must run before initValue, since every view field is null until injection assigns it.
		ButterKnife.inject(this, v);
		initValue();
		return v;
	}
	
	/**
	 * 初始化界面
	 */
	private void initValue(){
		// Reads the static BusinessConfig.business, so that object has to be set before this view
		// is created.
		addressTv.setText(BusinessConfig.business.getBusinessTitle());
		nameTv.setText(BusinessConfig.business.getContactsPerson());
		phoneTv.setText(BusinessConfig.business.getContactsPhone());
		kfPhoneTv.setText("400-000-0000");
		// The version name is appended with no separator; if getVersionName returns null,
		// concatenation shows the text null.
		versionTv.setText("半径圈商家版"+getVersionName());
		// isOpen selects which of the two fixed status strings is shown; onActivityResult repeats
		// this same choice.
		statusTv.setText(BusinessConfig.business.isOpen()?"正在营业":"暂停营业");
	}

	@OnClick(R.id.bing_member_rl)
	public void goBindMember(){
		startActivity(MyUserActivity.createIntent(getActivity()));
	}
	
	@OnClick(R.id.invitation_rl)
	public void goInvitaion(){
		startActivity(InvitationCodeActivity.createIntent(getActivity()));
	}
	
	@OnClick(R.id.status_rl)
	public void manageStatus(){
		// Request code 1 is the literal that onActivityResult checks. The current open state is
		// passed into the status screen.
		startActivityForResult(StoreStatusActivity.createIntent(getActivity(), BusinessConfig.business.isOpen()),1);
	}
	
	@OnClick(R.id.account_info_rl)
	public void gotoAccountInfo(){
		// When not logged in, only a short toast is shown and no screen opens.
		if (ActivityUtils.isLogin()) {
			startActivity(AccountInfoActivity.createIntent(getActivity()));
		}else{
			ToastUtils.showToast(getActivity(), "您还没有登录哦！", Toast.LENGTH_SHORT);
		}
	}
	@OnClick(R.id.setting_rl)
	public void goSetting(){
		startActivityForResult(SettingActivity.createIntent(getActivity()),SettingActivity.REQUEST_SETTING_CODE);
	}
	
	@OnClick(R.id.ke_rl)
	public void gotoKefu(){
		// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel://400-000-0000"));
		startActivity(intent);
	}
	
	private String getVersionName(){
		PackageManager pm = getActivity().getPackageManager();
		// A blank PackageInfo is the fallback: if the lookup throws NameNotFoundException, the
		// method returns its versionName, which is null.
		PackageInfo packageInfo = new PackageInfo();
		try {
			packageInfo = pm.getPackageInfo(getActivity().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo.versionName;
	}

	@Override
	public void fragmentSelected() {
		LogUtils.LOGD(TAG, TAG+" -- fragmentSelected");
		// Returns when the fragment is not attached, because every later step goes through
		// getActivity.
		if (getActivity() == null){
			return;
		}
		if (getActivity()!=null && getActivity() instanceof MainActivity) {
			MainActivity mainActivity = (MainActivity) getActivity();
			// The title bar is changed only when MainActivity's current item is 3; on any other
			// item the method logs and leaves it alone.
			if (mainActivity.getCurrentItem()!=3) {
				LogUtils.LOGD(TAG, "不在当前页面,不刷新标题");
				return;
			}
			
			// Hides four shared title-bar widgets in the activity's layout. Each findViewById
			// result is cast and used without a null check.
			LinearLayout titleTvLeftLl = (LinearLayout)getActivity().findViewById(R.id.public_title_left_tv_ll);
			titleTvLeftLl.setVisibility(View.GONE);
			LinearLayout titleRightLl = (LinearLayout)getActivity().findViewById(R.id.public_title_right_ll);
			titleRightLl.setVisibility(View.GONE);
			TextView titleTv = (TextView)getActivity().findViewById(R.id.public_sub_title_tv);
			titleTv.setVisibility(View.GONE);
			ImageView titleRightIv = (ImageView)getActivity().findViewById(R.id.public_title_right_iv);
			titleRightIv.setVisibility(View.GONE);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.LOGD(TAG, "onActivityResult");
		
		// Both branches read BusinessConfig.business and ignore data and resultCode, so the text
		// is refreshed even when the started screen returns without success.
		if (requestCode == 1) {
			statusTv.setText(BusinessConfig.business.isOpen()?"正在营业":"暂停营业");
		}else if(requestCode == SettingActivity.REQUEST_SETTING_CODE){
			phoneTv.setText(BusinessConfig.business.getContactsPhone());
			
		}
	}
}
