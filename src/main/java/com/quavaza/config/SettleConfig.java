/*
 * Lists the four status strings a settlement withdrawal application moves through, from init to
 * finish or cannel.
 */
package com.quavaza.config;

/**
 * 	商家结算的相关配置
 */
public class SettleConfig {
//	提现审核流程状态，初始化，请求，完成，取消
	public static final String SETTLE_APPLY_STATUS_INIT = "init";
	public static final String SETTLE_APPLY_STATUS_LAUNCH = "launch";
	public static final String SETTLE_APPLY_STATUS_FINISH = "finish";
	public static final String SETTLE_APPLY_STATUS_CANNEL = "cannel";
}
