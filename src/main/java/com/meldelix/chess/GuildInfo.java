/*
 * Guild model built from server JSON. parseGuildList walks data.resultSet and passes each element
 * to parseGuild, which reads the id, name and member count and folds the count into the
 * description. Messages are attached later through setMessages, which also remembers how many
 * messages the previous list held.
 */
package com.meldelix.chess;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GuildInfo {
	
	private long guildId;
    private String name;
    private String description;
    private Map<String, List<String>> metadata;
    private List<ChatMessage> messages;
    private int memberCount;
    private String publicListing;
    private int previousMessageCount;
    
    private GuildInfo() {
    }

    public String getName() {
        return name;
    }

    public long getGuildId() {
        return guildId;
    }

    public String getGuildIdString() {
        return Long.toString(guildId);
    }


    public String getDescription() {
        return description;
    }
    public int getPreviousMessageCount() {
        return previousMessageCount;
    }
    public void setMessages(List<ChatMessage> messages) {
        // The old list's size is recorded before the list is replaced, so callers can compare it
        // with the new size. The first call records 0.
        previousMessageCount = this.messages == null ? 0 : this.messages.size();
        this.messages = messages;
    }

    public void setMetadata(Map<String, List<String>> metadata) {
        this.metadata = metadata;
    }
    
    @Override
    public String toString() {
        return String.format("Guild ID: [%d], Name: %s", guildId, name);
    }
    
    public static List<GuildInfo> parseGuildList(JsonObject jObj, String gameTag) {
    	List<GuildInfo> guilds = new ArrayList<GuildInfo>();
    	JsonObject data = jObj.getAsJsonObject("data");
    	// A missing data member gives an empty list instead of an error.
    	if(data != null) {
    		JsonArray guildList = data.getAsJsonArray("resultSet");
	        for (int i = 0; i < guildList.size(); i++) {
	        	guilds.add(GuildInfo.parseGuild(guildList.get(i).getAsJsonObject()));
	        }
    	}
        return guilds;
    }
    
    public static GuildInfo parseGuild(JsonObject jGuild) {
    	GuildInfo guildInfo = new GuildInfo();
    	
        // guildId, name, memberCount and description are required. A missing member makes get
        // return null, and the chained call throws.
        guildInfo.guildId = jGuild.get("guildId").getAsLong();
        guildInfo.name = jGuild.get("name").getAsString();
        guildInfo.memberCount = jGuild.get("memberCount").getAsInt();
        
        String desc = jGuild.get("description").toString();
        // toString returns JSON text, so an empty description appears as two quote characters.
        // With memberCount 12, the description "Chess fans" becomes "12 | Chess fans", and an
        // empty or null description leaves just "12".
        if (desc.equals("\"\"") || jGuild.get("description").isJsonNull()){
            guildInfo.description = String.valueOf(guildInfo.memberCount);
        } 
        else{
            guildInfo.description = String.valueOf(guildInfo.memberCount) + " | " + jGuild.get("description").getAsString();
        }
        JsonObject jSettings = jGuild.getAsJsonObject("meta");
        // Without meta, or without publicListing inside it, the listing defaults to "public".
        if (jSettings != null && jSettings.get("publicListing") != null) {
        	guildInfo.publicListing = jSettings.get("publicListing").getAsString();
        } else {
        	guildInfo.publicListing = "public";
        }

        return guildInfo;	
    }
}
