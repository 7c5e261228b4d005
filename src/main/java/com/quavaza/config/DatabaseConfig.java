package com.quavaza.config;

/**
 * 存储数据库相关信息
 *
 * 	数据库名称
 *
 */
public class DatabaseConfig {
//	数据库名称
	public final static String DATABASE_NAME = "radius_business.db";
}
