// Stand-in for the Baidu map SDK: an address found for a point (the stand-in searches for none).
package com.baidu.mapapi;

public class MKAddrInfo {
}
