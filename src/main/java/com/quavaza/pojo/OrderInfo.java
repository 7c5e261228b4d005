/*
 * Holds one order as a serializable bean with plain fields for identity, member, product, price,
 * payment, settlement, subsidy, timeline, address, assigned staff, comment, closing and
 * deposit-return data, each read and written through its own getter and setter. Most fields are
 * stored and returned unchanged. The one method with logic, setInterfaceValue, reads orderStatus
 * and derives the five list-display fields from it: status text colour, pay-type background,
 * right-button text, button background and button text colour. It also rewrites orderStatusStr.
 * Those display fields are only recomputed by that call, so it must run after orderStatus is set
 * and again whenever the status changes.
 */
package com.quavaza.pojo;

import com.zalvinor.business.R;

import java.io.Serializable;
import java.util.List;

/**
 * 订单数据
 */
public class OrderInfo implements Serializable {

	/**
	 * Fixed stream version for Java serialization; changing it makes instances serialized under
	 * the old value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 3950518358142952862L;

	/** 主键Id */
	private Integer id;
	/** 订单编号 */
	private String orderCard;
	/** 会员Id */
	private Integer memberId;
	/** 会员手机号 */
	private String memberPhone;
	/** 订单来源（android/ios/wechat） */
	private String orderFrom;
	/** 订单备注 */
	private String orderRemark;
	/** 个推客户端Id */
	private String getuiClientId;
	/** 查询时间的开始时间 */
	private String beginTime;
	/** 查询时间的结束时间 */
	private String endTime;

	/** 商品照片地址 */
	private String productPicture;
	/** 商品名称 */
	private String productName;
	/** 商品规格 */
	private String productFormat;
	/** 商品数量 */
	private int productCount;
	/** 商品总数 */
	private int productTotalCount;
	/** 商品总金额（不含运费） */
	private double productsPrice;
	/** 订单总金额（包含运费） */
	private double orderTotalPrice;
	/** 按天计算的订单总金额 */
	private Double itemTotalPrice;
	/** 按天计算的订单天数 */
	private Integer numOfDay;

	/** 订单支付类型（cash/business） */
	private String orderPayType;
	/** 在线支付金额 */
	private double onlinePayPrice;
	/** 在线支付完成时间 */
	private String finishOnlinePayTime;

	/** 使用的余额数量 */
	private double balanceNum;
	/** 得到的积分数量 */
	private int getIntegral;

	/** 业务人员结算状态（pass/factorage/fail） */
	private String settleStatus;
	/** 结算业务人员的总金额 */
	private double orderTotalSettlePrice;
	/** 订单补贴总金额 */
	private double orderTotalSubsidyPrice;
	/** 补贴状态（pass/fail） */
	private String subsidyStatus;
	/** 订单状态（reserve/generate/confirm/processing/sending/finish/closed/
	 * invalid/failed） */
	private String orderStatus;
	/** 订单状态对应的中文描述 */
	private String orderStatusStr;
	/** 客户预约订单时间 */
	private String bookTime;
	/** 系统生成订单时间 */
	private String generateTime;
	/** 业务人员系统确认订单时间 */
	private String confirmTime;
	/** 业务人员标记处理订单时间 */
	private String processTime;
	/** 业务人员标记订单无效时间 */
	private String invalidTime;
	/** 业务人员标记发货时间 */
	private String sendTime;
	/** 客户确认收货时间 */
	private String finishTime;
	/** 业务人员标记关闭时间 */
	private String closedTime;
	/** 订单各时间的中文描述 */
	private String generateTimeStr;
	/**
	 * Like generateTimeStr, these hold display text for the matching raw time fields, but nothing
	 * in this class derives them from those fields, so code that sets a raw time must also set its
	 * Str partner for the two to agree.
	 */
	private String confirmTimeStr;
	private String processTimeStr;
	private String invalidTimeStr;
	private String sendTimeStr;
	private String finishTimeStr;
	private String closedTimeStr;
	/**
	 * commentTimeStr and returnTimeStr pair with commentTime and returnTime, which are declared
	 * further down in the comment and deposit-return groups.
	 */
	private String commentTimeStr;
	private String returnTimeStr;

	/** 客户地址Id */
	private Integer memberAddressId;
	/** 收货人 */
	private String memberContactsPerson;
	/** 收货人电话 */
	private String memberContactsPhone;
	/** 订单所在楼宇id(默认0为所有楼宇) */
	private Integer buildingId;
	/** 所在楼宇的名称 */
	private String buildingName;
	/** 订单详细地址 */
	private String addressDesc;

	/** 负责订单业务人员的Id */
	private Integer businessId;
	/** 负责订单业务人员的名称 */
	private String businessTitle;
	/** 负责订单业务人员的联系人 */
	private String businessContactsPerson;
	/** 负责订单业务人员的电话 */
	private String businessContactsPhone;

	/** 订单完成对象（business/client） */
	private String finishObject;
	/** 是否评论（yes/no） */
	private String isComment;
	/** 评论等级 （5颗星） */
	private Integer commentScore;
	/** 评论的内容 */
	private String commentContent;
	/** 评论时间 */
	private String commentTime;

	/** 订单关闭对象（business/client/system） */
	private String closedObject;
	/** 订单关闭原因描述 */
	private String closedDesc;
	/** 订单关闭原因（client/order/business/product与上面的对应） */
	private String closedReason;

	/** 订单无效原因 */
	private String invalidReason;

	/** 是否需要返回客户押金（yes/no） */
	private String isNeedReturn;
	/** 是否处理返回客户押金（yes/no） */
	private String returnPriceStatus;
	/** 返回押金后的类型（cash/credit） */
	private String returnType;
	/** 返回押金的账号（银行账号或手机账号） */
	private String returnAccounts;
	/** 返回押金的金额 */
	private Double returnPrice;
	/** 返回押金的时间 */
	private String returnTime;

	/** 商品订单明细信息 */
	private List<OrderItem> orderItemList;

	/** 订单状态字体颜色 */
	private int textColor;
	/** 订单支付使用背景 */
	private int payTypeBg;
	/** 订单列表按钮文字 */
	private String rightTextBtn;
	/** 订单列表按钮背景样式 */
	private int rightBgBtnl;
	/** 订单列表按钮文字颜色 */
	private int rightTextColor;

	/**
	 * The field is a boxed Integer, so id stays null until set, and unboxing it into an int before
	 * then throws NullPointerException.
	 */
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getOrderCard() {
		return orderCard;
	}

	public void setOrderCard(String orderCard) {
		this.orderCard = orderCard;
	}

	public Integer getMemberId() {
		return memberId;
	}

	public void setMemberId(Integer memberId) {
		this.memberId = memberId;
	}

	public String getMemberPhone() {
		return memberPhone;
	}

	public void setMemberPhone(String memberPhone) {
		this.memberPhone = memberPhone;
	}

	public String getOrderFrom() {
		return orderFrom;
	}

	public void setOrderFrom(String orderFrom) {
		this.orderFrom = orderFrom;
	}

	public String getOrderRemark() {
		return orderRemark;
	}

	public void setOrderRemark(String orderRemark) {
		this.orderRemark = orderRemark;
	}

	public String getGetuiClientId() {
		return getuiClientId;
	}

	public void setGetuiClientId(String getuiClientId) {
		this.getuiClientId = getuiClientId;
	}

	public String getProductPicture() {
		return productPicture;
	}

	public void setProductPicture(String productPicture) {
		this.productPicture = productPicture;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductFormat() {
		return productFormat;
	}

	public void setProductFormat(String productFormat) {
		this.productFormat = productFormat;
	}

	/**
	 * productCount and productTotalCount are primitive ints, so an unset count reads as 0 rather
	 * than null, unlike boxed fields such as numOfDay.
	 */
	public int getProductCount() {
		return productCount;
	}

	public void setProductCount(int productCount) {
		this.productCount = productCount;
	}

	public int getProductTotalCount() {
		return productTotalCount;
	}

	public void setProductTotalCount(int productTotalCount) {
		this.productTotalCount = productTotalCount;
	}

	/**
	 * Amounts are held as double, and the class does no rounding or arithmetic between
	 * productsPrice and orderTotalPrice, so callers must keep the two consistent.
	 */
	public double getProductsPrice() {
		return productsPrice;
	}

	public void setProductsPrice(double productsPrice) {
		this.productsPrice = productsPrice;
	}

	public double getOrderTotalPrice() {
		return orderTotalPrice;
	}

	public void setOrderTotalPrice(double orderTotalPrice) {
		this.orderTotalPrice = orderTotalPrice;
	}

	public String getOrderPayType() {
		return orderPayType;
	}

	public void setOrderPayType(String orderPayType) {
		this.orderPayType = orderPayType;
	}

	public double getOnlinePayPrice() {
		return onlinePayPrice;
	}

	public void setOnlinePayPrice(double onlinePayPrice) {
		this.onlinePayPrice = onlinePayPrice;
	}

	public String getFinishOnlinePayTime() {
		return finishOnlinePayTime;
	}

	public void setFinishOnlinePayTime(String finishOnlinePayTime) {
		this.finishOnlinePayTime = finishOnlinePayTime;
	}

	public double getBalanceNum() {
		return balanceNum;
	}

	public void setBalanceNum(double balanceNum) {
		this.balanceNum = balanceNum;
	}

	/**
	 * The accessor names come from the field name getIntegral, hence the doubled prefix; JavaBeans
	 * introspection maps this pair to a property named getIntegral.
	 */
	public int getGetIntegral() {
		return getIntegral;
	}

	public void setGetIntegral(int getIntegral) {
		this.getIntegral = getIntegral;
	}

	public String getSettleStatus() {
		return settleStatus;
	}

	public void setSettleStatus(String settleStatus) {
		this.settleStatus = settleStatus;
	}

	public double getOrderTotalSettlePrice() {
		return orderTotalSettlePrice;
	}

	public void setOrderTotalSettlePrice(double orderTotalSettlePrice) {
		this.orderTotalSettlePrice = orderTotalSettlePrice;
	}

	public double getOrderTotalSubsidyPrice() {
		return orderTotalSubsidyPrice;
	}

	public void setOrderTotalSubsidyPrice(double orderTotalSubsidyPrice) {
		this.orderTotalSubsidyPrice = orderTotalSubsidyPrice;
	}

	public String getSubsidyStatus() {
		return subsidyStatus;
	}

	public void setSubsidyStatus(String subsidyStatus) {
		this.subsidyStatus = subsidyStatus;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	/**
	 * Only stores the status code; textColor, payTypeBg, the right-button fields and
	 * orderStatusStr keep their previous values until setInterfaceValue runs again.
	 */
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getBookTime() {
		return bookTime;
	}

	public void setBookTime(String bookTime) {
		this.bookTime = bookTime;
	}

	public String getGenerateTime() {
		return generateTime;
	}

	public void setGenerateTime(String generateTime) {
		this.generateTime = generateTime;
	}

	public String getConfirmTime() {
		return confirmTime;
	}

	public void setConfirmTime(String confirmTime) {
		this.confirmTime = confirmTime;
	}

	public String getProcessTime() {
		return processTime;
	}

	public void setProcessTime(String processTime) {
		this.processTime = processTime;
	}

	public String getInvalidTime() {
		return invalidTime;
	}

	public void setInvalidTime(String invalidTime) {
		this.invalidTime = invalidTime;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}

	public String getClosedTime() {
		return closedTime;
	}

	public void setClosedTime(String closedTime) {
		this.closedTime = closedTime;
	}

	public Integer getMemberAddressId() {
		return memberAddressId;
	}

	public void setMemberAddressId(Integer memberAddressId) {
		this.memberAddressId = memberAddressId;
	}

	public String getMemberContactsPerson() {
		return memberContactsPerson;
	}

	public void setMemberContactsPerson(String memberContactsPerson) {
		this.memberContactsPerson = memberContactsPerson;
	}

	public String getMemberContactsPhone() {
		return memberContactsPhone;
	}

	public void setMemberContactsPhone(String memberContactsPhone) {
		this.memberContactsPhone = memberContactsPhone;
	}

	/**
	 * The field is boxed, so an instance built without this setter holds null, not the 0 that the
	 * field comment gives for all buildings.
	 */
	public Integer getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(Integer buildingId) {
		this.buildingId = buildingId;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	public String getAddressDesc() {
		return addressDesc;
	}

	public void setAddressDesc(String addressDesc) {
		this.addressDesc = addressDesc;
	}

	public Integer getBusinessId() {
		return businessId;
	}

	public void setBusinessId(Integer businessId) {
		this.businessId = businessId;
	}

	public String getBusinessTitle() {
		return businessTitle;
	}

	public void setBusinessTitle(String businessTitle) {
		this.businessTitle = businessTitle;
	}

	public String getBusinessContactsPerson() {
		return businessContactsPerson;
	}

	public void setBusinessContactsPerson(String businessContactsPerson) {
		this.businessContactsPerson = businessContactsPerson;
	}

	public String getBusinessContactsPhone() {
		return businessContactsPhone;
	}

	public void setBusinessContactsPhone(String businessContactsPhone) {
		this.businessContactsPhone = businessContactsPhone;
	}

	public String getFinishObject() {
		return finishObject;
	}

	public void setFinishObject(String finishObject) {
		this.finishObject = finishObject;
	}

	public String getIsComment() {
		return isComment;
	}

	public void setIsComment(String isComment) {
		this.isComment = isComment;
	}

	/**
	 * The score is boxed, so an order with no comment can carry null here instead of a score.
	 */
	public Integer getCommentScore() {
		return commentScore;
	}

	public void setCommentScore(Integer commentScore) {
		this.commentScore = commentScore;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public String getClosedObject() {
		return closedObject;
	}

	public void setClosedObject(String closedObject) {
		this.closedObject = closedObject;
	}

	public String getClosedDesc() {
		return closedDesc;
	}

	public void setClosedDesc(String closedDesc) {
		this.closedDesc = closedDesc;
	}

	public String getClosedReason() {
		return closedReason;
	}

	public void setClosedReason(String closedReason) {
		this.closedReason = closedReason;
	}

	public String getInvalidReason() {
		return invalidReason;
	}

	public void setInvalidReason(String invalidReason) {
		this.invalidReason = invalidReason;
	}

	public String getIsNeedReturn() {
		return isNeedReturn;
	}

	public void setIsNeedReturn(String isNeedReturn) {
		this.isNeedReturn = isNeedReturn;
	}

	public String getReturnPriceStatus() {
		return returnPriceStatus;
	}

	public void setReturnPriceStatus(String returnPriceStatus) {
		this.returnPriceStatus = returnPriceStatus;
	}

	public String getReturnType() {
		return returnType;
	}

	public void setReturnType(String returnType) {
		this.returnType = returnType;
	}

	public String getReturnAccounts() {
		return returnAccounts;
	}

	public void setReturnAccounts(String returnAccounts) {
		this.returnAccounts = returnAccounts;
	}

	/**
	 * The amount is boxed, so null tells an unset amount apart from 0.0, and unboxing it into a
	 * double while null throws NullPointerException.
	 */
	public Double getReturnPrice() {
		return returnPrice;
	}

	public void setReturnPrice(Double returnPrice) {
		this.returnPrice = returnPrice;
	}

	public String getReturnTime() {
		return returnTime;
	}

	public void setReturnTime(String returnTime) {
		this.returnTime = returnTime;
	}

	public String getGenerateTimeStr() {
		return generateTimeStr;
	}

	public void setGenerateTimeStr(String generateTimeStr) {
		this.generateTimeStr = generateTimeStr;
	}

	public String getConfirmTimeStr() {
		return confirmTimeStr;
	}

	public void setConfirmTimeStr(String confirmTimeStr) {
		this.confirmTimeStr = confirmTimeStr;
	}

	public String getProcessTimeStr() {
		return processTimeStr;
	}

	public void setProcessTimeStr(String processTimeStr) {
		this.processTimeStr = processTimeStr;
	}

	public String getInvalidTimeStr() {
		return invalidTimeStr;
	}

	public void setInvalidTimeStr(String invalidTimeStr) {
		this.invalidTimeStr = invalidTimeStr;
	}

	public String getSendTimeStr() {
		return sendTimeStr;
	}

	public void setSendTimeStr(String sendTimeStr) {
		this.sendTimeStr = sendTimeStr;
	}

	public String getFinishTimeStr() {
		return finishTimeStr;
	}

	public void setFinishTimeStr(String finishTimeStr) {
		this.finishTimeStr = finishTimeStr;
	}

	public String getClosedTimeStr() {
		return closedTimeStr;
	}

	public void setClosedTimeStr(String closedTimeStr) {
		this.closedTimeStr = closedTimeStr;
	}

	public String getCommentTimeStr() {
		return commentTimeStr;
	}

	public void setCommentTimeStr(String commentTimeStr) {
		this.commentTimeStr = commentTimeStr;
	}

	public String getReturnTimeStr() {
		return returnTimeStr;
	}

	public void setReturnTimeStr(String returnTimeStr) {
		this.returnTimeStr = returnTimeStr;
	}

	/**
	 * Every setInterfaceValue call overwrites this, even with an empty string for an unrecognised
	 * status, so a value set through setOrderStatusStr lasts only until that method runs again.
	 */
	public String getOrderStatusStr() {
		return orderStatusStr;
	}

	public void setOrderStatusStr(String orderStatusStr) {
		this.orderStatusStr = orderStatusStr;
	}

	/**
	 * Returns the stored list itself, and the setter stores the caller's reference, so changes
	 * made through either side show up in this order.
	 */
	public List<OrderItem> getOrderItemList() {
		return orderItemList;
	}

	public void setOrderItemList(List<OrderItem> orderItemList) {
		this.orderItemList = orderItemList;
	}

	/**
	 * The query bounds are kept as strings that this class never parses or compares, so their
	 * format is whatever the code building the query expects.
	 */
	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * The field is boxed like numOfDay, so it can be null when never set, whereas productsPrice
	 * reads at least its 0.0 default.
	 */
	public Double getItemTotalPrice() {
		return itemTotalPrice;
	}

	public void setItemTotalPrice(Double itemTotalPrice) {
		this.itemTotalPrice = itemTotalPrice;
	}

	public Integer getNumOfDay() {
		return numOfDay;
	}

	public void setNumOfDay(Integer numOfDay) {
		this.numOfDay = numOfDay;
	}

	/**
	 * setInterfaceValue fills this from the status, and it reads 0 before the first call.
	 */
	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getPayTypeBg() {
		return payTypeBg;
	}

	public void setPayTypeBg(int payTypeBg) {
		this.payTypeBg = payTypeBg;
	}

	public String getRightTextBtn() {
		return rightTextBtn;
	}

	public void setRightTextBtn(String rightTextBtn) {
		this.rightTextBtn = rightTextBtn;
	}

	/**
	 * Holds the drawable id chosen by setInterfaceValue, or 0 for a finished order, which has no
	 * button background.
	 */
	public int getRightBgBtnl() {
		return rightBgBtnl;
	}

	public void setRightBgBtnl(int rightBgBtnl) {
		this.rightBgBtnl = rightBgBtnl;
	}

	/**
	 * Stays 0 when setInterfaceValue takes its fallback branch, because only the named statuses
	 * assign it.
	 */
	public int getRightTextColor() {
		return rightTextColor;
	}

	public void setRightTextColor(int rightTextColor) {
		this.rightTextColor = rightTextColor;
	}

	/**
	 * Derives the display fields from orderStatus. A single if/else chain picks a colour, a
	 * pay-type drawable, button text, a button drawable, a button text colour and orderStatusStr,
	 * and the five setters at the end copy the locals into fields. The status calls equals on
	 * itself, so orderStatus must be non-null, or NullPointerException is thrown before any field
	 * changes. Matching is exact and case-sensitive: for example "Sending" does not match
	 * "sending" and falls to the grey fallback with an empty orderStatusStr. The statuses reserve
	 * and generate from the field's list also reach that fallback.
	 */
	public void setInterfaceValue() {
		String status = this.getOrderStatus();
		// rightTextColor and rightBgBtn start at 0 so they are definitely assigned even where a
		// branch skips one, since the fallback never sets rightTextColor; every branch sets
		// textColor and payTypeBg, which the compiler checks.
		int textColor, payTypeBg, rightTextColor = 0, rightBgBtn = 0;
		String rightText = "";
		if (status.equals("confirm")) {
			// Confirmed orders get an orange status colour and pay-type background, plus a
			// start-processing button on the start-deal selector; the status text and button text
			// share one colour literal.
			textColor = 0xFFFF9F00;
			payTypeBg = R.drawable.shape_pay_type_orange;
			rightText = "开始处理";
			rightBgBtn = R.drawable.selector_start_deal;
			rightTextColor = 0xFFFF9F00;
			orderStatusStr = "等待处理";
		} else if (status.equals("processing")) {
			// Processing orders switch to the green drawables and offer the button that marks the
			// water as sent out, with orderStatusStr saying processed and awaiting delivery.
			textColor = 0xFF8FC31F;
			payTypeBg = R.drawable.shape_paytype_green;
			rightText = "标记水送出";
			rightBgBtn = R.drawable.selector_green;
			rightTextColor = 0xFF8FC31F;
			orderStatusStr = "订单已处理，待配送";
		} else if (status.equals("sending")) {
			// Sending keeps the green status colour and background but greys the button, using the
			// grey selector and grey text, under an already-sent label.
			textColor = 0xFF8FC31F;
			payTypeBg = R.drawable.shape_paytype_green;
			rightText = "已送出";
			rightBgBtn = R.drawable.selector_gray;
			rightTextColor = 0xFFAAAAAA;
			orderStatusStr = "订单配送中，待送达";
		} else if (status.equals("finish")) {
			// Finished orders show no button: empty text and a 0 drawable id, though the button
			// text colour still receives the green literal.
			textColor = 0xFF8FC31F;
			payTypeBg = R.drawable.shape_paytype_green;
			rightText = "";
			rightBgBtn = 0;
			rightTextColor = 0xFF8FC31F;
			orderStatusStr = "用户已确认收货";
		} else if (status.equals("closed")) {
			// Closed orders turn grey throughout, and the button label and orderStatusStr both say
			// the order is closed.
			textColor = 0xFFAAAAAA;
			payTypeBg = R.drawable.shape_paytype_gray;
			rightText = "已关闭";
			rightBgBtn = R.drawable.selector_gray;
			rightTextColor = 0xFFAAAAAA;
			orderStatusStr = "订单已被关闭";
		} else if (status.equals("invalid") || status.equals("failed")) {
			// invalid and failed share this branch, so both show the same invalid-order text and
			// grey styling, although OrderStatusCount counts them separately.
			textColor = 0xFFAAAAAA;
			payTypeBg = R.drawable.shape_paytype_gray;
			rightText = "订单无效";
			rightBgBtn = R.drawable.selector_gray;
			rightTextColor = 0xFFAAAAAA;
			orderStatusStr = "订单无效";
		} else {
			// Any other status gets grey colours, the grey selector with empty text and an empty
			// orderStatusStr, and rightTextColor keeps its initial 0.
			textColor = 0xFFAAAAAA;
			payTypeBg = R.drawable.shape_paytype_gray;
			rightText = "";
			rightBgBtn = R.drawable.selector_gray;
			orderStatusStr = "";
		}
		// The locals are written back only here, after the chain, so each call replaces all five
		// display fields together; orderStatusStr was already assigned inside the chosen branch.
		this.setTextColor(textColor);
		this.setPayTypeBg(payTypeBg);
		this.setRightTextBtn(rightText);
		this.setRightBgBtnl(rightBgBtn);
		this.setRightTextColor(rightTextColor);
	}
}
