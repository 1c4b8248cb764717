package th.ellazo.service2.dto;

import org.h.a.a_2;

import th.ellazo.Dto;

public class VersionDto extends Dto
{
	public String newVersion;
	/**
	 * Boolean, so null is distinct from false.
	 */
	public Boolean hasNew;
	public String newVersionUrl;
	public String info;
	public String infoTitle;
	/**
	 * Parses newVersion again on each call.
	 */
	public a_2 getVersion(){ return a_2.a(newVersion); }
}
