/*
 * Holds the three subsidy type strings sent when a subsidy is used.
 */
package com.quavaza.config;

/**
 * 使用补贴时,需要的补贴类型
 */
public class SubsidyConfig {
	public static final String SUBSIDY_PRE = "subsidy_pre";
	public static final String SUBSIDY_CANCEL = "subsidy_cancel";
	public static final String SUBSIDY_CONFIRM = "subsidy_confirm";
}
