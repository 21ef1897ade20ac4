/*
 * Holds one meter's serial number, metering point reference, reading date and list of registers.
 * It is Serializable, so it can travel whole wherever Java serialization is used. The copy
 * constructor and addRegisterToList let callers build up a meter's registers after parsing.
 */
package com.renvolio.energy.data.model.userdetails;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * This class is a model which implements to serializable and holds meter details.
 */
public final class Meter implements Serializable {

    @SerializedName("MeterSerialNumber")
    private final String meterSerialNumber;

    @SerializedName("MeteringPointReference")
    private final String meteringPointReference;

    @SerializedName("ReadingDate")
    private String readingDate;

    @SerializedName("Registers")
    private List<Register> registers;

    /**
     * Fails fast on a null argument. It copies each field but shares the registers list by
     * reference, so a register added to the copy also appears in the source whenever that list was
     * non-null.
     */
    public Meter(Meter meter) {
        Intrinsics.checkNotNullParameter(meter, "meter");
        meterSerialNumber = meter.meterSerialNumber;
        meteringPointReference = meter.meteringPointReference;
        readingDate = meter.readingDate;
        registers = meter.registers;
    }

    public final void addRegisterToList(Register register) {
        Intrinsics.checkNotNullParameter(register, "register");
        // The list is created lazily, so a meter parsed without a Registers key can still take
        // registers. The first call makes the list and later calls append to it.
        if (registers == null) {
            registers = new ArrayList<>();
        }
        List<Register> list = registers;
        Intrinsics.checkNotNull(list);
        list.add(register);
    }

    public final String getMeterSerialNumber() {
        return meterSerialNumber;
    }

    public final String getMeteringPointReference() {
        return meteringPointReference;
    }

    public final String getReadingDate() {
        return readingDate;
    }

    public final List<Register> getRegisters() {
        return registers;
    }

    public final void setReadingDate(String str) {
        this.readingDate = str;
    }

    public final void setRegisters(List<Register> list) {
        this.registers = list;
    }

}
