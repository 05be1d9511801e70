package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonArray;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

public class ContactMatchRequest extends ServerRequest<List<WFUser>> {
    // List of email addresses to search
    List<String> emails;

    // List of phone numbers to search
    List<String> phones;

    public ContactMatchRequest(Context context,
                               List<String> emails,
                               List<String> phones,
                               RequestCallback<List<WFUser>> onComplete)
    {
        super(context, onComplete);
        this.emails = emails;
        this.phones = phones;
    }

    @Override
    protected TaskParameters createParameters()
    {
        return new ContactMatchTask(this);
    }

    @Override
    protected List<WFUser> parseJsonArray(JsonArray json)
    {
        List<WFUser> results = ManagerLocator.getParser().parseUsers(json);
        if (results == null || results.size() == 0)
        {
            setError(ApiError.UserNotFound, context.getString(StringIds.error_message_user_search_email_not_found));
            results = null;
        }
        return results;
    }

    @Override
    protected ApiError toErrorCode(int rc)
    {
        return (rc == ApiError.UserNotFound.ordinal()) ? ApiError.UserNotFound :
               (rc == 404) ? ApiError.UserNotFound :
               super.toErrorCode(rc);
    }

    /**
     * Joins a list of phone numbers into a single string with the specified delimiter. Phone
     * number special characters, such as +, -, (,), ., and space are removed.
     * @param values The list of phone numbers
     * @param delim A delimiter to separate values in the list
     * @return The list of phone numbers, delimited by the specified character
     */
    protected String joinNumbers(List<String> values, String delim)
    {
        String result = null;
        if (values != null)
        {
            StringBuilder sb = new StringBuilder();

            boolean first = true;
            for (String val : values)
            {
                if (!first) sb.append(delim);

                String num = val.replace("(", "")
                        .replace(")", "")
                        .replace("-", "")
                        .replace("+", "")
                        .replace(".", "")
                        .replace(" ", "");

                sb.append(num);

                first = false;
            }
            result = sb.toString();
        }
        return result;
    }
}
