/*
 * Lists the enquiry topics on the contact screen, each tied to the string resource that
 * ContactViewHolder shows as the row title; ContactUsFragment maps the same constants to tracker
 * action and page values.
 */
package com.renvolio.energy.contact;

import com.grppl.android.shell.CMBeon2.R;

public enum ContactCategory {
  EMERGENCY_NUMBERS(R.string.contact_emergency),
  GENERAL_BUSINESS(R.string.contact_general_business),
  TELL_US_YOU_ARE_MOVING(R.string.contact_you_are_moving),
  COMPLAINTS_SME(R.string.contact_complaints),
  /**
   * Uses the same string as COMPLAINTS_SME, so both rows show one title, and ContactUsFragment
   * maps both to CU_COMPLAINTS.
   */
  COMPLAINTS_RES(R.string.contact_complaints),
  SMART_PAY_AS_YOU_GO(R.string.contact_smart_payg),
  GET_RENEWAL_QUOTE(R.string.contact_renewal_quote),
  DIRECT_DEBIT_QUERIES(R.string.contact_direct_debit),
  QUERY_YOUR_BILL(R.string.contact_query_bill),
  PREPAYMENT_QUERIES(R.string.contact_prepayment_queries),
  MOVING_HOME(R.string.contact_moving_home),
  METER_READINGS(R.string.contact_meter_readings),
  MAKE_PAYMENT(R.string.contact_make_payment),
  TECHNICAL_SUPPORT(R.string.contact_technical_support),
  GET_SMART_METER(R.string.contact_get_smart_meter),
  JUST_JOINED_US(R.string.contact_just_joined),
  MINICOM(R.string.contact_minicom),
  INTERNATIONAL_CALLERS(R.string.contact_international_callers),
  ALL_OTHER_ENQUIRIES(R.string.contact_other_enquiries);

  private final int stringRes;

  ContactCategory(int stringRes) {
    this.stringRes = stringRes;
  }

  /**
   * An Android string resource id, turned into text with Context.getString in
   * ContactViewHolder.bind.
   */
  public final int getStringRes() {
    return stringRes;
  }
}
