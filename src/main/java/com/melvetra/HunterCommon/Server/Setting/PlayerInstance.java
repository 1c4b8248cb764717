/*
 * Eager singleton: the one instance is created with the class, and the private constructor stops
 * any other from being made, so every caller shares its fields.
 */
package com.melvetra.HunterCommon.Server.Setting;

import th.ellazo.service2.dto.PlayerDto;

/**
 * The signed-in player as the screens last saw it. Login and the main screen copy the player's
 * id, sex, level, nickname and avatar into the one shared instance.
 */
public class PlayerInstance extends PlayerDto {
	private static final PlayerInstance instance = new PlayerInstance();

	private PlayerInstance() {
	}

	public static PlayerInstance getInstance() {
		return instance;
	}
}
