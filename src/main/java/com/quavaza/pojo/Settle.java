/*
 * Describes the current settlement period for an account: its amount, start and end times as text,
 * whether now falls inside the settlement window, and whether this period is already settled.
 */
package com.quavaza.pojo;

/**
 * 本期结算信息
 */
public class Settle {

	/** 申请结算的帐户Id */
	private int accountId;
	/** 本期结算金额 */
	private double money;
	/** 本期开始时间 yyyy/MM/dd HH:mm:ss */
	private String startTime;
	/** 本期结束时间 yyyy/MM/dd HH:mm:ss */
	private String endTime;
	/** 是否在结算时间内 */
	private boolean inSettleDate;
	/** 本期是否已经结算 */
	private boolean settled;

	public int getAccountId() {
		return accountId;
	}

	public double getMoney() {
		return money;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public boolean isInSettleDate() {
		return inSettleDate;
	}

	public boolean isSettled() {
		return settled;
	}
}
