/*
 * Defines the string codes for an order's pay_type field (offline, two online channels and
 * balance) and for its status field. The status codes run from generate and confirm through
 * processing or sending to finish, or end as closed, failed or invalid.
 */
package com.quavaza.config;

/**
 * 存储订单类
 *
 * 	订单的支付方式pay_type字段
 * 	订单的状态status字段
 */
public class OrderConfig {
//	线下支付
	public static final String ORDER_PAY_TYPE_OFFLINE = "offline";
//	在线支付
	public static final String ORDER_PAY_TYPE_ONLINE_ALIPAY = "online_alipay";
	/**
	 * The integral payment code below is stored as online_balance, which also begins with online_.
	 */
	public static final String ORDER_PAY_TYPE_ONLINE_WEIXIN = "online_weixinpay";
//	积分支付
	public static final String ORDER_PAY_TYPE_ONLINE_INTEGRAL = "online_balance";

//	刚刚生成，还未确定
	public static final String ORDER_STATUS_GENERATE = "generate";
//	已经确定
	public static final String ORDER_STATUS_CONFIRM = "confirm";
//	订单完成进行中,用于类似洗车或者其他但会经历一个过程的服务
	public static final String ORDER_STATUS_PROCESSING = "processing";
//	订单在配送中或者等待提货
	public static final String ORDER_STATUS_SENDING = "sending";
//	订单的状态为订单完成或者交易成功
	public static final String ORDER_STATUS_FINISH = "finish";
//	订单的状态为订单交易关闭，此种情况表示的是没有支付成功
	public static final String ORDER_STATUS_CLOSED = "closed";
//	订单的状态为一切服务都符合加，但是卖家回退款了，此种情况暂不开放，管理员或者系统直接操作即可
	public static final String ORDER_STATUS_FAILED = "failed";
//	订单的状态为失效，主要指等待期间，无人来领取等情况
	public static final String ORDER_STATUS_INVALID = "invalid";
}
