/*
 * One settlement record: its id, period start and end as text, a status string and the amount.
 * Callers compare the status against the strings its field comment lists.
 */
package com.quavaza.pojo;

/**
 * 结算记录
 */
public class SettleRecord {

	/** 记录Id */
	private Integer id;
	/** 结算开始时间 yyyy/MM/dd HH:mm:ss */
	private String startTime;
	/** 结算结束时间 yyyy/MM/dd HH:mm:ss */
	private String endTime;
	/** 状态（init/launch/finish/cannel） */
	private String status;
	/** 结算金额 */
	private double settleMoney;

	public Integer getId() {
		return id;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getStatus() {
		return status;
	}

	public double getSettleMoney() {
		return settleMoney;
	}
}
