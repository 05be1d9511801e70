// Stand-in for the Facebook SDK (4.x): the content of a feed share.
package com.facebook.share.internal;

public final class ShareFeedContent {
    private final String linkName;
    private final String linkDescription;
    private final String linkCaption;
    private final String link;
    private final String picture;

    ShareFeedContent(Builder builder) {
        linkName = builder.linkName;
        linkDescription = builder.linkDescription;
        linkCaption = builder.linkCaption;
        link = builder.link;
        picture = builder.picture;
    }

    public String getLinkName() {
        return linkName;
    }

    public String getLinkDescription() {
        return linkDescription;
    }

    public String getLinkCaption() {
        return linkCaption;
    }

    public String getLink() {
        return link;
    }

    public String getPicture() {
        return picture;
    }

    public static final class Builder {
        private String linkName;
        private String linkDescription;
        private String linkCaption;
        private String link;
        private String picture;

        public Builder setLinkName(String linkName) {
            this.linkName = linkName;
            return this;
        }

        public Builder setLinkDescription(String linkDescription) {
            this.linkDescription = linkDescription;
            return this;
        }

        public Builder setLinkCaption(String linkCaption) {
            this.linkCaption = linkCaption;
            return this;
        }

        public Builder setLink(String link) {
            this.link = link;
            return this;
        }

        public Builder setPicture(String picture) {
            this.picture = picture;
            return this;
        }

        public ShareFeedContent build() {
            return new ShareFeedContent(this);
        }
    }
}
