package com.quavaza.config;

/**
 * 	存储服务器端传回的返回结果
 */
public class ResultConfig {
//	表示服务器端返回的结果success
	public static final String Success = "success";
//	表示服务器端返回的结果error
	public static final String Error = "error";
//	表示服务器端返回的认证失败
	public static final String AuthenticationFailure = "authenticationFailure";

}
