/*
 * Keeps a menu's items in the order they were added and derives the visible subset when asked.
 * Each item is created here, so every MenuItemImpl in a menu comes from add.
 */
package lame.remote;

import java.util.ArrayList;

/**
 * A menu's items, in the order they were added.
 */
public class MenuBuilder {
    private final ArrayList<MenuItemImpl> mItems = new ArrayList<MenuItemImpl>();

    public MenuItemImpl add() {
        MenuItemImpl item = new MenuItemImpl();
        mItems.add(item);
        return item;
    }

    public ArrayList<MenuItemImpl> getVisibleItems() {
        // A new list is built on every call, so a later setVisible change does not reach a list
        // already returned.
        ArrayList<MenuItemImpl> visible = new ArrayList<MenuItemImpl>();
        for (MenuItemImpl item : mItems) {
            if (item.isVisible()) {
                visible.add(item);
            }
        }
        return visible;
    }

    /**
     * No presenter here shows action items, so every visible item stays a plain one.
     */
    public void flagActionItems() {
    }
}
