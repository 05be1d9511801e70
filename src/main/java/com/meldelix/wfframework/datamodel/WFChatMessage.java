package com.meldelix.wfframework.datamodel;

import com.google.gson.annotations.SerializedName;
import com.meldelix.chess.Iso8601Dates;

import java.util.Date;

/**
 * Data model object class that represents a Chat Message.
 * 
 */
public class WFChatMessage extends WFModelObject
{
    /**
     * READ and UNREAD are the values setRead writes into mCode, replacing whatever code was there.
     */
    public static final int READ = 1;

    public static final int UNREAD = 0;

    @SerializedName("id")
    private long mChatMessageId;

    // Consider using a long representation here
    @SerializedName("code")
    private int mCode;

    @SerializedName("created_at")
    private String mCreatedAt;

    /**
     * Parsed on demand from mCreatedAt, and never serialized.
     */
    private transient Date mCreatedAtDate;

    @SerializedName("message")
    private String mMessage;

    @SerializedName("game_id")
    private long mGameId;

    @SerializedName("user_id")
    private long mUserId;

    /**
     * Creates a chat message object using the specified data values.
     * 
     * @param chatMessageId
     * @param message
     * @param userId
     * @param created
     * @param code
     * @param gameId
     */
    public WFChatMessage(long chatMessageId, String message, long userId, String created, int code, long gameId)
    {
        super();

        mChatMessageId = chatMessageId;
        mMessage = message;
        mUserId = userId;
        mCreatedAt = created;
        mCode = code;
        mGameId = gameId;
    }

    /**
     * Creates a chat message object using the specified data values.
     * 
     * @param _id
     * @param chatMessageId
     * @param message
     * @param userId
     * @param created
     * @param code
     * @param gameId
     */
    public WFChatMessage(int _id, long chatMessageId, String message, long userId, Date created, int code,
            long gameId)
    {
        // The Date is stored as a string through Iso8601Dates.formatDate, so both constructors hold
        // the same kind of value in mCreatedAt.
        super(_id);

        mChatMessageId = chatMessageId;
        mMessage = message;
        mUserId = userId;
        mCreatedAt = Iso8601Dates.formatDate(created);
        mCode = code;
        mGameId = gameId;
    }

    public long getChatMessageId()
    {
        return mChatMessageId;
    }

    /**
     * Retrieves the code.
     * 
     * @return int
     */
    public int getCode()
    {
        return mCode;
    }

    /**
     * Retrieves the created at date.
     * 
     * @return
     */
    public String getCreatedAt()
    {
        return mCreatedAt;
    }

    /**
     * Retrieves the created at date as a date object
     * 
     * @return Date
     */
    public Date getCreatedAtDate()
    {
        // Parsed once and then cached. A null parse result is retried on the next call, and a null
        // mCreatedAt returns null.
        if (mCreatedAtDate == null) {
            if (mCreatedAt != null) {
                mCreatedAtDate = Iso8601Dates.parseDate(mCreatedAt);
            }
        }
        return mCreatedAtDate;
    }

    public long getGameId()
    {
        return mGameId;
    }

    /**
     * Retrieves the chat message.
     * 
     * @return String
     */
    public String getMessage()
    {
        // Never returns null; toString prints the raw field instead.
        return mMessage == null ? "" : mMessage;
    }

    @Override
    public long getServerId()
    {
        // The server id is the chat message id.
        return mChatMessageId;
    }

    public long getUserId()
    {
        return mUserId;
    }

    public void setChatMessageId(long chatMessageId)
    {
        mChatMessageId = chatMessageId;
    }

    /**
     * Sets the created at date
     * 
     * @param createdAt
     */
    public void setCreatedAt(String createdAt)
    {
        mCreatedAt = createdAt;
        mCreatedAtDate = null;
    }

    public void setGameId(long gameId)
    {
        mGameId = gameId;
    }

    /**
     * Sets the read status of the message.
     * 
     * @param read
     */
    public void setRead(boolean read)
    {
        mCode = read ? READ : UNREAD;
    }

    /**
     * Generates a simple string representation of this chat message.
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("CHAT MESSAGE");
        sb.append(" PK = ");
        sb.append(getPrimaryKey());

        sb.append(" ID = ");
        sb.append(mChatMessageId);

        sb.append(" Created At = ");
        sb.append(mCreatedAt);

        sb.append(" Message = ");
        sb.append(mMessage);

        sb.append(" Code = ");
        sb.append(mCode);

        sb.append(" User Id = ");
        sb.append(mUserId);

        sb.append(" Game Id = ");
        sb.append(mGameId);

        sb.append(" ");
        return sb.toString();
    }
}
