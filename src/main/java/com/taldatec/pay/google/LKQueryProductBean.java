/*
 * Holds one store product's details as plain fields: item type, SKU, type, formatted price, price
 * amount, currency code, title, description and raw JSON text. Each getter returns its field
 * unchanged, and each setter stores its argument and returns the same bean, so calls can be
 * chained. No field is checked or derived from another. Nothing is set at construction, so the
 * string fields start as null and the amount as 0 until a setter runs.
 */
package com.taldatec.pay.google;

public class LKQueryProductBean {
    private String mItemType;

    private String mSku;

    private String mType;

    private String mPrice;

    /**
     * The only numeric field, held as a long, so toString prints it without quotes.
     */
    private long mPriceAmountMicros;

    private String mPriceCurrencyCode;

    private String mTitle;

    private String mDescription;

    /**
     * Kept as the given text; nothing here parses it or keeps it in step with the other fields.
     */
    private String mJson;

    public String getmItemType() {
        return mItemType;
    }

    /**
     * Chained use, e.g. new LKQueryProductBean().setmSku("a").setmTitle("b"), returns the same
     * bean with both fields set.
     */
    public LKQueryProductBean setmItemType(String mItemType) {
        this.mItemType = mItemType;
        return this;
    }

    public String getmSku() {
        return mSku;
    }

    public LKQueryProductBean setmSku(String mSku) {
        this.mSku = mSku;
        return this;
    }

    public String getmType() {
        return mType;
    }

    public LKQueryProductBean setmType(String mType) {
        this.mType = mType;
        return this;
    }

    public String getmPrice() {
        return mPrice;
    }

    public LKQueryProductBean setmPrice(String mPrice) {
        this.mPrice = mPrice;
        return this;
    }

    public long getmPriceAmountMicros() {
        return mPriceAmountMicros;
    }

    public LKQueryProductBean setmPriceAmountMicros(long mPriceAmountMicros) {
        this.mPriceAmountMicros = mPriceAmountMicros;
        return this;
    }

    public String getmPriceCurrencyCode() {
        return mPriceCurrencyCode;
    }

    public LKQueryProductBean setmPriceCurrencyCode(String mPriceCurrencyCode) {
        this.mPriceCurrencyCode = mPriceCurrencyCode;
        return this;
    }

    public String getmTitle() {
        return mTitle;
    }

    public LKQueryProductBean setmTitle(String mTitle) {
        this.mTitle = mTitle;
        return this;
    }

    public String getmDescription() {
        return mDescription;
    }

    public LKQueryProductBean setmDescription(String mDescription) {
        this.mDescription = mDescription;
        return this;
    }

    public String getmJson() {
        return mJson;
    }

    public LKQueryProductBean setmJson(String mJson) {
        this.mJson = mJson;
        return this;
    }

    @Override
    public String toString() {
        // Strings print inside single quotes, and unset ones as null, e.g. mSku='a' next to
        // mTitle='null'.
        return "LKQueryProductBean{" +
                "mItemType='" + mItemType + '\'' +
                ", mSku='" + mSku + '\'' +
                ", mType='" + mType + '\'' +
                ", mPrice='" + mPrice + '\'' +
                ", mPriceAmountMicros=" + mPriceAmountMicros +
                ", mPriceCurrencyCode='" + mPriceCurrencyCode + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mDescription='" + mDescription + '\'' +
                ", mJson='" + mJson + '\'' +
                '}';
    }
}
