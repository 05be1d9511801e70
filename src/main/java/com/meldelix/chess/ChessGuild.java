package com.meldelix.chess;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A club (guild) as the guild service returns it, with the conversation entries and member roles
 * the club screens load for it.
 */
public class ChessGuild {

    private long id;
    private String name;
    private String description;
    private String conversationId;
    private int memberCount;
    private List<ChessMessage> messages;
    private Map<String, List<String>> memberRoles;

    private ChessGuild() {
    }

    public static ChessGuild fromJson(JsonObject json) {
        ChessGuild guild = new ChessGuild();
        guild.id = json.has("id") ? json.get("id").getAsLong() : json.get("guildId").getAsLong();
        guild.name = json.has("name") ? json.get("name").getAsString() : "";
        guild.description = json.has("description") && !json.get("description").isJsonNull() ? json.get("description").getAsString() : "";
        guild.conversationId = json.has("conversationId") ? json.get("conversationId").getAsString() : null;
        guild.memberCount = json.has("memberCount") ? json.get("memberCount").getAsInt() : 0;
        return guild;
    }

    /**
     * Reads the clubs of a search response ("data" holding the list). The query was applied by the
     * server.
     */
    public static List<ChessGuild> listFromJson(JsonObject response, String query) {
        List<ChessGuild> guilds = new ArrayList<>();
        JsonElement data = response == null ? null : response.get("data");
        if (data != null && data.isJsonObject()) {
            data = data.getAsJsonObject().get("resultSet");
        }
        if (data != null && data.isJsonArray()) {
            for (JsonElement e : data.getAsJsonArray()) {
                guilds.add(fromJson(e.getAsJsonObject()));
            }
        }
        return guilds;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getConversationId() {
        return conversationId;
    }

    public int getMemberCount() {
        return memberCount;
    }

    /** The number of conversation entries last stored with setMessages, 0 when none. */
    public int getMessageCount() {
        return messages == null ? 0 : messages.size();
    }

    public void setMessages(List<ChessMessage> messages) {
        this.messages = messages;
    }

    public void setMemberRoles(Map<String, List<String>> memberRoles) {
        this.memberRoles = memberRoles;
    }

    @Override
    public String toString() {
        return String.format("Guild ID: [%d], Name: %s", id, name);
    }
}
