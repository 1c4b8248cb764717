package com.melvetra.HunterCommon.enums;

/**
 * Declaration order sets each ordinal. ad is last, so appending keeps existing ordinals stable.
 */
public enum ListKind {
	hot,		// 热门
	activity,	// 运营活动
	normal,		// 普通
	ad			// 广告
}
