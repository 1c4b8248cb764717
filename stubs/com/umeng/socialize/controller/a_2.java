// Stand-in for the Umeng social SDK: the kind of social service asked for (the SDK's request type under the short name its callers use).
package com.umeng.socialize.controller;

public enum a_2 {
	SOCIAL
}
