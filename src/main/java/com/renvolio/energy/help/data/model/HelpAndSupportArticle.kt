/*
 * Parcelable description of a help article: a required file name plus three Int values that all
 * default to 0. Parcelable is implemented by hand, so the fields are written and read back in one
 * fixed order.
 */
package com.renvolio.energy.help.data.model

import android.os.Parcel
import android.os.Parcelable

data class HelpAndSupportArticle(
        val fileName: String,
        val iconResId: Int = 0,
        val title: Int = 0,
        val description: Int = 0
): Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HelpAndSupportArticle> {
            // Reads in the same order that writeToParcel writes: string, then three ints; the
            // non-null assertion holds because fileName is non-null when it is written.
            override fun createFromParcel(parcel: Parcel) = HelpAndSupportArticle(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt())
            override fun newArray(size: Int) = arrayOfNulls<HelpAndSupportArticle>(size)
        }
    }

    /**
     * Returns 0 because the parcel carries only a string and ints, with no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Changing this order or adding a field also requires the same change in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fileName)
        dest.writeInt(iconResId)
        dest.writeInt(title)
        dest.writeInt(description)
    }
}
