/*
 * Plain public fields with no checks; pay must parse as a URI before the channel dialog can open
 * it.
 */
package com.dcproxy.framework.recharge;

/**
 * A pay channel that the SDK server offers: its name, icon address and pay address.
 */
public class DcPayChannelInfo {
	public String name;
	public String ico;
	public String pay;
}
