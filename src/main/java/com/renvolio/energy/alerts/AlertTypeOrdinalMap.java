/*
 * Maps each AlertContactType ordinal to a case number so that an int switch can stand in for an
 * enum switch: MOBILE 1, PRIMARY_EMAIL 2, SECONDARY_EMAIL 3, PHONE 4. A constant with no entry
 * reads 0.
 */
package com.renvolio.energy.alerts;

public final class AlertTypeOrdinalMap {
  public static final int[] $SwitchMap$com$eon$energy$alerts$AlertContactType;

  static {
    int[] iArr = new int[AlertContactType.values().length];
    $SwitchMap$com$eon$energy$alerts$AlertContactType = iArr;
    iArr[AlertContactType.MOBILE.ordinal()] = 1;
    $SwitchMap$com$eon$energy$alerts$AlertContactType[AlertContactType.PRIMARY_EMAIL.ordinal()] = 2;
    $SwitchMap$com$eon$energy$alerts$AlertContactType[AlertContactType.SECONDARY_EMAIL.ordinal()] = 3;
    $SwitchMap$com$eon$energy$alerts$AlertContactType[AlertContactType.PHONE.ordinal()] = 4;
  }
}
