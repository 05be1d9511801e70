/*
 * Shop item with cost, quantity, availability dates and purchase limits, plus extra fields read
 * from its description text. The constructor stores its arguments and then runs parseDescription,
 * which can replace the name and sets the bonus, the bonus percent and the non-sale price.
 * Equality and hashing use only the id and the exact class.
 */
package com.meldelix.chess;

import java.util.Date;

public class StoreItem extends ShopItem {
    private final Date availableFrom;
    private final Date availableUntil;
    private final int cost;
    private final Date expiresAt;
    private final int maxPurchases;
    private final int quantity;
    private final boolean singleUse;
    private final String type;
    private final Date updatedAt;
    private String name = "";
    private int bonus;
    private double nonSalePrice;
    private int bonusPct;

    public StoreItem(String id, String name, String details, String caption, int priority, int quantity, int cost, Date availableFrom, Date availableUntil, Date expiresAt, Date updatedAt, String type, boolean singleUse, boolean firstFlag, boolean secondFlag, boolean thirdFlag, int maxPurchases) {
        super(id, caption, name, details, priority, firstFlag, secondFlag, thirdFlag);
        this.quantity = quantity;
        this.cost = cost;
        this.availableFrom = availableFrom;
        this.availableUntil = availableUntil;
        this.expiresAt = expiresAt;
        this.updatedAt = updatedAt;
        this.type = type;
        this.singleUse = singleUse;
        this.maxPurchases = maxPurchases;
        this.name = name;
        // Parsing comes after the name is assigned, so a Name entry in the description overrides
        // the constructor's name. A non-numeric Bonus, BonusPct, PctMore or NonSalePrice value
        // makes the constructor throw NumberFormatException.
        this.parseDescription();
    }

    public int getCost() {
        return this.cost;
    }

    public int getMaxPurchases() {
        return this.maxPurchases;
    }

    public boolean isSingleUse() {
        return this.singleUse;
    }

    @Override
    public boolean equals(Object other) {
        boolean identical = true;
        boolean result;
        if(this == other) {
            result = identical;
        } else {
            result = false;
            if(other != null) {
                if(other.getClass() != this.getClass()) {
                    result = false;
                } else {
                    // Two items of the same class are equal when their ids match, which keeps
                    // equals consistent with hashCode.
                    result = ((StoreItem)other).getId().equals(this.getId());
                }
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        return this.getId().hashCode();
    }

    @Override
    protected String buildImageUrl() {
        return "name:" + this.getCategory() + ", qty:" + this.quantity + ", cost:" + this.cost + ", type:" + this.type + ", singleUse:" + this.singleUse;
    }

    // Reads "Key:Value" pairs separated by ';' from the description text.
    private void parseDescription() {
        String description = this.getTitle();
        if(description != null && description.length() != 0) {
            String[] entries = description.split(";");

            // Entries are read from last to first, so for a repeated key the earliest one wins:
            // Name:Gold;Bonus:5;Name:Silver sets the name to Gold and the bonus to 5.
            for(int index = entries.length - 1; index >= 0; --index) {
                if(entries[index].length() != 0) {
                    // Splitting on ':' keeps only the text before any second colon, so Name:a:b
                    // gives a. Entries with no value or an empty value are skipped, and so are
                    // unknown keys.
                    String[] parts = entries[index].split(":");
                    if(parts.length >= 2 && parts[1].length() != 0) {
                        if("Name".equals(parts[0])) {
                            if(parts.length > 1 && parts[1].length() > 0) {
                                this.name = parts[1];
                            }
                        } else if("Bonus".equals(parts[0])) {
                            this.bonus = Integer.parseInt(parts[1]);
                        } else if(!"BonusPct".equals(parts[0]) && !"PctMore".equals(parts[0])) {
                            if("NonSalePrice".equals(parts[0])) {
                                this.nonSalePrice = Double.parseDouble(parts[1]);
                            }
                        } else {
                            this.bonusPct = Integer.parseInt(parts[1]);
                        }
                    }
                }
            }
        }

    }
}
