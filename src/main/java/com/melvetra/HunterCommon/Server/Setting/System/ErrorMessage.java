/*
 * Holds a single public string field, tvScan, as a Dto.
 */
package com.melvetra.HunterCommon.Server.Setting.System;

import th.ellazo.Dto;

public class ErrorMessage extends Dto {
	public String tvScan;
}
