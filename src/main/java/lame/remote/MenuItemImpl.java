/*
 * A menu item holding only a visibility flag, true from creation, that MenuBuilder.getVisibleItems
 * filters on.
 */
package lame.remote;

/**
 * One item of a MenuBuilder, shown only while visible.
 */
public final class MenuItemImpl {
    private boolean mVisible = true;

    MenuItemImpl() {
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }
}
