/* Stand-in for Google Play services (not served here): only the members the project calls. */
package com.google.android.gms.analytics.ecommerce;

public class ProductAction {
    private final String action;
    private String transactionId;
    private String transactionAffiliation;
    private double transactionRevenue;

    public ProductAction(String action) {
        this.action = action;
    }

    public ProductAction setTransactionId(String id) {
        transactionId = id;
        return this;
    }

    public ProductAction setTransactionAffiliation(String affiliation) {
        transactionAffiliation = affiliation;
        return this;
    }

    public ProductAction setTransactionRevenue(double revenue) {
        transactionRevenue = revenue;
        return this;
    }

    public String getAction() {
        return action;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionAffiliation() {
        return transactionAffiliation;
    }

    public double getTransactionRevenue() {
        return transactionRevenue;
    }
}
