// Stand-in for the Baidu map SDK: the plans a driving search found.
package com.baidu.mapapi;

import java.util.ArrayList;
import java.util.List;

public class MKDrivingRouteResult {
	final List<MKRoutePlan> plans = new ArrayList<MKRoutePlan>();

	public MKRoutePlan getPlan(int i) {
		return plans.get(i);
	}
}
