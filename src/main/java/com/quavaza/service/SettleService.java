/*
 * Wraps four settlement endpoints of the backend for the current business account. Each method
 * follows the same steps: open a TimeLogUtils timing entry, look up the endpoint URL in the config
 * properties by a fixed key, build form parameters that always include the logged-in
 * businessAccountId, post them through HttpRequestUtils, and let Gson turn the JSON reply into a
 * typed ResponseResult. A null return means there was no reply body or the body did not parse, so
 * callers must check for null before reading the result.
 */
package com.quavaza.service;

import android.content.Context;
import android.text.TextUtils;

import com.quavaza.config.BusinessConfig;
import com.quavaza.pojo.OrderInfo;
import com.quavaza.pojo.ResponseResult;
import com.quavaza.pojo.Settle;
import com.quavaza.pojo.SettleRecord;
import com.quavaza.utils.FileUtils;
import com.quavaza.utils.HttpRequestUtils;
import com.quavaza.utils.LogUtils;
import com.quavaza.utils.TimeLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps only the Context used for config lookup. Every call blocks on network I/O, so Android
 * requires these methods to run off the main thread.
 */
public class SettleService {
    private static final String TAG = LogUtils.makeLogTag(SettleService.class.getSimpleName());
    private Context context;
    public SettleService(Context context){
        this.context = context;
    }

    /**
     * 查询结算信息(本期，累计，状态，申请结算账号)
     * @return
     */
    public ResponseResult<Settle> querySettle(){
        TimeLogUtils.startRecord("查询结算信息");
        ResponseResult<Settle> result = null;
        // The URL comes from the config property named querySettle. Changing that entry redirects
        // the call without touching this code.
        String url = FileUtils.getConfigProperty(context, "querySettle");
        Map<String, String> paramsMap = new HashMap<String, String>();
        // BusinessConfig.business must already hold an account, since its id is read directly;
        // this call therefore belongs after login.
        paramsMap.put("businessAccountId",
                String.valueOf(BusinessConfig.business.getBusinessAccount().getId()));
        // Gives null on a network error or on most non-200 statuses. On HTTP 504 it gives the text
        // time_out, which is not JSON, so parsing below fails and result stays null.
        String response = HttpRequestUtils.parsedResponseData(url, paramsMap);
        if(!TextUtils.isEmpty(response)){
            try {
                // The anonymous TypeToken subclass keeps the generic argument Settle at run time.
                // Gson needs it to build ResponseResult<Settle> instead of filling the data part
                // with a plain map.
                result = new Gson().fromJson(response, new TypeToken<ResponseResult<Settle>>() {}.getType());
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "解析数据异常");
            }
        }
        // Pairs with startRecord above. The parsed, empty and failed paths all reach this line, so
        // the timing stack stays balanced.
        TimeLogUtils.stopRecord();
        return result;
    }

    /**
     * 申请结算
     * @param accountId 申请结算账号id
     * @return
     */
    public ResponseResult<Boolean> applySettle(int accountId){
        TimeLogUtils.startRecord("申请结算");
        ResponseResult<Boolean> result = null;
        String url = FileUtils.getConfigProperty(context, "applySettle");
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("businessAccountId",
                String.valueOf(BusinessConfig.business.getBusinessAccount().getId()));
        // accountId is the account chosen to receive the payout, sent as its decimal string next
        // to the business account id.
        paramsMap.put("accountId", String.valueOf(accountId));
        String response = HttpRequestUtils.parsedResponseData(url, paramsMap);
        if(!TextUtils.isEmpty(response)){
            try {
                result = new Gson().fromJson(response, new TypeToken<ResponseResult<Boolean>>() {}.getType());
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "解析数据异常");
            }
        }
        TimeLogUtils.stopRecord();
        return result;
    }

    /**
     * 查询结算记录
     * @return
     */
    public ResponseResult<List<SettleRecord>> querySettleRecord(){
        TimeLogUtils.startRecord("查询结算记录");
        ResponseResult<List<SettleRecord>> result = null;
        String url = FileUtils.getConfigProperty(context, "querySettleRecord");
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("businessAccountId",
                String.valueOf(BusinessConfig.business.getBusinessAccount().getId()));
        String response = HttpRequestUtils.parsedResponseData(url, paramsMap);
        if(!TextUtils.isEmpty(response)){
            try {
                // The data part is expected as a JSON array of SettleRecord. Any other shape makes
                // Gson throw, the error is logged, and the method returns null.
                result = new Gson().fromJson(response, new TypeToken<ResponseResult<List<SettleRecord>>>() {}.getType());
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "解析数据异常");
            }
        }
        TimeLogUtils.stopRecord();
        return result;
    }

    /**
     * 查询本期账单
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return
     */
    public ResponseResult<List<OrderInfo>> querySettleOrder(String startTime, String endTime){
        TimeLogUtils.startRecord("查询本期账单");
        ResponseResult<List<OrderInfo>> result = null;
        String url = FileUtils.getConfigProperty(context, "querySettleOrder");
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("businessAccountId",
                String.valueOf(BusinessConfig.business.getBusinessAccount().getId()));
        // startTime and endTime are passed on unchanged. A null value is dropped by
        // HttpRequestUtils instead of being sent, so the server then gets no bound at all.
        paramsMap.put("startTime", startTime);
        paramsMap.put("endTime", endTime);
        String response = HttpRequestUtils.parsedResponseData(url, paramsMap);
        if(!TextUtils.isEmpty(response)){
            try {
                result = new Gson().fromJson(response, new TypeToken<ResponseResult<List<OrderInfo>>>() {}.getType());
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "解析数据异常");
            }
        }
        TimeLogUtils.stopRecord();
        return result;
    }
}
