/*
 * Fetches a configuration map from the server. getParameters describes a GET to the server URL
 * with a SKU query appended, the response is marked as base64, decodeBytes decrypts it into JSON
 * text, and parseJsonObject flattens the top-level JSON object into a map. Failures in decryption
 * come back as null rather than as exceptions.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.meldelix.core.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedJsonRequest extends ServerRequestTask<Map<String, Object>> {
    public static final String TAG = EncryptedJsonRequest.class.getSimpleName();

    public EncryptedJsonRequest(Context context, ResponseCallback2<Map<String, Object>> callback) {
        super(context, callback);
    }

    /**
     * Decrypts with AES in CBC mode with PKCS7 padding, using a key built from the ASCII bytes of
     * a fixed string and a fixed IV. Any listed crypto failure, such as bad padding from corrupt
     * data or a provider lacking the padding name, is logged and makes the result null. The
     * plaintext is decoded with the platform default charset.
     */
    @Override
    public String decodeBytes(byte[] data) {
        byte[] key = "YOUR_32_BYTE_AES_KEY_PLACEHOLDER".getBytes(StandardCharsets.US_ASCII);
        SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        byte[] decrypted = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
            decrypted = cipher.doFinal(data);
        } catch (NoSuchPaddingException e) {
            Log.e(TAG, e.getLocalizedMessage());
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, e.getLocalizedMessage());
        } catch (InvalidKeyException e) {
            Log.e(TAG, e.getLocalizedMessage());
        } catch (IllegalBlockSizeException e) {
            Log.e(TAG, e.getLocalizedMessage());
        } catch (BadPaddingException e) {
            Log.e(TAG, e.getLocalizedMessage());
        } catch (IllegalStateException e) {
            Log.e(TAG, e.getLocalizedMessage());
        } catch (InvalidAlgorithmParameterException e) {
            Log.e(TAG, e.getLocalizedMessage());
        }

        if (decrypted == null) {
            return null;
        }
        return new String(decrypted);
    }

    @Override
    public boolean isBase64Response() {
        return true;
    }

    /**
     * Only top-level keys are read. String, number and boolean primitives keep their types,
     * numbers as a Gson Number; JSON null, arrays and objects are stored as their JSON text, so
     * {"a":[1]} gives "a" mapped to "[1]". Null input gives null.
     */
    @Override
    public Map<String, Object> parseJsonObject(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        Map<String, Object> parameters = new HashMap<String, Object>();

        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            String key = entry.getKey();
            if (entry.getValue().isJsonPrimitive()) {
                JsonPrimitive primitive = entry.getValue().getAsJsonPrimitive();
                if (primitive.isString()) {
                    parameters.put(key, primitive.getAsString());
                } else if (primitive.isNumber()) {
                    parameters.put(key, primitive.getAsNumber());
                } else if (primitive.isBoolean()) {
                    parameters.put(key, primitive.getAsBoolean());
                }
            } else {
                parameters.put(key, entry.getValue().toString());
            }
        }

        return parameters;
    }

    /**
     * Describes the request: the URL built from the server key with the SKU query appended, GET,
     * no gzip setting, no body and a JSON response.
     */
    @Override
    public NetworkTask<Map<String, Object>>.RequestParams getParameters() {
        return new RequestParams() {

            @Override
            public String executeRequest() {
                String serverUrl = WFApplication.getServerKey(context);
                return WFApplication.appendSkuQuery(context, serverUrl);
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public String isGzipEnabled() {
                return null;
            }

            @Override
            public ResponseType getBodyType() {
                return ResponseType.None;
            }

            @Override
            public ResponseType getResponseType() {
                return ResponseType.JSON;
            }
        };
    }
}
