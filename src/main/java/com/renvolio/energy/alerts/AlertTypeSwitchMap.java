/*
 * Lookup tables from an AlertContactType's ordinal to a small case number, eleven arrays in all,
 * each read as table[type.ordinal()]. Nine of them use MOBILE 1, PRIMARY_EMAIL 2, SECONDARY_EMAIL
 * 3, PHONE 4. The one with a single trailing $ leaves PRIMARY_EMAIL unset, and the one with ten
 * trailing $ puts PRIMARY_EMAIL first. A constant with no entry reads 0, which matches none of the
 * case numbers.
 */
package com.renvolio.energy.alerts;

public final class AlertTypeSwitchMap {
  /**
   * Created at its declaration. Java runs static field initializers and static blocks in source
   * order, so this array exists before the static block below fills it.
   */
  public static final int[] $SwitchMap$com$eon$energy$alerts$AlertContactType = new int[AlertContactType.values().length];
  /**
   * Unlike the first table, PRIMARY_EMAIL has no entry here: MOBILE 1, SECONDARY_EMAIL 2, PHONE 3,
   * and PRIMARY_EMAIL reads 0.
   */
  public static final int[] $SwitchMap$com$eon$energy$alerts$AlertContactType$;
  /**
   * This and the next seven arrays are blank finals, each assigned once in the static block and
   * filled with the same numbers as the first table.
   */
  public static final int[] $SwitchMap$com$eon$energy$alerts$AlertContactType$$;
  public static final int[] $SwitchMap$com$eon$energy$alerts$AlertContactType$$$;
  public static final int[] $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$;
  public static final int[] $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$$;
  public static final int[] $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$$$;
  public static final int[] $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$$$$;
  public static final int[] $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$$$$$;
  public static final int[] $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$$$$$$;
  /**
   * Order differs from all the others: PRIMARY_EMAIL 1, MOBILE 2, SECONDARY_EMAIL 3, PHONE 4. So
   * MOBILE reads 2 here but 1 in the first table.
   */
  public static final int[] $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$$$$$$$;

  static {
    // Every index comes from ordinal() at class load, so reordering the enum constants keeps each
    // lookup right. Lengths come from values().length, so a new constant still fits and reads 0 in
    // every table.
    $SwitchMap$com$eon$energy$alerts$AlertContactType[AlertContactType.MOBILE.ordinal()] = 1;
    $SwitchMap$com$eon$energy$alerts$AlertContactType[AlertContactType.PRIMARY_EMAIL.ordinal()] = 2;
    $SwitchMap$com$eon$energy$alerts$AlertContactType[AlertContactType.SECONDARY_EMAIL.ordinal()] = 3;
    $SwitchMap$com$eon$energy$alerts$AlertContactType[AlertContactType.PHONE.ordinal()] = 4;
    // Each later array must be allocated before its writes, because a blank final cannot be used
    // until it is assigned.
    $SwitchMap$com$eon$energy$alerts$AlertContactType$ = new int[AlertContactType.values().length];
    $SwitchMap$com$eon$energy$alerts$AlertContactType$[AlertContactType.MOBILE.ordinal()] = 1;
    $SwitchMap$com$eon$energy$alerts$AlertContactType$[AlertContactType.SECONDARY_EMAIL.ordinal()] = 2;
    // PRIMARY_EMAIL is skipped in this table, so PHONE gets 3 here rather than 4.
    $SwitchMap$com$eon$energy$alerts$AlertContactType$[AlertContactType.PHONE.ordinal()] = 3;
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$ = new int[AlertContactType.values().length];
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$[AlertContactType.MOBILE.ordinal()] = 1;
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$[AlertContactType.PRIMARY_EMAIL.ordinal()] = 2;
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$[AlertContactType.SECONDARY_EMAIL.ordinal()] = 3;
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$[AlertContactType.PHONE.ordinal()] = 4;
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$ = new int[AlertContactType.values().length];
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$[AlertContactType.MOBILE.ordinal()] = 1;
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$[AlertContactType.PRIMARY_EMAIL.ordinal()] = 2;
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$[AlertContactType.SECONDARY_EMAIL.ordinal()] = 3;
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$[AlertContactType.PHONE.ordinal()] = 4;
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$ = new int[AlertContactType.values().length];
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$[AlertContactType.MOBILE.ordinal()] = 1;
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$[AlertContactType.PRIMARY_EMAIL.ordinal()] = 2;
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$[AlertContactType.SECONDARY_EMAIL.ordinal()] = 3;
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$[AlertContactType.PHONE.ordinal()] = 4;
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$$ = new int[AlertContactType.values().length];
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$$[AlertContactType.MOBILE.ordinal()] = 1;
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$$[AlertContactType.PRIMARY_EMAIL.ordinal()] = 2;
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$$[AlertContactType.SECONDARY_EMAIL.ordinal()] = 3;
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$$[AlertContactType.PHONE.ordinal()] = 4;
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$$$ = new int[AlertContactType.values().length];
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$$$[AlertContactType.MOBILE.ordinal()] = 1;
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$$$[AlertContactType.PRIMARY_EMAIL.ordinal()] = 2;
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$$$[AlertContactType.SECONDARY_EMAIL.ordinal()] = 3;
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$$$[AlertContactType.PHONE.ordinal()] = 4;
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$$$$ = new int[AlertContactType.values().length];
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$$$$[AlertContactType.MOBILE.ordinal()] = 1;
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$$$$[AlertContactType.PRIMARY_EMAIL.ordinal()] = 2;
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$$$$[AlertContactType.SECONDARY_EMAIL.ordinal()] = 3;
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$$$$[AlertContactType.PHONE.ordinal()] = 4;
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$$$$$ = new int[AlertContactType.values().length];
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$$$$$[AlertContactType.MOBILE.ordinal()] = 1;
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$$$$$[AlertContactType.PRIMARY_EMAIL.ordinal()] = 2;
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$$$$$[AlertContactType.SECONDARY_EMAIL.ordinal()] = 3;
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$$$$$[AlertContactType.PHONE.ordinal()] = 4;
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$$$$$$ = new int[AlertContactType.values().length];
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$$$$$$[AlertContactType.MOBILE.ordinal()] = 1;
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$$$$$$[AlertContactType.PRIMARY_EMAIL.ordinal()] = 2;
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$$$$$$[AlertContactType.SECONDARY_EMAIL.ordinal()] = 3;
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$$$$$$[AlertContactType.PHONE.ordinal()] = 4;
    // Example: SECONDARY_EMAIL, ordinal 2, reads 3 in every table except the single-$ one, where
    // it reads 2.
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$$$$$$$ = new int[AlertContactType.values().length];
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$$$$$$$[AlertContactType.PRIMARY_EMAIL.ordinal()] = 1;
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$$$$$$$[AlertContactType.MOBILE.ordinal()] = 2;
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$$$$$$$[AlertContactType.SECONDARY_EMAIL.ordinal()] = 3;
    $SwitchMap$com$eon$energy$alerts$AlertContactType$$$$$$$$$$[AlertContactType.PHONE.ordinal()] = 4;
  }
}
