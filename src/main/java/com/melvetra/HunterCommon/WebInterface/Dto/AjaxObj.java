/*
 * Plain public fields with no checks. success, failure and error hold page function names as text,
 * and the app calls those functions by name.
 */
package com.melvetra.HunterCommon.WebInterface.Dto;

import java.util.Map;

/**
 * A request that a web page asks the app to send for it: uri, method ("POST", else GET), headers
 * and params, and the names of the page's functions to call on success, failure and error.
 */
public class AjaxObj {
	public String uri;
	public String method;
	public Map<String, String> headers;
	public Map<String, String> params;
	public String success;
	public String failure;
	public String error;
}
