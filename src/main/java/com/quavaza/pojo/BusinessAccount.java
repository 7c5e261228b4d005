/*
 * Holds a merchant's login account: its id, login name and password. It is Serializable with a
 * fixed serialVersionUID, so stored forms stay compatible as the class changes.
 */
package com.quavaza.pojo;

import java.io.Serializable;

/**
 * 商家登录帐号
 */
public class BusinessAccount implements Serializable {

	/** 序列号 */
	private static final long serialVersionUID = 4135806260911307745L;

	/** 帐号Id */
	private Integer id;
	/** 登录名（手机号） */
	private String loginName;
	/** 登录密码（md5） */
	private String loginPassword;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getLoginPassword() {
		return loginPassword;
	}

	/**
	 * Takes the MD5 hex digest, as the tests set it, not the plain password.
	 */
	public void setLoginPassword(String loginPassword) {
		this.loginPassword = loginPassword;
	}
}
