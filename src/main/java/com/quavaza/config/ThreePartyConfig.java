package com.quavaza.config;

/**
 * 	存在第三方接口所需要的特殊字段
 * 	需要上传到服务器上
 */
public class ThreePartyConfig {
//	商家端个推客户识别
	public static  String USER_APP_GETUI_CLIENT_ID = "";
}
