// Stand-in for the Baidu map SDK: the places a search found (the stand-in searches for none).
package com.baidu.mapapi;

public class MKPoiResult {
}
