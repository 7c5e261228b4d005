/*
 * Wraps the merchant-account HTTP calls. Each public method looks up its request address from
 * configuration with FileUtils.getConfigProperty under a fixed key, fills a string-to-string
 * parameter map, sends it through HttpRequestUtils.parsedResponseData and turns the returned JSON
 * into an object with Gson. login returns the parsed Business directly. The other methods return a
 * ResponseResult wrapper and read the account id from the static BusinessConfig.business, so that
 * field must already hold a business with an account before they are called. Every method brackets
 * its work with TimeLogUtils.startRecord and stopRecord, and returns null when the response is
 * empty or fails to parse.
 */
package com.quavaza.service;

import android.content.Context;
import android.text.TextUtils;

import com.quavaza.config.BusinessConfig;
import com.quavaza.config.ThreePartyConfig;
import com.quavaza.pojo.Business;
import com.quavaza.pojo.Member;
import com.quavaza.pojo.ResponseResult;
import com.quavaza.utils.FileUtils;
import com.quavaza.utils.HttpRequestUtils;
import com.quavaza.utils.LogUtils;
import com.quavaza.utils.StringUtils;
import com.quavaza.utils.TimeLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.testin.agent.TestinAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessService {

	/**
	 * Used only to resolve configuration keys through FileUtils.getConfigProperty; the instance
	 * keeps whatever Context the caller passes in.
	 */
	private Context context;
	/**
	 * Tag passed to LogUtils.LOGE whenever a response fails to parse.
	 */
	private static final String TAG = LogUtils.makeLogTag(BusinessService.class.getSimpleName());

	public BusinessService(Context context) {
		this.context = context;
	}

	/**
	 * 商家登陆
	 * @param loginPhone		登陆手机号
	 * @param loginPwd			登陆密码
	 * @param loginPhoneUuid	手机唯一标识
	 * @param loginGetuiId		个推id
	 */
	@SuppressWarnings("unchecked")
	public Business login(String loginPhone, String loginPwd, String loginPhoneUuid, String loginGetuiId) {
		// Opens a timing record that stopRecord closes before the return; an exception thrown by
		// the request call is not caught, so it leaves the method before stopRecord runs.
		TimeLogUtils.startRecord("登录");
		Business business = null;
		// The key "login" selects which configured value becomes the request address; each method
		// in this class uses a key identical to its own method name.
		String url = FileUtils.getConfigProperty(context, "login");
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The four arguments are sent under these exact parameter names; a null argument is stored
		// as a null map value, which HashMap accepts.
		paramsMap.put("loginPhone", loginPhone);
		paramsMap.put("loginPwd", loginPwd);
		paramsMap.put("loginPhoneUuid", loginPhoneUuid);
		paramsMap.put("loginGetuiId", loginGetuiId);
		String responseData = HttpRequestUtils.parsedResponseData(url, paramsMap);
		// TextUtils.isEmpty treats both null and a zero-length string as empty, so either case
		// skips parsing and leaves business null.
		if(!TextUtils.isEmpty(responseData)) {
			try {
				Gson gson = new Gson();
				// Unlike the other methods, the response is mapped straight onto Business with no
				// ResponseResult envelope. Nothing here stores the object in
				// BusinessConfig.business, so the caller receives it or null and must keep it
				// wherever the later calls expect it.
				business = gson.fromJson(responseData, Business.class);
			} catch (Exception e) {
				// Malformed JSON lands here: the exception is swallowed, business stays null, and
				// a breadcrumb is left with TestinAgent so the failure shows up in its reports.
				LogUtils.LOGE(TAG, "解析数据异常");
				TestinAgent.leaveBreadcrumb("商家登陆:解析数据异常");
			}
		}else {
			// Empty-response case: only a breadcrumb is recorded, and null is returned.
			TestinAgent.leaveBreadcrumb("商家登陆:数据为空");
		}
		TimeLogUtils.stopRecord();
		return business;
	}

	/**
	 * 查询帐户余额
	 */
	@SuppressWarnings("unchecked")
	public ResponseResult<Business> queryAccount(Integer businessAccountId, String account_business_pwd) {
		TimeLogUtils.startRecord("查询帐户余额");
		ResponseResult<Business> result = null;
		String url = FileUtils.getConfigProperty(context, "queryAccount");
		Map<String, String> paramsMap = new HashMap<String, String>();
		// String.valueOf on an Integer gives its digits, so 1024 becomes "1024"; a null id becomes
		// the text "null" rather than a null map value.
		paramsMap.put("businessAccountId", String.valueOf(businessAccountId));
		paramsMap.put("account_business_pwd", account_business_pwd);
		String responseData = HttpRequestUtils.parsedResponseData(url, paramsMap);
		// An empty or unparsable response returns null here without any breadcrumb, unlike login.
		if(!TextUtils.isEmpty(responseData)) {
			try {
				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps the generic argument Business available
				// at runtime, so Gson builds ResponseResult's contents as a Business;
				// ResponseResult.class alone would lose that type.
				result = gson.fromJson(responseData, new TypeToken<ResponseResult<Business>>(){}.getType());
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "解析数据异常");
			}
		}
		TimeLogUtils.stopRecord();
		return result;
	}

	/**
	 * 上传个推id
	 */
	@SuppressWarnings("unchecked")
	public ResponseResult<Boolean> uploadGeTuiId() {
		TimeLogUtils.startRecord("上传getuiId");
		ResponseResult<Boolean> result = null;
		String url = FileUtils.getConfigProperty(context, "uploadGeTuiId");
		Map<String, String> paramsMap = new HashMap<String, String>();
		// BusinessConfig.business and its account must be non-null here; if either is missing, a
		// NullPointerException is thrown before any request is sent and before stopRecord runs.
		paramsMap.put("businessAccountId", String.valueOf(BusinessConfig.business.getBusinessAccount().getId()));
		// The client id is read from the static ThreePartyConfig field at call time, so it must
		// already be set; a null value is sent as a null map entry.
		paramsMap.put("updateGeTuiId_geTuiId", ThreePartyConfig.USER_APP_GETUI_CLIENT_ID);
		String responseData = HttpRequestUtils.parsedResponseData(url, paramsMap);
		if(!StringUtils.isNull(responseData)){
			try {
				Gson gson = new Gson();
				result = gson.fromJson(responseData, new TypeToken<ResponseResult<Boolean>>(){}.getType());
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "解析数据异常");
			}
		}
		TimeLogUtils.stopRecord();
		return result;
	}

	/**
	 * 退出登录
	 */
	@SuppressWarnings("unchecked")
	public ResponseResult<Boolean> logout() {
		TimeLogUtils.startRecord("退出登录");
		ResponseResult<Boolean> result = null;
		String url = FileUtils.getConfigProperty(context, "logout");
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("businessAccountId", String.valueOf(BusinessConfig.business.getBusinessAccount().getId()));
		String responseData = HttpRequestUtils.parsedResponseData(url, paramsMap);
		if(!TextUtils.isEmpty(responseData)) {
			try {
				Gson gson = new Gson();
				result = gson.fromJson(responseData, new TypeToken<ResponseResult<Boolean>>(){}.getType());
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "解析数据异常");
			}
		}
		TimeLogUtils.stopRecord();
		return result;
	}

	/**
	 * 营业状态切换
	 */
	@SuppressWarnings("unchecked")
	public ResponseResult<Boolean> changeShopStatus(boolean status) {
		TimeLogUtils.startRecord("修改营业状态");
		ResponseResult<Boolean> result = null;
		String url = FileUtils.getConfigProperty(context, "changeShopStatus");
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("businessAccountId", String.valueOf(BusinessConfig.business.getBusinessAccount().getId()));
		// String.valueOf(boolean) sends the text "true" or "false".
		paramsMap.put("status", String.valueOf(status));
		String responseData = HttpRequestUtils.parsedResponseData(url, paramsMap);
		if(!TextUtils.isEmpty(responseData)) {
			try {
				Gson gson = new Gson();
				result = gson.fromJson(responseData, new TypeToken<ResponseResult<Boolean>>(){}.getType());
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "解析数据异常");
			}
		}
		TimeLogUtils.stopRecord();
		return result;
	}

	/**
	 * 修改密码
	 */
	@SuppressWarnings("unchecked")
	public ResponseResult<Boolean> modifyPwd(String modify_pwd, String modify_new_pwd) {
		TimeLogUtils.startRecord("修改密码");
		ResponseResult<Boolean> result = null;
		String url = FileUtils.getConfigProperty(context, "modifyPwd");
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("businessAccountId", String.valueOf(BusinessConfig.business.getBusinessAccount().getId()));
		// The current and new passwords travel in one request; the client performs no comparison
		// or check on them.
		paramsMap.put("modify_pwd", modify_pwd);
		paramsMap.put("modify_new_pwd", modify_new_pwd);
		String responseData = HttpRequestUtils.parsedResponseData(url, paramsMap);
		if(!TextUtils.isEmpty(responseData)) {
			try {
				Gson gson = new Gson();
				result = gson.fromJson(responseData, new TypeToken<ResponseResult<Boolean>>(){}.getType());
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "解析数据异常");
			}
		}
		TimeLogUtils.stopRecord();
		return result;
	}

	/**
	 * 修改联系电话
	 */
	@SuppressWarnings("unchecked")
	public ResponseResult<Boolean> modifyPhone(String contactPhone) {
		TimeLogUtils.startRecord("修改联系电话");
		ResponseResult<Boolean> result = null;
		String url = FileUtils.getConfigProperty(context, "modifyPhone");
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("businessAccountId", String.valueOf(BusinessConfig.business.getBusinessAccount().getId()));
		// The argument is sent under the parameter name modify_phone.
		paramsMap.put("modify_phone", contactPhone);
		String responseData = HttpRequestUtils.parsedResponseData(url, paramsMap);
		if(!TextUtils.isEmpty(responseData)) {
			try {
				Gson gson = new Gson();
				result = gson.fromJson(responseData, new TypeToken<ResponseResult<Boolean>>(){}.getType());
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "解析数据异常");
			}
		}
		TimeLogUtils.stopRecord();
		return result;
	}

	/**
	 *	查询绑定的用户列表
	 */
	@SuppressWarnings("unchecked")
	public ResponseResult<List<Member>> queryBindMember() {
		TimeLogUtils.startRecord("查询绑定用户");
		ResponseResult<List<Member>> result = null;
		String url = FileUtils.getConfigProperty(context, "queryBindMember");
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("businessAccountId", String.valueOf(BusinessConfig.business.getBusinessAccount().getId()));
		String responseData = HttpRequestUtils.parsedResponseData(url, paramsMap);
		if(!StringUtils.isNull(responseData)) {
			try {
				Gson gson = new Gson();
				// The TypeToken describes a list of Member nested in ResponseResult, so each
				// element is built as a Member rather than a generic map.
				result = gson.fromJson(responseData, new TypeToken<ResponseResult<List<Member>>>(){}.getType());
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "解析数据异常");
			}
		}
		TimeLogUtils.stopRecord();
		return result;
	}

}
