/*
 * Holds mutable static version state: the debug flag, update notes, new and old version numbers,
 * update type, APK address and current version code.
 */
package com.quavaza.config;

import java.util.ArrayList;

/**
 * 	版本常量类
 */
public class VersionConfig {
	public static boolean isDebug = false;

// 	更新的信息
	public static ArrayList<String> UPDATE_INFO = new ArrayList<String>();

// 	新版本的版本号，可以与服务器版本做比对
	public static String NEW_VERSION_NUM = null;

//	老版本的版本号
	public static String OLD_VERSION_NUM = null;

//	更新类型
	public static Integer UPDATE_TYPE = 0;

//	apk存放的地址
	public static String UPDATE_APK_URL
							= "http://www.appvendor.example/radius_circle_business.apk";
//	当前版本号
	public static int versionCode = 0;

}
