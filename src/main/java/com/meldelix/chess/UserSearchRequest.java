/*
 * Finds users matching given email addresses and phone numbers with one GET and parses the JSON
 * array reply into WFUser objects through ServiceRegistry. Phone numbers are stripped of
 * punctuation and spaces before being comma-joined. A null or empty list leaves its parameter out
 * of the URL. An empty or unparsable reply is reported as an ApiError.UserNotFound failure rather
 * than as an empty list.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonArray;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.HashMap;
import java.util.List;

public class UserSearchRequest extends ServerRequestTask<List<WFUser>> {

    public List<String> emails;
    public List<String> phones;

    public UserSearchRequest(Context context, List<String> emails, List<String> phones, ResponseCallback2<List<WFUser>> sc) {
        super(context, sc);
        this.emails = emails;
        this.phones = phones;
    }

    @Override
    public ApiError toFailureKind(int response) {
        // A status equal to UserNotFound's ordinal or 404 both become UserNotFound; any other code
        // goes to the base mapping.
        if (response == ApiError.UserNotFound.ordinal()) return ApiError.UserNotFound;
        if (response == 404) return ApiError.UserNotFound;
        return super.toFailureKind(response);
    }

    @Override
    public List<WFUser> parseJsonArray(JsonArray elements){
        List<WFUser> u = ServiceRegistry.getInstance().parseUsers(elements);
        // Records the failure with a localized message and returns null, so callers never receive
        // an empty list.
        if (u == null || u.size() == 0) {
            setFailure(ApiError.UserNotFound, context.getString(com.meldelix.wfframework.R.string.error_message_user_search_email_not_found));
            return null;
        }
        return u;
    }

    public String joinPhoneNumbers(List<String> list, String delim) {
        // A null list gives null; a null element throws NullPointerException. Example: "+1 (555)
        // 123-4567" becomes "15551234567", and items are joined with delim between them.
        if (list == null) return null;

        String joinedString;
        boolean first = true;

        StringBuilder sb = new StringBuilder();
        for (String item : list)
        {
            if (!first)
                sb.append(delim);

            String strippedPhone = item.replace("(", "");
            strippedPhone = strippedPhone.replace(")", "");
            strippedPhone = strippedPhone.replace("-", "");
            strippedPhone = strippedPhone.replace("+", "");
            strippedPhone = strippedPhone.replace(".", "");
            strippedPhone = strippedPhone.replace(" ", "");

            sb.append(strippedPhone);
            first = false;
        }
        joinedString = sb.toString();

        return joinedString;
    }

    @Override
    public NetworkTask<List<WFUser>>.RequestParams getParameters() {
        return new RequestParams() {

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public String executeRequest() {
                HashMap<String, String> params = new HashMap<>();
                if (emails != null && emails.size() > 0) {
                    // Emails are joined unchanged, while phones go through joinPhoneNumbers below.
                    putIfNotNull(params, "email_addresses", joinStrings(emails, ","));
                }
                if (phones != null && phones.size() > 0) {
                    putIfNotNull(params, "phone_numbers", joinPhoneNumbers(phones, ","));
                }
                return buildUrl(AnalyticsTracker.getInstance().getString("ServerUrl", "http://localhost"), "/users/matching_contact_info", params);
            }

            @Override
            public String isGzipEnabled() {
                return null;
            }

            @Override
            public NetworkTask.ResponseType getBodyType() {
                return null;
            }

            @Override
            public NetworkTask.ResponseType getResponseType() {
                // Declares a top-level array reply, which parseJsonArray above consumes.
                return NetworkTask.ResponseType.JSONArray;
            }
        };
    }
}
