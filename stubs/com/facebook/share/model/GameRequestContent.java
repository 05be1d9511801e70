// Stand-in for the Facebook SDK (4.x): the content of a game request.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class GameRequestContent {
    private final String title;
    private final String message;
    private final List<String> recipients;
    private final List<String> suggestions;

    GameRequestContent(Builder builder) {
        this.title = builder.title;
        this.message = builder.message;
        this.recipients = builder.recipients;
        this.suggestions = builder.suggestions;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getRecipients() {
        return recipients == null ? null : new ArrayList<>(recipients);
    }

    public List<String> getSuggestions() {
        return suggestions == null ? null : new ArrayList<>(suggestions);
    }

    public static class Builder {
        private String title;
        private String message;
        private List<String> recipients;
        private List<String> suggestions;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            this.recipients = recipients == null ? null : new ArrayList<>(recipients);
            return this;
        }

        public Builder setSuggestions(List<String> suggestions) {
            this.suggestions = suggestions == null ? null : new ArrayList<>(suggestions);
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
