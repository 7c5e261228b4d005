/*
 * Holds order counts per status as public int fields read and written directly, each starting at
 * 0; nothing here keeps allCount equal to the sum of the others.
 */
package com.quavaza.pojo;

import java.io.Serializable;

public class OrderStatusCount implements Serializable {

	/** 序列号 */
	private static final long serialVersionUID = 540008427812979130L;
	/** 全部订单数量 */
	public int allCount;
	/** 预约订单数量 */
	public int reserveStatusCount;
	public int generateStatusCount;
	/** 待处理 */
	public int confirmStatusCount;
	/** 待配送 */
	public int processingStatusCount;
	/** 配送中 */
	public int sendingStatusCount;
	/** 已完成 */
	public int finishStatusCount;
	/** 已关闭 */
	public int closedStatusCount;
	/** 无效订单 */
	public int invalidStatusCount;
	/** 下单失败 */
	public int failedStatusCount;
	
}
