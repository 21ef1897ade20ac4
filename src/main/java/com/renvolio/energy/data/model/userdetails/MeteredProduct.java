/*
 * Describes one supplied product, electricity or gas, parsed by Gson from PascalCase keys. It
 * holds the address, base id, meters, reading permission, registration details, status and tariff.
 * Helper methods turn the numeric product type code and the Y/N reading flag into booleans, and
 * addMeterToList grows the meters list after parsing. The copy constructor carries over only the
 * identifying fields, meters and read date, so callers fill the rest through the setters.
 */
package com.renvolio.energy.data.model.userdetails;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * This class is a model which holds metered product details.
 */
public final class MeteredProduct {

    /**
     * Only these two strings count in the reading-flag checks. Any other value, or null, makes
     * both isMeterReadAllowed and isMeterReadNotAllowed false.
     */
    public final static String FALSE = "N";
    public final static String TRUE = "Y";

    /**
     * These codes are matched against ProductTypeCode by isElectricity and isGas. For example, a
     * code of 2 makes isGas true and isElectricity false.
     */
    public final static int PRODUCT_TYPE_ELECTRICITY = 1;
    public final static int PRODUCT_TYPE_GAS = 2;
    public final static Companion Companion = new Companion(null);

    @SerializedName("Address")
    private final Address address;

    @SerializedName("BaseId")
    private final Integer baseId;

    @SerializedName("FirstLoginSinceLive")
    private Boolean firstLoginSinceLive;

    @SerializedName("HasOmr")
    private Boolean hasOmr;

    @SerializedName("Meters")
    private List<Meter> meters;

    @SerializedName("NormalMeterReadingAllowed")
    private final String normalMeterReadingAllowed;

    @SerializedName("NormalMeterReadingNotAllowedReason")
    private final String normalMeterReadingNotAllowedReason;

    @SerializedName("PreLiveDetails")
    private PreLiveDetails preLiveDetails;

    @SerializedName("ProductReference")
    private final String productReference;

    @SerializedName("ProductTypeCode")
    private final Integer productTypeCode;

    @SerializedName("ReadDate")
    private String readDate;

    @SerializedName("ServiceReference")
    private final String serviceReference;

    @SerializedName("Status")
    private ProductStatus status;

    @SerializedName("TariffName")
    private String tariffName;

    /**
     * Shares the meters list with the source rather than copying it. In the new object,
     * firstLoginSinceLive, hasOmr, preLiveDetails, status and tariffName start as null.
     */
    public MeteredProduct(MeteredProduct meteredProduct) {
        Intrinsics.checkNotNullParameter(meteredProduct, "product");
        this.address = meteredProduct.address;
        this.baseId = meteredProduct.baseId;
        this.meters = meteredProduct.meters;
        this.normalMeterReadingAllowed = meteredProduct.normalMeterReadingAllowed;
        this.normalMeterReadingNotAllowedReason = meteredProduct.normalMeterReadingNotAllowedReason;
        this.productReference = meteredProduct.productReference;
        this.productTypeCode = meteredProduct.productTypeCode;
        this.serviceReference = meteredProduct.serviceReference;
        this.readDate = meteredProduct.readDate;
    }

    public final void addMeterToList(Meter meter) {
        Intrinsics.checkNotNullParameter(meter, "meter");
        // Creates the list on first use, so a product parsed without a Meters key, or copied from
        // one, can still take meters.
        if (meters == null) {
            meters = new ArrayList<>();
        }
        List<Meter> list = meters;
        Intrinsics.checkNotNull(list);
        list.add(meter);
    }

    public final Address getAddress() {
        return address;
    }

    public final Integer getBaseId() {
        return baseId;
    }

    public final Boolean getFirstLoginSinceLive() {
        return firstLoginSinceLive;
    }

    public final Boolean getHasOmr() {
        return hasOmr;
    }

    public final List<Meter> getMeters() {
        return meters;
    }

    public final String getNormalMeterReadingAllowed() {
        return normalMeterReadingAllowed;
    }

    public final String getNormalMeterReadingNotAllowedReason() {
        return normalMeterReadingNotAllowedReason;
    }

    public final PreLiveDetails getPreLiveDetails() {
        return preLiveDetails;
    }

    public final String getProductReference() {
        return productReference;
    }

    public final Integer getProductTypeCode() {
        return productTypeCode;
    }

    public final String getReadDate() {
        return readDate;
    }

    public final String getServiceReference() {
        return serviceReference;
    }

    public final ProductStatus getStatus() {
        return status;
    }

    public final String getTariffName() {
        return tariffName;
    }

    /**
     * A null type code yields false instead of throwing on unboxing.
     */
    public final boolean isElectricity() {
        Integer productTypeCode = this.productTypeCode;
        return productTypeCode != null && productTypeCode.intValue() == PRODUCT_TYPE_ELECTRICITY;
    }

    public final boolean isGas() {
        Integer productTypeCode = this.productTypeCode;
        return productTypeCode != null && productTypeCode.intValue() == PRODUCT_TYPE_GAS;
    }

    /**
     * Intrinsics.areEqual is a null-safe equality check, so a missing flag gives false here and in
     * isMeterReadNotAllowed. The two can both be false but never both true.
     */
    public final boolean isMeterReadAllowed() {
        return Intrinsics.areEqual(TRUE, this.normalMeterReadingAllowed);
    }

    public final boolean isMeterReadNotAllowed() {
        return Intrinsics.areEqual(FALSE, this.normalMeterReadingAllowed);
    }

    public final void setFirstLoginSinceLive(Boolean bool) {
        this.firstLoginSinceLive = bool;
    }

    public final void setHasOmr(Boolean bool) {
        this.hasOmr = bool;
    }

    public final void setMeters(List<Meter> list) {
        this.meters = list;
    }

    public final void setPreLiveDetails(PreLiveDetails preLiveDetails) {
        this.preLiveDetails = preLiveDetails;
    }

    public final void setReadDate(String str) {
        this.readDate = str;
    }

    /**
     * After parsing, status can be null when the key is absent or holds none of the four mapped
     * names.
     */
    public final void setStatus(ProductStatus productStatus) {
        this.status = productStatus;
    }

    public final static class Companion {

        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
