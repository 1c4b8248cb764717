// Stand-in for the Baidu map SDK: searches with no map data: no address is found for a point, and a driving route is the straight line between its ends.
package com.baidu.mapapi;

public class MKSearch {
	public static final int ERROR_RESULT_NOT_FOUND = 100;

	private MKSearchListener listener;
	private int drivingPolicy;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int reverseGeocode(GeoPoint point) {
		if (listener != null)
			listener.onGetAddrResult(null, ERROR_RESULT_NOT_FOUND);
		return 0;
	}

	public int setDrivingPolicy(int policy) {
		drivingPolicy = policy;
		return 0;
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		if (listener == null)
			return 0;
		if (start == null || end == null || start.pt == null || end.pt == null) {
			listener.onGetDrivingRouteResult(null, ERROR_RESULT_NOT_FOUND);
			return 0;
		}
		MKRoutePlan plan = new MKRoutePlan();
		plan.routes.add(new MKRoute(start.pt, end.pt));
		MKDrivingRouteResult result = new MKDrivingRouteResult();
		result.plans.add(plan);
		// The listener is called before drivingSearch returns, while the Baidu SDK searches over
		// the network and calls back later.
		listener.onGetDrivingRouteResult(result, 0);
		return 0;
	}
}
