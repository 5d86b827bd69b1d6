// Stand-in for the Google Mobile Ads SDK, which is not served here: what an ad earned.
package com.google.android.gms.ads;

public class AdValue {
    private final long valueMicros;
    private final String currencyCode;
    private final int precisionType;

    public AdValue(long valueMicros, String currencyCode, int precisionType) {
        this.valueMicros = valueMicros;
        this.currencyCode = currencyCode;
        this.precisionType = precisionType;
    }

    public long getValueMicros() {
        return valueMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public int getPrecisionType() {
        return precisionType;
    }
}
