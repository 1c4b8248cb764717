// Stand-in for the Baidu location SDK: the options of a location request.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	int scanSpan;
	boolean needAddress;
	String addrType;

	/** Uses GPS. */
	public void a(boolean openGps) {
		this.openGps = openGps;
	}

	/** Sets the interval between fixes in ms (below 1000 one fix only). */
	public void c(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	/** Asks for the address with each fix. */
	public void c(boolean needAddress) {
		this.needAddress = needAddress;
	}

	/** Sets the kind of address asked for ("all" gives the city too). */
	public void b(String addrType) {
		this.addrType = addrType;
	}
}
