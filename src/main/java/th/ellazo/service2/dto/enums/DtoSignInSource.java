/*
 * Two sign-in source constants, Npc and Activity, built through a protected constructor with the
 * shared registry; no values() or valueOf is declared here.
 */
package th.ellazo.service2.dto.enums;

import th.common.BaseEnum;

public class DtoSignInSource extends BaseEnum<DtoSignInSource> {

	private static Registry<DtoSignInSource> values = new Registry<DtoSignInSource>();

	public static final DtoSignInSource Npc = new DtoSignInSource("Npc", "Npc");
	public static final DtoSignInSource Activity = new DtoSignInSource("Activity", "活动");

	protected DtoSignInSource(String name, String label) {
		super(values, name, label);
	}
}
