/* Stand-in for Google Play services (not served here): only the members the project calls. */
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.Map;

/** Each builder collects its hit's parameters under Measurement Protocol style keys. */
public class HitBuilders {

    protected static class HitBuilder<T extends HitBuilder<T>> {
        protected final Map<String, String> hit = new HashMap<>();

        @SuppressWarnings("unchecked")
        protected T set(String key, Object value) {
            // A null value is stored as the text "null", where the library's builders store null
            // itself.
            hit.put(key, String.valueOf(value));
            return (T) this;
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            set("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("&el", label);
        }

        public EventBuilder setValue(long value) {
            return set("&ev", value);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            set("&t", "screenview");
        }

        public ScreenViewBuilder setNewSession() {
            return set("&sc", "start");
        }

        public ScreenViewBuilder addProduct(Product product) {
            // The index is fixed at 1, so a second product overwrites the first. The library
            // numbers products pr1, pr2 and so on, and records more of each product than its id
            // and quantity.
            return set("&pr1id", product.getId()).set("&pr1qt", product.getQuantity());
        }

        public ScreenViewBuilder setProductAction(ProductAction action) {
            return set("&pa", action.getAction()).set("&ti", action.getTransactionId())
                    .set("&ta", action.getTransactionAffiliation()).set("&tr", action.getTransactionRevenue());
        }
    }

    public static class ExceptionBuilder extends HitBuilder<ExceptionBuilder> {
        public ExceptionBuilder() {
            set("&t", "exception");
        }

        public ExceptionBuilder setDescription(String description) {
            return set("&exd", description);
        }

        public ExceptionBuilder setFatal(boolean fatal) {
            return set("&exf", fatal ? "1" : "0");
        }
    }

    public static class TimingBuilder extends HitBuilder<TimingBuilder> {
        public TimingBuilder() {
            set("&t", "timing");
        }

        public TimingBuilder setCategory(String category) {
            return set("&utc", category);
        }

        public TimingBuilder setValue(long value) {
            return set("&utt", value);
        }

        public TimingBuilder setVariable(String variable) {
            return set("&utv", variable);
        }

        public TimingBuilder setLabel(String label) {
            return set("&utl", label);
        }
    }

    public static class TransactionBuilder extends HitBuilder<TransactionBuilder> {
        public TransactionBuilder() {
            set("&t", "transaction");
        }

        public TransactionBuilder setTransactionId(String id) {
            return set("&ti", id);
        }

        public TransactionBuilder setAffiliation(String affiliation) {
            return set("&ta", affiliation);
        }

        public TransactionBuilder setCurrencyCode(String code) {
            return set("&cu", code);
        }

        public TransactionBuilder setRevenue(double revenue) {
            return set("&tr", revenue);
        }

        public TransactionBuilder setTax(double tax) {
            return set("&tt", tax);
        }

        public TransactionBuilder setShipping(double shipping) {
            return set("&ts", shipping);
        }
    }

    public static class ItemBuilder extends HitBuilder<ItemBuilder> {
        public ItemBuilder() {
            set("&t", "item");
        }

        public ItemBuilder setTransactionId(String id) {
            return set("&ti", id);
        }

        public ItemBuilder setName(String name) {
            return set("&in", name);
        }

        public ItemBuilder setSku(String sku) {
            return set("&ic", sku);
        }

        public ItemBuilder setCategory(String category) {
            return set("&iv", category);
        }

        public ItemBuilder setCurrencyCode(String code) {
            return set("&cu", code);
        }

        public ItemBuilder setPrice(double price) {
            return set("&ip", price);
        }

        public ItemBuilder setQuantity(long quantity) {
            return set("&iq", quantity);
        }
    }
}
