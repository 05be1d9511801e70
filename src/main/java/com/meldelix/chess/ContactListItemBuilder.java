package com.meldelix.chess;

import com.meldelix.wfframework.ui.facebook.FacebookContactListFragment;

import java.util.Date;

/**
 * The ContactListItemBuilder is used to construct instances of ContactListItem.
 *
 * For example:
 * <code>
 *  ContactListItem item = new ContactListItemBuilder(this, "My Section").withId(0).build();
 * </code>
 */
public class ContactListItemBuilder {

    /**
     * Defaults passed unchanged to ContactListItem when no with* call overrides them.
     */
    long id = -1;
    boolean selectable = false;
    boolean addable = false;
    boolean hasPlayed = false;
    boolean gameActive = false;
    Date lastPlayed = null;

    /**
     * Needed for FacebookFriend items, because their detail strings are resolved through it during
     * build.
     */
    final FacebookContactListFragment fragment;
    final Object item;

    public ContactListItemBuilder(FacebookContactListFragment fragment, Object item) {
        this.fragment = fragment;
        this.item = item;
    }

    /**
     * Attach an id to this contact list item.
     */
    public ContactListItemBuilder withId(long id) {
        this.id = id;
        return this;
    }

    /**
     * Specify whether or not this contact list item is represents a contact
     * which has played the game.
     */
    public ContactListItemBuilder withHasPlayed(boolean hasPlayed) {
        this.hasPlayed = hasPlayed;
        return this;
    }

    /**
     * Specify whether or not this contact list item is represents a contact
     * with an active game.
     */
    public ContactListItemBuilder withGameActive(boolean gameActive) {
        this.gameActive = gameActive;
        return this;
    }

    /**
     * Specify the last played time for this contact list item, if applicable.
     */
    public ContactListItemBuilder withLastPlayed(Date lastPlayed) {
        this.lastPlayed = lastPlayed;
        return this;
    }

    /**
     * Specify whether or not this contact list item is a selectable item.
     */
    public ContactListItemBuilder withSelectable(boolean selectable) {
        this.selectable = selectable;
        return this;
    }

    /**
     * Specify whether or not this contact list item is addable.
     */
    public ContactListItemBuilder withAddable(boolean addable) {
        this.addable = addable;
        return this;
    }

    /**
     * Build the ContactListItem with the specified values.
     */
    public ContactListItem build() {
        // Each call makes a new item from the current builder state. Values set on a reused
        // builder carry over to later builds.
        return new ContactListItem(this);
    }
}
