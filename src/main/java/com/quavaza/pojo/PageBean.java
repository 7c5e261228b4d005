/*
 * One page of results of type T, plus the page count and row count across all pages.
 */
package com.quavaza.pojo;

import java.util.List;

/**
 * 分页数据
 */
public class PageBean<T> {

	/** 当前页的数据 */
	private List<T> list;
	/** 总页数 */
	private int totalPage;
	/** 总记录数 */
	private int allRow;

	public List<T> getList() {
		return list;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public int getAllRow() {
		return allRow;
	}
}
