package com.renvolio.energy.data.model.contactdetails

import android.os.Parcel
import android.os.Parcelable

/**
 * This is the model for the contact details
 *
 * @property primaryEmailAddress The primary email address
 * @property secondaryEmailAddress  The secondary email address
 * @property phoneNumber  The phone number
 * @property mobileNumber  The mobile number
 */
data class ContactDetails(var primaryEmailAddress: String? = null,
                          var secondaryEmailAddress: String? = null,
                          var phoneNumber: String? = null,
                          var mobileNumber: String? = null) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in this order, and createFromParcel reads them back in the same order, so
     * both must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(primaryEmailAddress)
        parcel.writeString(secondaryEmailAddress)
        parcel.writeString(phoneNumber)
        parcel.writeString(mobileNumber)
    }

    class Creator : Parcelable.Creator<ContactDetails> {
        override fun createFromParcel(parcel: Parcel): ContactDetails {
            return ContactDetails(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int) = arrayOfNulls<ContactDetails>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContactDetails> = ContactDetails.Creator()
    }
}
