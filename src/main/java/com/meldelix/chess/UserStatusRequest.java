package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a signed Play purchase receipt (POST mtx_transactions) for the server to verify and credit.
 * Any reply that parses counts as success.
 */
public class UserStatusRequest extends ServerRequestTask<Boolean> {
    public final String receiptData;
    public final String signature;

    public UserStatusRequest(Context context, String receiptData, String signature, ResponseCallback2<Boolean> callback) {
        super(context, callback);
        this.receiptData = receiptData;
        this.signature = signature;
    }

    @Override
    public Boolean parseJsonObject(JsonObject jsonObject) {
        return true;
    }

    @Override
    public NetworkTask<Boolean>.RequestParams getParameters() {
        return new NetworkTask<Boolean>.RequestParams() {
            @Override
            public String getMethod() {
                return "POST";
            }

            @Override
            public String executeRequest() {
                Map<String, String> params = new HashMap<>();
                params.put("game_type", getGameType());
                return buildUrl(Analytics.getInstance().getString("ServerUrl", "http://localhost"), "mtx_transactions", params);
            }

            @Override
            public String isGzipEnabled() {
                try {
                    JSONObject receipt = new JSONObject(receiptData);
                    String orderId = receipt.getString("orderId");
                    long purchaseMillis = receipt.getLong("purchaseTime");
                    JSONObject transaction = new JSONObject();
                    transaction.put("product_identifier", receipt.getString("productId"));
                    transaction.put("quantity", 1);
                    transaction.put("transaction_identifier", orderId);
                    transaction.put("transaction_receipt", orderId);
                    transaction.put("transaction_date", Iso8601Dates.formatDate(Iso8601Dates.fromMillis(purchaseMillis)));
                    transaction.put("inapp_signed_data", receiptData);
                    transaction.put("inapp_signature", signature);
                    JSONObject body = new JSONObject();
                    body.put("mtx_transaction", transaction);
                    return body.toString();
                } catch (JSONException e) {
                    // A receipt that is not valid JSON, or lacks orderId, productId or purchaseTime, sends no body.
                    return null;
                }
            }

            @Override
            public NetworkTask.ResponseType getBodyType() {
                return NetworkTask.ResponseType.JSON;
            }

            @Override
            public NetworkTask.ResponseType getResponseType() {
                return NetworkTask.ResponseType.JSON;
            }
        };
    }
}
