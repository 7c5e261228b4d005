/*
 * Carries an order summary: total income and order count, the order list, and one nested
 * ProductList per product with its sold and settled counts and amounts. Both classes are
 * Serializable with fixed serialVersionUIDs. The nested class is static, so it serializes without
 * an outer instance.
 */
package com.quavaza.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 订单统计
 */
public class OrderAnaly implements Serializable {

	/** 序列号 */
	private static final long serialVersionUID = 7391126018745003216L;

	/** 收入总金额 */
	private double incomeMoney;
	/** 收入总单数 */
	private int incomeOrderCount;
	/** 订单列表 */
	private List<OrderInfo> orderInfos;
	/** 商品统计列表 */
	private List<ProductList> productLists;

	public double getIncomeMoney() {
		return incomeMoney;
	}

	public int getIncomeOrderCount() {
		return incomeOrderCount;
	}

	public List<OrderInfo> getOrderInfos() {
		return orderInfos;
	}

	public List<ProductList> getProductLists() {
		return productLists;
	}

	/**
	 * 单个商品的统计：售出数量和金额，结算数量和金额
	 */
	public static class ProductList implements Serializable {

		/** 序列号 */
		private static final long serialVersionUID = -1571364429503470935L;

		/** 商品名称 */
		private String pname;
		/** 售出数量 */
		private int count;
		/** 售出金额 */
		private double price;
		/** 结算数量 */
		private int settleCount;
		/** 结算金额 */
		private double settlePrice;

		public String getPname() {
			return pname;
		}

		public int getCount() {
			return count;
		}

		/**
		 * This is the sales amount for all count items, per its field comment, not a unit price
		 * despite the name.
		 */
		public double getPrice() {
			return price;
		}

		public int getSettleCount() {
			return settleCount;
		}

		public double getSettlePrice() {
			// This is likewise the total for settleCount items.
			return settlePrice;
		}
	}
}
