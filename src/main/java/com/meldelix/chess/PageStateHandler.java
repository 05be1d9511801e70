package com.meldelix.chess;

/**
 * Posted on the EventBus when a page of the main screen changes state. The tab pager marks it
 * selected while the clubs tab is showing and the clubs screen marks it active when it resumes; the
 * game list hides its ads while it is active.
 */
public class PageStateHandler {
    private boolean active;

    public void setSelected(boolean selected) {
        active = selected;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
