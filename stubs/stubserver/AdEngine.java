// Stand-in for the app maker's ad service (the ad engine): selectAds and report, as the app's ads layer calls them.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.GameServer.Reply;
import stubserver.GameServer.Req;

import java.util.Locale;
import java.util.UUID;

/**
 * Paths are the ads layer's ApiCall URLs: base, plugin ("adEngine"), method. selectAds answers each
 * asked slot with line items for the Google Mobile Ads network (third-party creatives whose ad unit
 * the app's ads stand-in loads), of the slot type its name tells (banner, interstitial, prestitial,
 * incentivized), as many as maxLineItems asks (at least one). A slot the data file lists under
 * "no_fill", or whose name tells no type, gets an unfulfilled error instead. report takes the
 * events and answers, in the client storage commands, a count per slot of the impressions reported.
 * Both replies' client storage set the player's "ad_consent" to the data file's one, when it holds one.
 */
final class AdEngine {
    private static final String[] SLOT_TYPES = {"prestitial", "interstitial", "incentivized", "banner"};

    private final Store st;
    private long nextLineItem = 1;

    AdEngine(Store store) {
        this.st = store;
    }

    Reply handle(Req r) {
        switch (r.route()) {
            case "POST /adEngine/selectAds": return selectAds(r.json());
            case "POST /adEngine/report": return report(r.json());
            default: return null;
        }
    }

    /** Body {"context", "misc", "adSlots": [name], "requestId", "maxLineItems"}. */
    private Reply selectAds(JsonObject b) {
        int max = Math.max(1, Store.integer(b, "maxLineItems", 1));
        JsonArray slots = new JsonArray();
        JsonArray errors = new JsonArray();
        JsonElement asked = b.get("adSlots");
        for (JsonElement e : asked != null && asked.isJsonArray() ? asked.getAsJsonArray() : new JsonArray()) {
            String name = e.getAsString();
            String type = slotType(name);
            if (type == null || st.data.noFill(name)) {
                JsonObject error = new JsonObject();
                error.addProperty("adSlotName", name);
                error.addProperty("description", type == null ? "unknown ad slot" : "no fill");
                errors.add(error);
                continue;
            }
            JsonArray ads = new JsonArray();
            for (int i = 0; i < max; i++) {
                ads.add(lineItem(name, type));
            }
            JsonObject slot = new JsonObject();
            slot.addProperty("name", name);
            slot.add("ads", ads);
            slots.add(slot);
        }
        JsonObject o = new JsonObject();
        o.add("adSlots", slots);
        o.add("errors", errors);
        o.add("clientStorage", clientStorage(new JsonObject()));
        return Reply.ok(o);
    }

    private static String slotType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String type : SLOT_TYPES) {
            if (lower.contains(type)) {
                return type;
            }
        }
        return null;
    }

    private JsonObject lineItem(String slot, String type) {
        long id = nextLineItem++;
        JsonObject content = new JsonObject();
        content.addProperty("contentClass", "thirdParty");
        content.addProperty("vic", "/stand-in/" + slot);
        JsonArray contents = new JsonArray();
        contents.add(content);
        JsonObject ad = new JsonObject();
        ad.addProperty("lineItemId", id);
        ad.addProperty("creativeId", id);
        ad.addProperty("impressionId", UUID.randomUUID().toString());
        ad.addProperty("providerId", "gam");
        ad.addProperty("creativeType", "thirdParty");
        ad.addProperty("adSlotType", type);
        ad.add("contents", contents);
        return ad;
    }

    /** Body {"context", "misc", "events": [{"type", "adSlotName", ...}]}. */
    private Reply report(JsonObject b) {
        JsonObject counts = new JsonObject();
        JsonElement events = b.get("events");
        for (JsonElement e : events != null && events.isJsonArray() ? events.getAsJsonArray() : new JsonArray()) {
            JsonObject event = e.isJsonObject() ? e.getAsJsonObject() : null;
            String slot = Store.str(event, "adSlotName");
            if ("impression".equals(Store.str(event, "type")) && slot != null) {
                String key = "impressions." + slot;
                JsonObject by = counts.has(key) ? counts.getAsJsonObject(key) : new JsonObject();
                by.addProperty("value", (by.has("value") ? by.get("value").getAsInt() : 0) + 1);
                counts.add(key, by);
            }
        }
        JsonObject o = new JsonObject();
        o.add("clientStorage", clientStorage(counts));
        return Reply.ok(o);
    }

    /** The client storage commands: the counts to add, and the data file's ad consent to set ({"version", "timestamp"}). */
    private JsonObject clientStorage(JsonObject incrBy) {
        JsonObject storage = new JsonObject();
        storage.add("incrBy", incrBy);
        JsonObject consent = st.data.adConsent();
        if (consent != null) {
            JsonObject value = new JsonObject();
            value.add("value", consent);
            JsonObject set = new JsonObject();
            set.add("ad_consent", value);
            storage.add("set", set);
        }
        return storage;
    }
}
