/*
 * Models a purchasable coin product: the constructor stores the fixed purchase terms, defaults the
 * display name to the title, then lets parseDescription override the name, bonus, bonus percentage
 * and non-sale price from "key:value" entries in the description. Equality and hashing both use
 * only getId(), so two instances with the same id are interchangeable in sets and maps.
 */
package com.meldelix.chess;

import java.util.Date;

public class CoinProduct extends ProductItem {
    public final int qty;
    public final int cost;
    public final Date startDate;
    public final Date endDate;
    public final Date lastUsedDate;
    public final Date purchaseDate;
    public final String type;
    public final boolean singleUse;
    public final int usesLimit;
    public String name2;

    public int bonusPct = 0;

    public int bonus = 0;

    // non-sale price
    public double nonSalePrice;

    public CoinProduct(
            String productId,
            String title,
            String description,
            String image,
            int displayIndex,
            int qty,
            int cost,
            Date startDate,
            Date endDate,
            Date lastUsedDate,
            Date purchaseDate,
            String type,
            boolean singleUse,
            boolean isHot,
            boolean soldOut,
            boolean isFeatured,
            int usesLimit) {
        super(productId, image, title, description, displayIndex, isHot, soldOut, isFeatured);
        this.qty = qty;
        this.cost = cost;
        this.startDate = startDate;
        this.endDate = endDate;
        this.lastUsedDate = lastUsedDate;
        this.purchaseDate = purchaseDate;
        this.type = type;
        this.singleUse = singleUse;
        this.usesLimit = usesLimit;
        // Default so name2 is still set when the description has no usable Name entry.
        this.name2 = title;
        // Runs last, after the title default, so a Name entry in the description replaces it.
        this.parseDescription();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else {
            // Requires the exact same runtime class, so a subclass instance never equals a
            // CoinProduct even with the same id.
            return obj != null && obj.getClass() == this.getClass() ? ((CoinProduct)obj).getId().equals(this.getId()) : false;
        }
    }

    // Description holds "key:value" pairs separated by ';'
    public final void parseDescription() {
        String desc = this.getDescription();
        if (desc != null && desc.length() != 0) {
            String[] props = desc.split(";");

            // Walks entries from last to first, so when a key repeats the earliest entry is
            // applied last and wins: "Bonus:5;Bonus:10" leaves bonus at 5.
            for(int i = props.length - 1; i >= 0; --i) {
                if (props[i].length() != 0) {
                    // Only pair[1] is read, so a value containing ':' is cut short: "Name:A:B"
                    // sets name2 to "A".
                    String[] pair = props[i].split(":");
                    if (pair.length >= 2) {
                        if (pair[1].length() != 0) {
                            if ("Name".equals(pair[0]) && pair.length > 1 && pair[1].length() > 0) {
                                this.name2 = pair[1];
                            } else if ("Bonus".equals(pair[0])) {
                                // A non-numeric value throws NumberFormatException, which escapes
                                // the constructor.
                                this.bonus = Integer.parseInt(pair[1]);
                            } else {
                                // BonusPct and PctMore are synonyms for bonusPct; any other
                                // unknown key is ignored.
                                if (!"BonusPct".equals(pair[0]) && !"PctMore".equals(pair[0])) {
                                    if ("NonSalePrice".equals(pair[0])) {
                                        this.nonSalePrice = Double.parseDouble(pair[1]);
                                    }
                                } else {
                                    this.bonusPct = Integer.parseInt(pair[1]);
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    @Override
    public int hashCode() {
        // Hashes the same id that equals compares, keeping the two consistent.
        return this.getId().hashCode();
    }

    @Override
    public String getExtraInfo() {
        return "name:" + this.getName() + ", qty:" + this.qty + ", cost:" + this.cost + ", type:" + this.type + ", singleUse:" + this.singleUse;
    }

    public int getCost() {
        return this.cost;
    }

    public int getUsesLimit() {
        return this.usesLimit;
    }

    public boolean isSingleUse() {
        return this.singleUse;
    }
}
