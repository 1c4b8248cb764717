// Stand-in for the Umeng social SDK: the entity a share result is reported with (the service's descriptor).
package com.umeng.socialize.bean;

public class m {
	public final String descriptor;

	public m(String descriptor) {
		this.descriptor = descriptor;
	}
}
