/*
 * Carries a subsidy summary: total income amount, order count and a list of per-member subsidy
 * entries, stored and returned as given; the list setter keeps the caller's reference, and the
 * primitives read 0 until set.
 */
package com.quavaza.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 补贴数据
 */
public class SubsidyInfo implements Serializable {

	/** 序列号 */
	private static final long serialVersionUID = 5311753079202596015L;

	/** 收入总金额 */
	private double incomeMoney;
	/** 收入总单数 */
	private int incomeOrderCount;
	/** 成员补贴信息 */
	private List<MemberSubsidyInfo> memberSubsidyInfos;

	public double getIncomeMoney() {
		return incomeMoney;
	}

	public void setIncomeMoney(double incomeMoney) {
		this.incomeMoney = incomeMoney;
	}

	public int getIncomeOrderCount() {
		return incomeOrderCount;
	}

	public void setIncomeOrderCount(int incomeOrderCount) {
		this.incomeOrderCount = incomeOrderCount;
	}

	public List<MemberSubsidyInfo> getMemberSubsidyInfos() {
		return memberSubsidyInfos;
	}

	public void setMemberSubsidyInfos(List<MemberSubsidyInfo> memberSubsidyInfos) {
		this.memberSubsidyInfos = memberSubsidyInfos;
	}

}
