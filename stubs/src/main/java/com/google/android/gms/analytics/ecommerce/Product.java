/* Stand-in for Google Play services (not served here): only the members the project calls. */
package com.google.android.gms.analytics.ecommerce;

public class Product {
    private String id;
    private int quantity;

    public Product setId(String id) {
        this.id = id;
        return this;
    }

    public Product setQuantity(int quantity) {
        this.quantity = quantity;
        return this;
    }

    public String getId() {
        return id;
    }

    public int getQuantity() {
        return quantity;
    }
}
