// Stand-in for the Baidu map SDK: the plans a walking search found (the stand-in searches for none).
package com.baidu.mapapi;

public class MKWalkingRouteResult {
}
