/*
 * Immutable value type for one row of the bills list. It holds a view type, an icon resource,
 * display and raw dates, a title, an amount and two nullable Boolean flags. It provides
 * field-by-field equals and hashCode, a readable toString, and Parcelable support whose write and
 * read sides must list the fields in the same order.
 */
package com.renvolio.energy.bill.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class BillTransaction implements Parcelable {
    /**
     * Rebuilds instances from a Parcel in the order writeToParcel uses.
     */
    public static final Creator CREATOR =  new BillTransactionCreator();

    private final  String amount;

    private final  Boolean credit;

    private final  String date;

    private final  int iconResId;

    private final  Boolean pdfAvailable;

    private final  String rawDate;

    private final  String title;

    private final int type;

    public String getAmount() {
        return amount;
    }

    public Boolean getCredit() {
        return credit;
    }

    public String getDate() {
        return date;
    }

    public int getIconResId() {
        return iconResId;
    }

    public Boolean getPdfAvailable() {
        return pdfAvailable;
    }

    public String getRawDate() {
        return rawDate;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    /**
     * Builds an entry that carries only a type, with blank strings, no icon and both flags false,
     * for rows that need nothing but a view type.
     */
    public BillTransaction(int type) {
        this(type, 0, "", "", "", "", Boolean.FALSE, Boolean.FALSE);
    }

    public BillTransaction( int type,  int iconResId,  String date,  String rawDate,  String title,  String amount,  Boolean credit,  Boolean pdfAvailable) {

        this.type = type;
        this.iconResId = iconResId;
        this.date = date;
        this.rawDate = rawDate;
        this.title = title;
        this.amount = amount;
        this.credit = credit;
        this.pdfAvailable = pdfAvailable;
    }

    
    /**
     * No file descriptors are written, so no special contents are reported.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Two entries are equal only when all eight fields match; areEqual treats two nulls as equal,
     * so the nullable fields never throw here.
     */
    public boolean equals( Object obj) {
        if (this != obj) {
            if (obj instanceof BillTransaction) {
                BillTransaction billTransaction = (BillTransaction) obj;
                if (type == billTransaction.type) {
                    if (iconResId == billTransaction.iconResId) {
                        if (Intrinsics.areEqual( date, billTransaction.date)) {
                            if (Intrinsics.areEqual( rawDate, billTransaction.rawDate)) {
                                if (Intrinsics.areEqual( title, billTransaction.title)) {
                                    if (Intrinsics.areEqual( amount, billTransaction.amount)) {
                                        if (Intrinsics.areEqual( credit, billTransaction.credit)) {
                                            if (Intrinsics.areEqual( pdfAvailable, billTransaction.pdfAvailable)) {
                                                return true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // A 31-multiplier fold over all fields in declaration order, using 0 for null. For
        // example, type 10001 and iconResId 0 give ((10001*31)+0)*31 = 9610961 before the date's
        // hash is added.
        int result = ((type * 31) + iconResId) * 31;
        String dateValue = date;
        int pdfHash = 0;
        int afterDate = (result + (dateValue != null ? dateValue.hashCode() : 0)) * 31;
        String rawDateValue = rawDate;
        int afterRawDate = (afterDate + (rawDateValue != null ? rawDateValue.hashCode() : 0)) * 31;
        String titleValue = title;
        int afterTitle = (afterRawDate + (titleValue != null ? titleValue.hashCode() : 0)) * 31;
        String amountValue = amount;
        int afterAmount = (afterTitle + (amountValue != null ? amountValue.hashCode() : 0)) * 31;
        Boolean creditValue = credit;
        int afterCredit = (afterAmount + (creditValue != null ? creditValue.hashCode() : 0)) * 31;
        Boolean pdfValue = pdfAvailable;
        if (pdfValue != null) {
            pdfHash = pdfValue.hashCode();
        }
        // Int overflow simply wraps, and equal objects still get equal hashes because the same
        // fields feed both equals and hashCode.
        return afterCredit + pdfHash;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BillsTransactions(type=");
        sb.append(type);
        sb.append(", iconResId=");
        sb.append(iconResId);
        sb.append(", date=");
        sb.append(date);
        sb.append(", rawDate=");
        sb.append(rawDate);
        sb.append(", title=");
        sb.append(title);
        sb.append(", amount=");
        sb.append(amount);
        sb.append(", credit=");
        sb.append(credit);
        sb.append(", pdfAvailable=");
        sb.append(pdfAvailable);
        sb.append(")");
        return sb.toString();
    }

    /**
     * Writes the two ints, then the four strings, then the two flags. createFromParcel reads in
     * exactly this order, so both sides must change together.
     */
    public void writeToParcel( Parcel parcel,  int flags) {
        parcel.writeInt(type);
        parcel.writeInt(iconResId);
        parcel.writeString(date);
        parcel.writeString(rawDate);
        parcel.writeString(title);
        parcel.writeString(amount);
        // Nullable Booleans are written as a presence flag followed by the value
        Boolean creditValue = credit;
        int pdfFlag = 0;
        // For example, null writes just 0, false writes 1 then 0, and true writes 1 then 1.
        if (creditValue != null) {
            parcel.writeInt(1);
            parcel.writeInt(creditValue.booleanValue() ? 1 : 0);
        } else {
            parcel.writeInt(0);
        }
        Boolean pdfValue = pdfAvailable;
        if (pdfValue != null) {
            parcel.writeInt(1);
            if (pdfValue.booleanValue()) {
                pdfFlag = 1;
            }
            parcel.writeInt(pdfFlag);
            // Returning here skips the absence marker below, which is only for a null
            // pdfAvailable.
            return;
        }
        parcel.writeInt(0);
    }

    public static final class BillTransactionCreator implements Parcelable.Creator {
        public Object createFromParcel( Parcel parcel) {
            // Java evaluates arguments left to right, so the reads follow the write order. Each
            // flag pair reads its value only when the presence int is non-zero and yields null
            // otherwise.
            return new BillTransaction(parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() != 0 ? Boolean.valueOf(parcel.readInt() != 0) : null, parcel.readInt() != 0 ? Boolean.valueOf(parcel.readInt() != 0) : null);
        }
        /**
         * Typed array so that Parcelable arrays of this class can be created.
         */
        public Object[] newArray(int size) {
            return new BillTransaction[size];
        }
    }
}
