/*
 * Collects the device's identifiers, network details, hardware and screen size into one object.
 */
package th.ellazo.service2.dto;

import th.ellazo.Dto;

/**
 * Facts about the device, sent at login and registration.
 */
public class ClientInfoDto extends Dto
{
	public String imei;
	public String imsi;
	public String ipAdd;
	public String macAdd;
	public String downloadChannel;
	public String networkOperator;
	public String deviceModel;
	public String osVersion;
	public String cpu;
	public String rom;
	public String ram;
	/**
	 * Screen size in pixels. It is 0 when not set, and an int is always written out, whereas null
	 * strings are left out by Gson's default.
	 */
	public int widthPixels;
	public int heightPixels;
	public String deviceSerialNumber;
	public String deviceToken;
}
