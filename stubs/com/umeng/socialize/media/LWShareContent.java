// Stand-in for the Umeng social SDK: the content of a share to LaiWang (chat).
package com.umeng.socialize.media;

public class LWShareContent extends BaseShareContent {
}
