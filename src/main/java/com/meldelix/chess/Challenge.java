/*
 * Holds one challenge's identity, texts, reward amount and coin price, plus a list of reward
 * models. The constructor parses rewardItems into typed entities through the model factory.
 * bindSubItems then copies the matching challengeRewards objects onto them by position.
 * serializeItems turns the rewards back into a JSON array string, which toString appends under
 * "Status".
 */
package com.meldelix.chess;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public class Challenge {

    public int id;
    public String name;
    public String title;
    public String description;
    public int reward;
    public int price;
    public String coinProduct;
    public String description2 = null;

    public List<? extends BaseJsonModel> rewards;

    public Challenge(int id, String name, String title, String desc, int reward, int priceInCoins, String coinProduct, JsonArray rewardItems, JsonArray challengeRewards, String description2) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.description = desc;
        this.reward = reward;
        this.price = priceInCoins;
        this.coinProduct = coinProduct;

        // The rewards list must exist before bindSubItems, which fills its entries in place.
        rewards = ServiceRegistry.getModelFactory().parseTypedEntities(rewardItems);
        bindSubItems(rewards, challengeRewards);
        this.description2 = description2;
    }

    public int getId() {
        return id;
    }

    /**
     * Pairs list entries with JSON entries by index. Null or empty objs, or a null list, leave
     * everything unchanged, and extra JSON entries are ignored. If objs is shorter than the list,
     * for example three models and two objects, objs.get(2) throws IndexOutOfBoundsException.
     */
    public static void bindSubItems(List<? extends BaseJsonModel> list, JsonArray objs) {
        if (objs != null && objs.size() > 0 && list != null) {
            for (int i = 0; i < list.size(); ++i) {
                BaseJsonModel item = list.get(i);
                JsonElement element = objs.get(i);
                if (item != null && element != null) {
                    // getAsJsonObject throws IllegalStateException if the entry is not a JSON
                    // object.
                    JsonObject obj = element.getAsJsonObject();
                    item.populate(obj);
                }
            }
        }
    }


    public String serializeItems() {
        JsonArray itemsArray = new JsonArray();
        // rewards must be non-null here, so toString has the same requirement.
        for (int i = 0; i < rewards.size(); ++i) {
            itemsArray.add(rewards.get(i).toJson());
        }
        return itemsArray.toString();
    }

    @Override
    public String toString() {
        // Capacity 10 is only the starting size; StringBuffer grows as text is appended.
        StringBuffer buffer = new StringBuffer(10);
        buffer.append("Id: ");
        buffer.append(id);
        buffer.append(' ');

        buffer.append("Name: ");
        buffer.append(name);
        buffer.append(' ');

        buffer.append("Title: ");
        buffer.append(title);
        buffer.append(' ');

        buffer.append("Description: ");
        buffer.append(description);
        buffer.append(' ');

        buffer.append("Reward: ");
        buffer.append(reward);
        buffer.append(' ');

        buffer.append("Price: ");
        buffer.append(price);
        buffer.append(' ');

        buffer.append("Coin Product: ");
        buffer.append(coinProduct);
        buffer.append(' ');

        buffer.append("Status: ");
        buffer.append(serializeItems());
        return buffer.toString();
    }

}
