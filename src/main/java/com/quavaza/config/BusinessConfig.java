/*
 * Holds two bind-type constants and the single static Business record that activities read and
 * replace.
 */
package com.quavaza.config;

import com.quavaza.pojo.Business;

/**
 * 商家个人中心的全局变量
 *	存储商家基本信息
 */
public class BusinessConfig {
//	商家绑定类型
	public final static String MEMBER_BIND_TYPE_COMPANY = "company";
	public final static String MEMBER_BIND_TYPE_BUSINESS = "business";
//	存储商家信息
	public static Business business;
}
