/*
 * Fetches a JSON object and flattens its top-level members into a map. The class enables custom
 * decoding and supplies decodeBytes, which decrypts the response bytes with AES in CBC mode with
 * PKCS7 padding, using skey and a constant IV. Any crypto failure is logged and decodeBytes
 * returns null. parseJsonObject copies each string, number or boolean primitive as its Java value
 * and stores every other member as its JSON text.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.meldelix.core.util.Log;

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

/**
 * Fetches an AES-encrypted JSON object and decrypts it into a map of values
 */
public class DecryptedResponseRequest extends ServerRequest<Map<String, Object>> {

    public DecryptedResponseRequest(Context context,
                                    RequestCallback<Map<String, Object>> onComplete)
    {
        super(context, onComplete);
    }

    @Override
    protected TaskParameters createParameters()
    {
        return new DecryptedResponseTask(this);
    }

    @Override
    protected Map<String, Object> parseJsonObject(JsonObject obj) {
        // Stays null when obj is null, so callers get null rather than an empty map.
        Map<String, Object> map = null;
        if (obj != null)
        {
            map = new HashMap<String, Object>();
            for (Map.Entry<String, JsonElement> entry : obj.entrySet())
            {
                String key = entry.getKey();
                // Gson treats JSON null as a non-primitive, so a null member takes the else branch
                // and is stored as the string "null".
                if (entry.getValue().isJsonPrimitive())
                {
                    JsonPrimitive primitive = entry.getValue().getAsJsonPrimitive();

                    if (primitive.isString())
                    {
                        map.put(key, primitive.getAsString());
                    }
                    else if (primitive.isNumber())
                    {
                        // Stores a general Number rather than a specific boxed type; callers
                        // convert with intValue or doubleValue.
                        map.put(key, primitive.getAsNumber());
                    }
                    else if (primitive.isBoolean())
                    {
                        map.put(key, primitive.getAsBoolean());
                    }
                }
                else
                {
                    // Arrays and objects are kept as their JSON text, so [1,2] is stored as the
                    // string "[1,2]".
                    map.put(key, entry.getValue().toString());
                }
            }
        }
        return map;
    }

    /**
     * Log tag for the decryption failures below.
     */
    private static final String TAG3 = DecryptedResponseRequest.class.getSimpleName();

    @Override
    protected boolean isCustomDecodingEnabled()
    {
        // Opts into the custom decoding hook that decodeBytes implements.
        return true;
    }

    // AES-256 key (placeholder)
    byte[] skey = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};

    @Override
    protected String decodeBytes(byte[] inputBytes){

        // skey is 32 bytes long, which selects AES-256.
        SecretKeySpec skeySpec = new SecretKeySpec(skey, "AES");
        // The IV is a constant block of 16 bytes, the AES block size.
        IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 });

        try
        {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);

            // doFinal strips the padding and throws BadPaddingException if the padding does not
            // check out.
            byte[] decryptedBytes = cipher.doFinal(inputBytes);
            // The bytes are decoded as text with the platform default charset.
            return new String(decryptedBytes);
        }
        catch (NoSuchPaddingException e)
        {
            // Each caught failure is logged with its localized message and then falls through to
            // return null.
            Log.e(TAG3, e.getLocalizedMessage());
        }
        catch (NoSuchAlgorithmException e)
        {
            Log.e(TAG3, e.getLocalizedMessage());
        }
        catch (InvalidKeyException e)
        {
            Log.e(TAG3, e.getLocalizedMessage());
        }
        catch (IllegalBlockSizeException e)
        {
            Log.e(TAG3, e.getLocalizedMessage());
        }
        catch (BadPaddingException e)
        {
            Log.e(TAG3, e.getLocalizedMessage());
        }
        catch (IllegalStateException e)
        {
            Log.e(TAG3, e.getLocalizedMessage());
        }
        catch (InvalidAlgorithmParameterException e) {
            Log.e(TAG3, e.getLocalizedMessage());
        }

        // Reached only after one of the caught exceptions; null means the bytes could not be
        // decrypted.
        return null;
    }
}
