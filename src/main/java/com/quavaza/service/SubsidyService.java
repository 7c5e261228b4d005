/*
 * Fetches subsidy and reward data for the current business account over a time window. The request
 * flow matches the settlement calls: a timing entry, the URL from config by key, a form post
 * carrying businessAccountId, then Gson into a typed ResponseResult. Null comes back when the
 * reply is empty or cannot be parsed.
 */
package com.quavaza.service;

import android.content.Context;
import android.text.TextUtils;

import com.quavaza.config.BusinessConfig;
import com.quavaza.pojo.OrderInfo;
import com.quavaza.pojo.ResponseResult;
import com.quavaza.pojo.SubsidyInfo;
import com.quavaza.utils.FileUtils;
import com.quavaza.utils.HttpRequestUtils;
import com.quavaza.utils.LogUtils;
import com.quavaza.utils.TimeLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubsidyService {
    private static final String TAG = LogUtils.makeLogTag(SubsidyService.class.getSimpleName());
    private Context context;
    public SubsidyService(Context context){
        this.context = context;
    }

    /**
     * 查询补贴奖励订单
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return
     */
    public ResponseResult<SubsidyInfo> querySubsidyAccount(String startTime, String endTime){
        TimeLogUtils.startRecord("查询补贴奖励订单");
        ResponseResult<SubsidyInfo> result = null;
        String url = FileUtils.getConfigProperty(context, "querySubsidyAccount");
        Map<String, String> paramsMap = new HashMap<String, String>();
        // Needs a logged-in business account, because the id is read straight from
        // BusinessConfig.business.
        paramsMap.put("businessAccountId",
                String.valueOf(BusinessConfig.business.getBusinessAccount().getId()));
        paramsMap.put("startTime", startTime);
        paramsMap.put("endTime", endTime);
        String response = HttpRequestUtils.parsedResponseData(url, paramsMap);
        if(!TextUtils.isEmpty(response)){
            try {
                // The data part parses as a single SubsidyInfo summary for the window, not as a
                // list.
                result = new Gson().fromJson(response, new TypeToken<ResponseResult<SubsidyInfo>>() {}.getType());
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "解析数据异常");
            }
        }
        TimeLogUtils.stopRecord();
        return result;
    }

    /**
     * 查询奖励详情
     * @param memberId 骑士id
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return
     */
    public ResponseResult<List<OrderInfo>> querySubsidyAccountInfo(int memberId, String startTime, String endTime){
        TimeLogUtils.startRecord("查询奖励详情");
        ResponseResult<List<OrderInfo>> result = null;
        String url = FileUtils.getConfigProperty(context, "querySubsidyAccountInfo");
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("businessAccountId",
                String.valueOf(BusinessConfig.business.getBusinessAccount().getId()));
        // memberId is an int, so it is always sent. startTime and endTime may be null, and
        // HttpRequestUtils then leaves them out of the form.
        paramsMap.put("memberId", String.valueOf(memberId));
        paramsMap.put("startTime", startTime);
        paramsMap.put("endTime", endTime);
        // Five fields are posted: the four above plus operating_key, which HttpRequestUtils adds
        // to this same map before encoding.
        String response = HttpRequestUtils.parsedResponseData(url, paramsMap);
        if(!TextUtils.isEmpty(response)){
            try {
                result = new Gson().fromJson(response, new TypeToken<ResponseResult<List<OrderInfo>>>() {}.getType());
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "解析数据异常");
            }
        }
        // Closes the timing entry opened at the top, whether parsing succeeded or not.
        TimeLogUtils.stopRecord();
        return result;
    }

}
