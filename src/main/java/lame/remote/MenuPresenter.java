/*
 * The contract between a menu and a view that presents its items. The view reports menu closing
 * and submenu opening back through Callback. Action-view expansion and action-item flagging are
 * asked of the presenter item by item.
 */
package lame.remote;

import android.content.Context;

/**
 * Presents a MenuBuilder's items in a view of its own.
 */
public interface MenuPresenter {
    interface Callback {
        void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);

        /** Answers whether the callback handled the submenu. */
        boolean onOpenSubMenu(MenuBuilder subMenu);
    }

    void initForMenu(Context context, MenuBuilder menu);

    void updateMenuView(boolean cleared);

    void setCallback(Callback cb);

    /**
     * This receives the SubMenuBuilder that was chosen and answers with a boolean.
     */
    boolean onSubMenuSelected(SubMenuBuilder subMenu);

    void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);

    boolean flagActionItems();

    boolean expandItemActionView(MenuItemImpl item);

    boolean collapseItemActionView(MenuItemImpl item);
}
