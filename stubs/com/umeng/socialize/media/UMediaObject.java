// Stand-in for the Umeng social SDK: what a share can carry besides its text.
package com.umeng.socialize.media;

public interface UMediaObject {
}
