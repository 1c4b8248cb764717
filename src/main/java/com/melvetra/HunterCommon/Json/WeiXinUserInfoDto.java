package com.melvetra.HunterCommon.Json;

/**
 * A WeChat user as its userinfo API answers; the automatic registration keeps one for a WeChat
 * sign-in.
 */
public class WeiXinUserInfoDto {
}
