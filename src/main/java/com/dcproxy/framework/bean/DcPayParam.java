/*
 * A mutable bean that the game fills before paying. ProxyPayPlugin copies every field except
 * orderID into the server request, and DcRechargeSelectActivity later reads orderID back.
 */
package com.dcproxy.framework.bean;

/**
 * The order that a game asks for; the order id is set from the SDK server's answer.
 */
public class DcPayParam {
	/**
	 * Sent as String.valueOf(price), so 4.99f goes out as "4.99"; the tests expect the pay screen
	 * to show 499 for it.
	 */
	private float price;
	private String productId;
	private String productName;
	private String roleId;
	private String roleName;
	/**
	 * This is an int here but a String in DcRoleParam. When unset it stays 0 and is sent as "0".
	 */
	private int roleLevel;
	private String serverId;
	private String serverName;
	/**
	 * Null until it is set from the server's orderId. The channel dialog appends it to the chosen
	 * pay address as order_id.
	 */
	private String orderID;

	public float getPrice() { return price; }
	public void setPrice(float price) { this.price = price; }
	public String getProductId() { return productId; }
	public void setProductId(String productId) { this.productId = productId; }
	public String getProductName() { return productName; }
	public void setProductName(String productName) { this.productName = productName; }
	public String getRoleId() { return roleId; }
	public void setRoleId(String roleId) { this.roleId = roleId; }
	public String getRoleName() { return roleName; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public int getRoleLevel() { return roleLevel; }
	public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
	public String getServerId() { return serverId; }
	public void setServerId(String serverId) { this.serverId = serverId; }
	public String getServerName() { return serverName; }
	public void setServerName(String serverName) { this.serverName = serverName; }
	public String getOrderID() { return orderID; }
	public void setOrderID(String orderID) { this.orderID = orderID; }
}
