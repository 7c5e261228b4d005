/*
 * Describes one member bound to the merchant: phone, company name for company bindings, bind type
 * and bind time, all held as text and exposed only through getters.
 */
package com.quavaza.pojo;

/**
 * 绑定的会员
 */
public class Member {

	/** 会员手机号 */
	private String phone;
	/** 公司名称（公司绑定时） */
	private String companyName;
	/** 绑定类型（company/business） */
	private String bindType;
	/** 绑定时间 yyyy-MM-dd HH:mm:ss */
	private String bindTime;

	public String getPhone() {
		return phone;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getBindType() {
		return bindType;
	}

	public String getBindTime() {
		return bindTime;
	}
}
