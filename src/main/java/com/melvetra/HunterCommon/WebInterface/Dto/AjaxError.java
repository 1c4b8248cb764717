/*
 * Holds only the message text. Nothing else about the failure is passed to the page.
 */
package com.melvetra.HunterCommon.WebInterface.Dto;

/**
 * Handed to the page when its request could not be sent.
 */
public class AjaxError {
	public String message;
}
