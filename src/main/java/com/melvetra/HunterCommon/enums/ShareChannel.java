/*
 * Enumerates four share channels: Normal, SinaWeibo, QQ and WeiXin.
 */
package com.melvetra.HunterCommon.enums;

public enum ShareChannel {
	Normal,
	SinaWeibo,
	QQ,
	WeiXin,
}
