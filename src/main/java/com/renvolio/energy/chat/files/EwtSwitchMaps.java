/*
 * Holds three lookup tables from EwtPlacement ordinal to a branch number, HERO to 1, CTA_1 to 2
 * and CTA_2 to 3, filled once in the static initializer.
 */
package com.renvolio.energy.chat.files;

// Maps each placement's ordinal to its branch in the placement switches
public final class EwtSwitchMaps {
	/**
	 * Sized by values().length, so a placement added later gets a slot left at the array default
	 * of 0.
	 */
	public static final int[] FIRST_PLACEMENT_SWITCH = new int[EwtService.EwtPlacement.values().length];
	public static final int[] SECOND_PLACEMENT_SWITCH;
	public static final int[] THIRD_PLACEMENT_SWITCH;

	static {
		FIRST_PLACEMENT_SWITCH[EwtService.EwtPlacement.HERO.ordinal()] = 1;
		FIRST_PLACEMENT_SWITCH[EwtService.EwtPlacement.CTA_1.ordinal()] = 2;
		FIRST_PLACEMENT_SWITCH[EwtService.EwtPlacement.CTA_2.ordinal()] = 3;
		// The other two arrays are blank finals and so must be assigned here in the static block.
		SECOND_PLACEMENT_SWITCH = new int[EwtService.EwtPlacement.values().length];
		SECOND_PLACEMENT_SWITCH[EwtService.EwtPlacement.HERO.ordinal()] = 1;
		SECOND_PLACEMENT_SWITCH[EwtService.EwtPlacement.CTA_1.ordinal()] = 2;
		SECOND_PLACEMENT_SWITCH[EwtService.EwtPlacement.CTA_2.ordinal()] = 3;
		THIRD_PLACEMENT_SWITCH = new int[EwtService.EwtPlacement.values().length];
		THIRD_PLACEMENT_SWITCH[EwtService.EwtPlacement.HERO.ordinal()] = 1;
		THIRD_PLACEMENT_SWITCH[EwtService.EwtPlacement.CTA_1.ordinal()] = 2;
		THIRD_PLACEMENT_SWITCH[EwtService.EwtPlacement.CTA_2.ordinal()] = 3;
	}
}
