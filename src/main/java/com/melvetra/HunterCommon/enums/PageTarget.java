package com.melvetra.HunterCommon.enums;

/**
 * Declaration order sets each ordinal.
 */
public enum PageTarget {
	hot,		// 热门
	dayAward,	// 奖品
	home,		// 首页
	bag,		// 包裹
	exchange,	// 兑换
	activity,	// 运营活动
	guild,		// 攻略 
	imageScan,	// 扫一扫-图片
	scan,		// 扫一扫-二维码
	tvScan,		// 扫一扫-电视
	msgList,	// 消息列表
	msgDetail,	// 消息详情
	friendList,	// 好友列表
	friendDetail,	// 好友详情
	myInfo,				// 我的资料
	myFootPrint,		// 我的足迹
	friendFootPrint,	// 好友足迹
	friendFootPrintDetail,		// 好友足迹详情
	navigate,					// 导航
	recommendedTask,			// 推荐任务
	vote,						// 投票
	topic,						// 话题
	qrCodeCal,					// 二维码计算器
	myTask,						// 我的任务
	taskDetail,					// 任务详情
	register,					// 注册界面
	login,						// 登录界面
	itemList,					// 物品列表
	itemDetail,					// 物品详情
	checkIn,					// 签到
	ad,							// 广告界面
	commonWebPage,				// 动态网页界面
	chatRoom,					// 聊天室
	
	/**
	 * These four use capitalized names, unlike the rest. valueOf lookups are case-sensitive, so
	 * callers must match the exact name.
	 */
	NormalList,
	DefaultList,
	GameList,
	Game
}
