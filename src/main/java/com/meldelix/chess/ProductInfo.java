/*
 * Product entry inside a bundle, read from JSON by Gson. Its @SerializedName annotations map
 * snake_case keys such as product_identifier onto these final fields. Only the identifier is
 * exposed, and ProductBundle uses the first entry's identifier as its own id.
 */
package com.meldelix.chess;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ProductInfo {
    @SerializedName("product_identifier")
    private final String productIdentifier;
    @SerializedName("product_name")
    private final String productName;
    @SerializedName("summary")
    private final int summary;
    @SerializedName("updated_at")
    private final Date updatedAt;
    @SerializedName("product_type")
    private final String productType;

    public ProductInfo(String productIdentifier, String productName, int summary, Date updatedAt, String productType) {
        this.productIdentifier = productIdentifier;
        this.productName = productName;
        this.summary = summary;
        this.updatedAt = updatedAt;
        this.productType = productType;
    }

    public String getProductIdentifier() {
        return this.productIdentifier;
    }
}
