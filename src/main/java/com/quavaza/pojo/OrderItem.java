/*
 * One product line of an order: its name and quantity, and the line's total and settlement total
 * as doubles. It is Serializable with a fixed serialVersionUID and has only getters.
 */
package com.quavaza.pojo;

import java.io.Serializable;

/**
 * 订单商品明细
 */
public class OrderItem implements Serializable {

	/** 序列号 */
	private static final long serialVersionUID = -2754300153357262853L;

	/** 商品名称 */
	private String productName;
	/** 商品数量 */
	private int productCount;
	/** 商品总金额 */
	private double itemTotalPrice;
	/** 商品结算总金额 */
	private double itemTotalSettlePrice;

	public String getProductName() {
		return productName;
	}

	public int getProductCount() {
		return productCount;
	}

	/**
	 * This is the total for the whole line, not a per-unit price.
	 */
	public double getItemTotalPrice() {
		return itemTotalPrice;
	}

	public double getItemTotalSettlePrice() {
		return itemTotalSettlePrice;
	}
}
