/*
 * A menu view is tied to its MenuBuilder by initialize, and each item view can report the
 * MenuItemImpl it shows.
 */
package lame.remote;

/**
 * A view that shows a MenuBuilder; its children that show single items are MenuItemViews.
 */
public interface MenuView {
    void initialize(MenuBuilder menu);

    interface MenuItemView {
        MenuItemImpl getItemData();
    }
}
