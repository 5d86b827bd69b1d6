// Stand-in for the Singular attribution SDK, which is not served here: one ad's revenue.
package com.singular.sdk;

public class SingularAdData {
    private final String platform;
    private final String currency;
    private final double revenue;

    public SingularAdData(String platform, String currency, double revenue) {
        this.platform = platform;
        this.currency = currency;
        this.revenue = revenue;
    }

    @Override
    public String toString() {
        return platform + " " + revenue + " " + currency;
    }
}
