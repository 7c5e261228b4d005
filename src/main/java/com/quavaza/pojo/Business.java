/*
 * Holds merchant data as one Serializable object: the login result, the account, shop details, the
 * settle bank account and the balances. Only contactsPhone and open have setters here; every other
 * field has only a getter.
 */
package com.quavaza.pojo;

import java.io.Serializable;

/**
 * 商家信息（登录结果、帐号、店铺、结算帐户、余额）
 */
public class Business implements Serializable {

	/** 序列号 */
	private static final long serialVersionUID = -6620466163307455126L;

	/** 登录结果 */
	public enum LoginResult {
		/**
		 * Enum constants serialize by name, so renaming one, UNKONWN included, breaks code and
		 * stored data that use it.
		 */
		EMPTY_PHONE, EMPTY_PWD, NO_REGISTER, WRONG_PWD, UNKONWN, NO_BUSINESS, SUCCESS
	}

	/** 登录结果 */
	private LoginResult loginResult;
	/** 登录帐号 */
	private BusinessAccount businessAccount;
	/** 店铺名称 */
	private String businessTitle;
	/** 联系人 */
	private String contactsPerson;
	/** 联系电话 */
	private String contactsPhone;
	/** 是否营业 */
	private boolean open;
	/** 邀请码 */
	private String uniqueCode;
	/** 结算帐户姓名 */
	private String accountName;
	/** 开户银行 */
	private String accountBankName;
	/** 银行卡号 */
	private String accountBankCard;
	/** 隐藏部分数字的银行卡号 */
	private String accountBankCardHiden;
	/** 帐户余额 */
	private double balance;
	/** 冻结金额 */
	private double balanceLock;

	public LoginResult getLoginResult() {
		return loginResult;
	}

	public BusinessAccount getBusinessAccount() {
		return businessAccount;
	}

	public String getBusinessTitle() {
		return businessTitle;
	}

	public String getContactsPerson() {
		return contactsPerson;
	}

	public String getContactsPhone() {
		return contactsPhone;
	}

	public void setContactsPhone(String contactsPhone) {
		this.contactsPhone = contactsPhone;
	}

	public boolean isOpen() {
		return open;
	}

	/**
	 * One of only two setters, so the open flag can be changed on an existing object.
	 */
	public void setOpen(boolean open) {
		this.open = open;
	}

	public String getUniqueCode() {
		return uniqueCode;
	}

	public String getAccountName() {
		return accountName;
	}

	public String getAccountBankName() {
		return accountBankName;
	}

	public String getAccountBankCard() {
		return accountBankCard;
	}

	/**
	 * The masked card number is a separate field; nothing here derives it from accountBankCard.
	 */
	public String getAccountBankCardHiden() {
		return accountBankCardHiden;
	}

	public double getBalance() {
		return balance;
	}

	/**
	 * Kept apart from balance; nothing in this class adds or subtracts the two.
	 */
	public double getBalanceLock() {
		return balanceLock;
	}
}
