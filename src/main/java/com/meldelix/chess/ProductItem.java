/*
 * Base for a product entry: id, name and description are fixed at construction, while the image
 * URL, priority and the hot, sale and hidden flags stay writable. Subclasses supply getExtraInfo,
 * which toString appends, and PRIORITY_ORDER sorts items by priority.
 */
package com.meldelix.chess;

import java.util.Comparator;

public abstract class ProductItem {


    public final String productId;
    public final String description;
    public final String name;
    public String imageUrl;
    public int priority;
    public boolean hot;
    public boolean sale;
    public boolean hidden;


    public ProductItem(String productId, String imageUrl, String name, String description,
                          int priority, boolean hot, boolean sale, boolean hidden) {
        this.productId = productId;
        this.imageUrl = imageUrl;
        this.name = name;
        this.description = description;
        this.priority = priority;
        this.hot = hot;
        this.sale = sale;
        this.hidden = hidden;
    }

    @Override
    public String toString() {
        String extraInfo = getExtraInfo();
        // Extra info is added only when it is non-null and not blank, e.g. "<X: (id:p1,
        // imageUrl:null, priority:2, hot:false, sale:false, hidden:false, tier:gold)>"; name and
        // description never appear.
        boolean useComma = extraInfo != null && extraInfo.trim().length() > 0;
        return new StringBuilder()
                .append("<").append(getClass().getSimpleName()).append(": ")
                .append("(id:").append(productId)
                .append(", imageUrl:").append(imageUrl)
                .append(", priority:").append(priority)
                .append(", hot:").append(hot)
                .append(", sale:").append(sale)
                .append(", hidden:").append(hidden)
                .append(useComma ? ", " + extraInfo : "")
                .append(")>")
                .toString();
    }


    public abstract String getExtraInfo();

    public String getDescription(){
        return description;
    }

    public String getName(){
        return name;
    }

    public String getId() {
        return productId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isHot() {
        return hot;
    }

    public boolean isSale() {
        return sale;
    }

    /**
     * Sorts by ascending priority with nulls last, so priorities 3, null, 1 come out as 1, 3,
     * null; equal priorities compare as 0, so a stable sort keeps their input order.
     */
    public static final Comparator<ProductItem> PRIORITY_ORDER = new Comparator<ProductItem>() {

        @Override
        public int compare(ProductItem lhs, ProductItem rhs) {
            int res = 0;
            if (lhs == null && rhs == null) return 0;
            if (lhs == null) return 1;
            if (rhs == null) return -1;
            if (lhs.getPriority() > rhs.getPriority()) res = 1;
            else {
                if (lhs.getPriority() == rhs.getPriority()) res = 0;
                else res = -1;
            }
            return res;
        }
    };

}
