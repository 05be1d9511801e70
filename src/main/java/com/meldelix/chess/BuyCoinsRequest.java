package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFBuyCoinProductResult;
import java.util.HashMap;
import java.util.Map;

/**
 * Buys a coin product with the user's coins (POST coin_products/buy with product_identifier). The
 * reply holds the new coin balance and the bought item.
 */
public class BuyCoinsRequest extends ServerRequestTask<WFBuyCoinProductResult> {
    public final String productId;

    public BuyCoinsRequest(Context context, String productId, ResponseCallback2<WFBuyCoinProductResult> callback) {
        super(context, callback);
        this.productId = productId;
    }

    @Override
    public WFBuyCoinProductResult parseJsonObject(JsonObject jsonObject) {
        return AppServices2.getServerJsonParser().parseBuyCoinProductResult(jsonObject);
    }

    @Override
    public NetworkTask<WFBuyCoinProductResult>.RequestParams getParameters() {
        return new NetworkTask<WFBuyCoinProductResult>.RequestParams() {
            @Override
            public String getMethod() {
                return "POST";
            }

            @Override
            public String executeRequest() {
                Map<String, String> params = new HashMap<>();
                params.put("game_type", getGameType());
                params.put("product_identifier", productId);
                return buildUrl(Analytics.getInstance().getString("ServerUrl", "http://localhost"), "coin_products/buy", params);
            }

            @Override
            public String isGzipEnabled() {
                return null;
            }

            @Override
            public NetworkTask.ResponseType getBodyType() {
                return NetworkTask.ResponseType.None;
            }

            @Override
            public NetworkTask.ResponseType getResponseType() {
                return NetworkTask.ResponseType.JSON;
            }
        };
    }
}
