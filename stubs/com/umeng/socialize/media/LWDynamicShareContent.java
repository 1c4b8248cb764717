// Stand-in for the Umeng social SDK: the content of a share to LaiWang Dynamic.
package com.umeng.socialize.media;

public class LWDynamicShareContent extends BaseShareContent {
}
