// Stand-in for the Baidu map SDK: a bus line found (the stand-in searches for none).
package com.baidu.mapapi;

public class MKBusLineResult {
}
