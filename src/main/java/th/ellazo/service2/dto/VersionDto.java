/*
 * Carries new-version data: a flag, a version string, a URL and info text.
 */
package th.ellazo.service2.dto;

import org.osgi.framework.Version;

import th.ellazo.Dto;

public class VersionDto extends Dto
{
	public String newVersion;
	public Boolean hasNew;
	public String newVersionUrl;
	public String info;
	public String infoTitle;
	/**
	 * Parsed with OSGi rules, so a malformed string throws IllegalArgumentException and null gives
	 * the empty version.
	 */
	public Version getVersion(){ return Version.parseVersion(newVersion); }
}
