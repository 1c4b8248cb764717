// Stand-in for the Umeng social SDK: the share and data callbacks.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.bean.m;

import java.util.Map;

public class SocializeListeners {
	public interface SnsPostListener {
		/** The share starts. */
		void r();

		/** The share ended with a status code (200 done). */
		void a(g platform, int status, m entity);
	}

	public interface UMDataListener {
		/** The request starts. */
		void a();

		/** The info arrived with a status code (200 done). */
		void a(int status, Map<String, Object> info);
	}
}
