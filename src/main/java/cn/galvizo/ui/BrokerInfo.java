/*
 * Plain data holder for one broker's name, phone number and id.
 */
package cn.galvizo.ui;

public final class BrokerInfo {
	/**
	 *    券商名称
	 */
	String title;

	/**
	 *    券商电话
	 */
	String phone;

	String id;

}
