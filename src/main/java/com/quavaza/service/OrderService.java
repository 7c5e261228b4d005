/*
 * Wraps the order HTTP calls for the logged-in merchant. Each method takes its request address
 * from configuration with FileUtils.getConfigProperty, then adds the account id from the static
 * BusinessConfig.business plus its own arguments to a parameter map. It sends that map through
 * HttpRequestUtils.parsedResponseData and parses the JSON with Gson into a ResponseResult of the
 * matching type. The four list queries (by status, new, history and processed) then run
 * setInterfaceValue on every OrderInfo received before returning. BusinessConfig.business and its
 * account must be non-null before any call. Each call is timed between TimeLogUtils.startRecord
 * and stopRecord, and an empty or unparsable response yields null.
 */
package com.quavaza.service;

import android.content.Context;
import android.text.TextUtils;

import com.quavaza.config.BusinessConfig;
import com.quavaza.pojo.OrderAnaly;
import com.quavaza.pojo.OrderInfo;
import com.quavaza.pojo.OrderStatusCount;
import com.quavaza.pojo.PageBean;
import com.quavaza.pojo.ResponseResult;
import com.quavaza.utils.FileUtils;
import com.quavaza.utils.HttpRequestUtils;
import com.quavaza.utils.LogUtils;
import com.quavaza.utils.StringUtils;
import com.quavaza.utils.TimeLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderService {
	
	/**
	 * Tag passed to LogUtils.LOGE whenever a response fails to parse.
	 */
	private static final String TAG = LogUtils.makeLogTag(OrderService.class.getSimpleName());
	/* 上下文对象 */
	private Context context;
	
	/**
	 * The context is used only for the configuration lookups that yield each request address.
	 */
	public OrderService(Context context) {
		this.context = context;
	}
	
	/**
	 * 根据订单状态查询订单列表
	 */
	@SuppressWarnings("unchecked")
	public ResponseResult<PageBean<OrderInfo>> queryOrderListByStatus(Integer currentPage, String status) {
		TimeLogUtils.startRecord("根据订单状态查询订单列表");
		ResponseResult<PageBean<OrderInfo>> result = null;
		// Configuration keys here are identical to the method names; the lookup is by exact
		// string, so renaming either side changes which address is used.
		String url = FileUtils.getConfigProperty(context, "queryOrderListByStatus");
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The account id is read fresh on every call, so a null BusinessConfig.business or account
		// throws NullPointerException before the request and before stopRecord.
		paramsMap.put("businessAccountId", String.valueOf(BusinessConfig.business.getBusinessAccount().getId()));
		// currentPage is an Integer here, so String.valueOf yields "2" for 2 but the text "null"
		// for a null page; the other paged methods take an int and cannot send "null".
		paramsMap.put("currentPage", String.valueOf(currentPage));
		// status is sent unchanged; a null status stays a null map value.
		paramsMap.put("status", status);
		String responseData = HttpRequestUtils.parsedResponseData(url, paramsMap);
		if (!TextUtils.isEmpty(responseData)) {
			try {
				Gson gson = new Gson();
				// The nested TypeToken makes Gson build the page's list elements as OrderInfo
				// objects rather than generic maps.
				result = gson.fromJson(responseData, new TypeToken<ResponseResult<PageBean<OrderInfo>>>(){}.getType());
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "解析数据异常");
			}
			// This block sits outside the try. When parsing failed, result is still null and the
			// check skips the loop. The three null checks guard a missing wrapper, a missing page
			// and a missing list in turn. An exception from setInterfaceValue is not caught and
			// reaches the caller.
			if (result != null && result.getResult() != null 
					&& result.getResult().getList() != null) {
				for (OrderInfo orderInfo : result.getResult().getList()) {
					// Each order is updated in place, so the caller receives orders that have
					// already passed through setInterfaceValue.
					orderInfo.setInterfaceValue();
				}
			}
		}
		TimeLogUtils.stopRecord();
		return result;
	}
	
	/**
	 * 查询新订单
	 */
	@SuppressWarnings("unchecked")
	public ResponseResult<PageBean<OrderInfo>> queryNewOrder(int currentPage) {
		TimeLogUtils.startRecord("查询新订单");
		ResponseResult<PageBean<OrderInfo>> result = null;
		String url = FileUtils.getConfigProperty(context, "queryNewOrder");
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("businessAccountId", String.valueOf(BusinessConfig.business.getBusinessAccount().getId()));
		// currentPage is an int, so page 1 is sent as "1".
		paramsMap.put("currentPage", String.valueOf(currentPage));
		String responseData = HttpRequestUtils.parsedResponseData(url, paramsMap);
		if (!TextUtils.isEmpty(responseData)) {
			try {
				Gson gson = new Gson();
				result = gson.fromJson(responseData, new TypeToken<ResponseResult<PageBean<OrderInfo>>>(){}.getType());
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "解析数据异常");
			}
			// Same guard and in-place setInterfaceValue pass as in queryOrderListByStatus.
			if (result != null && result.getResult() != null 
					&& result.getResult().getList() != null) {
				for (OrderInfo orderInfo : result.getResult().getList()) {
					orderInfo.setInterfaceValue();
				}
			}
		}
		TimeLogUtils.stopRecord();
		return result;
	}
	
	/**
	 * 统计订单
	 */
	@SuppressWarnings("unchecked")
	public ResponseResult<OrderAnaly> analyzeOrder(String startTime, String endTime) {
		TimeLogUtils.startRecord("统计订单");
		ResponseResult<OrderAnaly> result = null;
		String url = FileUtils.getConfigProperty(context, "analyzeOrder");
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("businessAccountId", String.valueOf(BusinessConfig.business.getBusinessAccount().getId()));
		// The time bounds are put into the map as given, so null stays a null entry;
		// queryHistoryOrder instead converts null to text.
		paramsMap.put("startTime", startTime);
		paramsMap.put("endTime", endTime);
		String responseData = HttpRequestUtils.parsedResponseData(url, paramsMap);
		if (!TextUtils.isEmpty(responseData)) {
			try {
				Gson gson = new Gson();
				result = gson.fromJson(responseData, new TypeToken<ResponseResult<OrderAnaly>>(){}.getType());
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "解析数据异常");
			}
		}
		TimeLogUtils.stopRecord();
		return result;
	}
	
	/**
	 * 订单无效
	 */
	@SuppressWarnings("unchecked")
	public ResponseResult<Boolean> invilOrder(int orderId, String invalidReason) {
		TimeLogUtils.startRecord("无效");
		ResponseResult<Boolean> result = null;
		String url = FileUtils.getConfigProperty(context, "invilOrder");
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("businessAccountId", String.valueOf(BusinessConfig.business.getBusinessAccount().getId()));
		paramsMap.put("orderId", String.valueOf(orderId));
		// The reason text is sent unchanged, together with the order id, in a single request.
		paramsMap.put("invalidReason", invalidReason);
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
	 *	开始处理订单
	 */
	@SuppressWarnings("unchecked")
	public ResponseResult<Boolean> startDealOrder(int orderId) {
		TimeLogUtils.startRecord("开始处理");
		ResponseResult<Boolean> result = null;
		String url = FileUtils.getConfigProperty(context, "startDealOrder");
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("businessAccountId", String.valueOf(BusinessConfig.business.getBusinessAccount().getId()));
		// The int order id is sent as its digits, so 57 becomes "57".
		paramsMap.put("orderId", String.valueOf(orderId));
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
	 *	标记水送出
	 */
	@SuppressWarnings("unchecked")
	public ResponseResult<Boolean> labeledWaterSent(int orderId) {
		TimeLogUtils.startRecord("标记水送出");
		ResponseResult<Boolean> result = null;
		String url = FileUtils.getConfigProperty(context, "labeledWaterSent");
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("businessAccountId", String.valueOf(BusinessConfig.business.getBusinessAccount().getId()));
		paramsMap.put("orderId", String.valueOf(orderId));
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
	 * 查询历史订单
	 */
	@SuppressWarnings("unchecked")
	public ResponseResult<List<OrderInfo>> queryHistoryOrder(String startTime, String endTime) {
		TimeLogUtils.startRecord("查询历史订单");
		ResponseResult<List<OrderInfo>> result = null;
		String url = FileUtils.getConfigProperty(context, "queryHistoryOrder");
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("businessAccountId", String.valueOf(BusinessConfig.business.getBusinessAccount().getId()));
		// String.valueOf(Object) turns a null startTime or endTime into the four-letter text
		// "null", so the server receives that text instead of the null entry analyzeOrder would
		// send.
		paramsMap.put("startTime", String.valueOf(startTime));
		paramsMap.put("endTime", String.valueOf(endTime));
		String responseData = HttpRequestUtils.parsedResponseData(url, paramsMap);
		if (!StringUtils.isNull(responseData)) {
			try {
				Gson gson = new Gson();
				// The result is a plain list of OrderInfo, not a PageBean, and no page number is
				// sent with this query.
				result = gson.fromJson(responseData, new TypeToken<ResponseResult<List<OrderInfo>>>(){}.getType());
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "解析数据异常");
			}
			// The size check means an empty list is returned untouched; a null list or wrapper is
			// also skipped.
			if (result != null && result.getResult() != null && result.getResult().size() > 0) {
				for (OrderInfo orderInfo : result.getResult()) {
					orderInfo.setInterfaceValue();
				}
			}
		}
		TimeLogUtils.stopRecord();
		return result;
	}
	
	/**
	 * 查询各个状态下的订单数量
	 */
	@SuppressWarnings("unchecked")
	public ResponseResult<OrderStatusCount> queryProcessingOrderStatusCount() {
		TimeLogUtils.startRecord("各个状态下的数量");
		ResponseResult<OrderStatusCount> result = null;
		String url = FileUtils.getConfigProperty(context, "queryProcessingOrderStatusCount");
		Map<String, String> paramsMap = new HashMap<String, String>();
		// Only the account id is sent; the counts cover whatever the server reports for that
		// account.
		paramsMap.put("businessAccountId", String.valueOf(BusinessConfig.business.getBusinessAccount().getId()));
		String responseData = HttpRequestUtils.parsedResponseData(url, paramsMap);
		if (!TextUtils.isEmpty(responseData)) {
			try {
				Gson gson = new Gson();
				result = gson.fromJson(responseData, new TypeToken<ResponseResult<OrderStatusCount>>(){}.getType());
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "解析数据异常");
			}
		}
		TimeLogUtils.stopRecord();
		return result;
	}
	
	/**
	 * 已处理订单列表
	 */
	@SuppressWarnings("unchecked")
	public ResponseResult<PageBean<OrderInfo>> processedOrderList(int currentPage) {
		TimeLogUtils.startRecord("已处理订单列表");
		ResponseResult<PageBean<OrderInfo>> result = null;
		String url = FileUtils.getConfigProperty(context, "processedOrderList");
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("businessAccountId", String.valueOf(BusinessConfig.business.getBusinessAccount().getId()));
		paramsMap.put("currentPage", String.valueOf(currentPage));
		String responseData = HttpRequestUtils.parsedResponseData(url, paramsMap);
		if (!TextUtils.isEmpty(responseData)) {
			try {
				Gson gson = new Gson();
				result = gson.fromJson(responseData, new TypeToken<ResponseResult<PageBean<OrderInfo>>>(){}.getType());
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "解析数据异常");
			}
			// Same guard as the other page queries plus a size check, so an empty page is returned
			// without any setInterfaceValue calls.
			if (result != null && result.getResult() != null 
					&& result.getResult().getList() != null && result.getResult().getList().size() > 0) {
				for (OrderInfo orderInfo : result.getResult().getList()) {
					orderInfo.setInterfaceValue();
				}
			}
		}
		TimeLogUtils.stopRecord();
		return result;
	}

	/**
	 *	查看订单详情
	 */
	@SuppressWarnings("unchecked")
	public ResponseResult<OrderInfo> queryOrderDetail(int orderId) {
		TimeLogUtils.startRecord("订单详情");
		ResponseResult<OrderInfo> result = null;
		String url = FileUtils.getConfigProperty(context, "queryOrderDetail");
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("businessAccountId", String.valueOf(BusinessConfig.business.getBusinessAccount().getId()));
		paramsMap.put("orderId", String.valueOf(orderId));
		String responseData = HttpRequestUtils.parsedResponseData(url, paramsMap);
		if(!StringUtils.isNull(responseData)) {
			try {
				Gson gson = new Gson();
				// The single order is returned without setInterfaceValue being applied, unlike the
				// orders from the list queries.
				result = gson.fromJson(responseData, new TypeToken<ResponseResult<OrderInfo>>(){}.getType());
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "解析数据异常");
			}
		}
		TimeLogUtils.stopRecord();
		return result;
	}
	
}
