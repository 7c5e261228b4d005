/*
 * Holds one member's subsidy figures as a serializable bean: an id, a phone number, a product
 * count, two money amounts and an income flag.
 */
package com.quavaza.pojo;

import java.io.Serializable;

/**
 * 会员补贴明细
 */
public class MemberSubsidyInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps the serialized form's identity independent of
	 * compiler-generated defaults, so compatible field changes do not break deserialization.
	 */
	private static final long serialVersionUID = -3255416048863251599L;

	private int memberId;
	private String memberPhone;
	private int totalProductCount;
	private double subsidyMoney;
	private double differentialMoney;
	/**
	 * A new instance counts as income until setIncome(false) is called.
	 */
	private boolean isIncome = true;

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public String getMemberPhone() {
		return memberPhone;
	}

	public void setMemberPhone(String memberPhone) {
		this.memberPhone = memberPhone;
	}

	public int getTotalProductCount() {
		return totalProductCount;
	}

	public void setTotalProductCount(int totalProductCount) {
		this.totalProductCount = totalProductCount;
	}

	public double getSubsidyMoney() {
		return subsidyMoney;
	}

	public void setSubsidyMoney(double subsidyMoney) {
		this.subsidyMoney = subsidyMoney;
	}

	public double getDifferentialMoney() {
		return differentialMoney;
	}

	public void setDifferentialMoney(double differentialMoney) {
		this.differentialMoney = differentialMoney;
	}

	/**
	 * By bean naming rules, this boolean getter and setIncome describe a property called income,
	 * not isIncome.
	 */
	public boolean isIncome() {
		return isIncome;
	}

	public void setIncome(boolean isIncome) {
		this.isIncome = isIncome;
	}
}
