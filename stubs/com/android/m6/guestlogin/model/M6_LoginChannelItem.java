// Stand-in for the M6 login SDK's login channel item (a sign-in service).
package com.android.m6.guestlogin.model;

public class M6_LoginChannelItem {
	private final String line;
	private final String index;
	private final String name;

	public M6_LoginChannelItem(String line, String index, String name) {
		this.line = line;
		this.index = index;
		this.name = name;
	}

	public String getLine() {
		return line;
	}

	public String getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}
}
