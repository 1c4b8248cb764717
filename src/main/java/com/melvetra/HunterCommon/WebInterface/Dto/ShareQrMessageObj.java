/*
 * callback holds the name of a page function as text.
 */
package com.melvetra.HunterCommon.WebInterface.Dto;

/**
 * A page's request to share a text with a QR code made from qrMessage; callback gets the outcome.
 */
public class ShareQrMessageObj {
	public String shareMessage;
	public String qrMessage;
	public String callback;
}
