/*
 * Wraps a server answer: a code string and a result of type T.
 */
package com.quavaza.pojo;

/**
 * 服务器返回结果 {"code":..., "result":...}
 */
public class ResponseResult<T> {

	/** 结果代码（success/error/authenticationFailure） */
	private String code;
	/** 结果数据 */
	private T result;

	public String getCode() {
		return code;
	}

	public T getResult() {
		return result;
	}
}
