// Stand-in for the Baidu map SDK: one plan of a route search, made of routes.
package com.baidu.mapapi;

import java.util.ArrayList;
import java.util.List;

public class MKRoutePlan {
	final List<MKRoute> routes = new ArrayList<MKRoute>();

	public MKRoute getRoute(int i) {
		return routes.get(i);
	}
}
