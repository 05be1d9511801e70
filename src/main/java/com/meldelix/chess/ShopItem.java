package com.meldelix.chess;

/**
 * Base of the chess store's items (coin products, coin packs, packages): id, image, name,
 * description, store priority and the hot, sale and hidden flags.
 */
public abstract class ShopItem {
    private final String id;
    private final String imageUrl;
    private final String category;
    private final String title;
    private final int priority;
    private final boolean hot;
    private final boolean sale;
    private final boolean hidden;

    public ShopItem(String id, String imageUrl, String category, String title, int priority, boolean hot, boolean sale, boolean hidden) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.category = category;
        this.title = title;
        this.priority = priority;
        this.hot = hot;
        this.sale = sale;
        this.hidden = hidden;
    }

    public String getId() {
        return this.id;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getCategory() {
        return this.category;
    }

    public String getTitle() {
        return this.title;
    }

    public int getPriority() {
        return this.priority;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    // The subclass's own fields, for toString
    protected abstract String buildImageUrl();

    @Override
    public String toString() {
        return "<" + this.getClass().getSimpleName() + ": id:" + this.id + ", image:" + this.imageUrl + ", priority:" + this.priority + ", hot:" + this.hot + ", sale:" + this.sale + ", hidden:" + this.hidden + ", " + this.buildImageUrl() + ">";
    }
}
