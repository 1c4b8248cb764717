/*
 * headers holds JSON text rather than a map, so it is passed as a single string.
 */
package com.melvetra.HunterCommon.WebInterface.Dto;

/**
 * The answer handed back to the page: HTTP status code, headers as JSON, and body.
 */
public class AjaxResponse {
	public int status;
	public String headers;
	public String body;
}
