/*
 * Adapts a support submenu to the platform SubMenu interface by forwarding each call to
 * mWrappedObject. Calls that create or find items return them through wrapMenuItem. Calls that
 * return a SubMenu, including the header and icon setters, go through wrapSubMenu, so chaining
 * stays on platform types. Void and primitive calls forward with no result to convert. Items,
 * groups and header state live only in the support submenu.
 */
package lame.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * A SubMenu over a support submenu: each call goes to the support submenu, and the items and
 * submenus it returns are wrapped in turn.
 */
final class SubMenuWrapper extends MenuWrapperBase<SupportSubMenu> implements SubMenu {
    SubMenuWrapper(Context context, SupportSubMenu object) {
        super(context, object);
    }

    @Override
    public MenuItem add(CharSequence title) {
        // Every add overload wraps the new support item, so the caller can keep configuring it
        // through the platform MenuItem interface.
        return wrapMenuItem(mWrappedObject.add(title));
    }

    @Override
    public MenuItem add(int titleRes) {
        return wrapMenuItem(mWrappedObject.add(titleRes));
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        return wrapMenuItem(mWrappedObject.add(groupId, itemId, order, title));
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        return wrapMenuItem(mWrappedObject.add(groupId, itemId, order, titleRes));
    }

    @Override
    public SubMenu addSubMenu(CharSequence title) {
        // A nested submenu is wrapped like this one, so any depth of nesting stays behind platform
        // types.
        return wrapSubMenu(mWrappedObject.addSubMenu(title));
    }

    @Override
    public SubMenu addSubMenu(int titleRes) {
        return wrapSubMenu(mWrappedObject.addSubMenu(titleRes));
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        return wrapSubMenu(mWrappedObject.addSubMenu(groupId, itemId, order, title));
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        return wrapSubMenu(mWrappedObject.addSubMenu(groupId, itemId, order, titleRes));
    }

    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) {
        // The outSpecificItems array is handed over as is, so it is filled by the support submenu
        // and receives whatever item objects it puts there, without wrapping.
        return mWrappedObject.addIntentOptions(groupId, itemId, order, caller, specifics, intent, flags, outSpecificItems);
    }

    @Override
    public void removeItem(int id) {
        // Group and item removal, clear and the group flags only forward; no wrapper state needs
        // updating because none is kept.
        mWrappedObject.removeItem(id);
    }

    @Override
    public void removeGroup(int groupId) {
        mWrappedObject.removeGroup(groupId);
    }

    @Override
    public void clear() {
        mWrappedObject.clear();
    }

    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
        mWrappedObject.setGroupCheckable(group, checkable, exclusive);
    }

    @Override
    public void setGroupVisible(int group, boolean visible) {
        mWrappedObject.setGroupVisible(group, visible);
    }

    @Override
    public void setGroupEnabled(int group, boolean enabled) {
        mWrappedObject.setGroupEnabled(group, enabled);
    }

    @Override
    public boolean hasVisibleItems() {
        return mWrappedObject.hasVisibleItems();
    }

    @Override
    public MenuItem findItem(int id) {
        // If no item has this id, the support submenu's answer still goes through wrapMenuItem.
        return wrapMenuItem(mWrappedObject.findItem(id));
    }

    @Override
    public int size() {
        return mWrappedObject.size();
    }

    @Override
    public MenuItem getItem(int index) {
        // index refers to the support submenu's own order, so size and getItem have to come from
        // the same delegate.
        return wrapMenuItem(mWrappedObject.getItem(index));
    }

    @Override
    public void close() {
        mWrappedObject.close();
    }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        return mWrappedObject.performShortcut(keyCode, event, flags);
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return mWrappedObject.isShortcutKey(keyCode, event);
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        return mWrappedObject.performIdentifierAction(id, flags);
    }

    @Override
    public void setQwertyMode(boolean isQwerty) {
        mWrappedObject.setQwertyMode(isQwerty);
    }

    @Override
    public SubMenu setHeaderTitle(int headerTitleRes) {
        // The header setters return the support submenu's result wrapped, so calls can be chained
        // the way SubMenu expects.
        return wrapSubMenu(mWrappedObject.setHeaderTitle(headerTitleRes));
    }

    @Override
    public SubMenu setHeaderTitle(CharSequence headerTitle) {
        return wrapSubMenu(mWrappedObject.setHeaderTitle(headerTitle));
    }

    @Override
    public SubMenu setHeaderIcon(int headerIconRes) {
        return wrapSubMenu(mWrappedObject.setHeaderIcon(headerIconRes));
    }

    @Override
    public SubMenu setHeaderIcon(Drawable headerIcon) {
        return wrapSubMenu(mWrappedObject.setHeaderIcon(headerIcon));
    }

    @Override
    public SubMenu setHeaderView(View view) {
        return wrapSubMenu(mWrappedObject.setHeaderView(view));
    }

    @Override
    public void clearHeader() {
        mWrappedObject.clearHeader();
    }

    @Override
    public SubMenu setIcon(int iconRes) {
        return wrapSubMenu(mWrappedObject.setIcon(iconRes));
    }

    @Override
    public SubMenu setIcon(Drawable icon) {
        return wrapSubMenu(mWrappedObject.setIcon(icon));
    }

    @Override
    public MenuItem getItem() {
        // This is the item that opens this submenu in its parent, wrapped like any other item.
        return wrapMenuItem(mWrappedObject.getItem());
    }
}
