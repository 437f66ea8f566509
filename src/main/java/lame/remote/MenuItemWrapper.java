/*
 * Adapts a support menu item to the platform MenuItem interface by forwarding every call to
 * mWrappedObject. Getters return the support item's answer unchanged. Setters that return a
 * MenuItem for chaining pass the support item's return value through wrapMenuItem, so a chain
 * stays on the platform type and never exposes the support type. getSubMenu goes through
 * wrapSubMenu in the same way. The wrapper keeps no state of its own: title, icon, checked,
 * visible, enabled and action-view state are read back from the support item on each call.
 */
package lame.remote;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * A MenuItem over a support menu item: each call goes to the support item, and what it returns
 * is wrapped in turn.
 */
final class MenuItemWrapper extends MenuWrapperBase<SupportMenuItem> implements MenuItem {
    MenuItemWrapper(Context context, SupportMenuItem object) {
        super(context, object);
    }

    @Override
    public int getItemId() {
        // The ids and order are the support item's own, so a menu that looks items up by id finds
        // the same values through the wrapper.
        return mWrappedObject.getItemId();
    }

    @Override
    public int getGroupId() {
        return mWrappedObject.getGroupId();
    }

    @Override
    public int getOrder() {
        return mWrappedObject.getOrder();
    }

    @Override
    public MenuItem setTitle(CharSequence title) {
        // The chained result is what wrapMenuItem makes of the support item's answer, not this
        // wrapper returned directly.
        return wrapMenuItem(mWrappedObject.setTitle(title));
    }

    @Override
    public MenuItem setTitle(int titleRes) {
        // The resource id is handed on unresolved; the support item turns it into a title.
        return wrapMenuItem(mWrappedObject.setTitle(titleRes));
    }

    @Override
    public CharSequence getTitle() {
        return mWrappedObject.getTitle();
    }

    @Override
    public MenuItem setTitleCondensed(CharSequence titleCondensed) {
        return wrapMenuItem(mWrappedObject.setTitleCondensed(titleCondensed));
    }

    @Override
    public CharSequence getTitleCondensed() {
        return mWrappedObject.getTitleCondensed();
    }

    @Override
    public MenuItem setIcon(Drawable icon) {
        return wrapMenuItem(mWrappedObject.setIcon(icon));
    }

    @Override
    public MenuItem setIcon(int iconRes) {
        return wrapMenuItem(mWrappedObject.setIcon(iconRes));
    }

    @Override
    public Drawable getIcon() {
        // Platform types such as Drawable, Intent, View, ActionProvider and ContextMenuInfo are
        // returned as the support item gives them, with no wrapping.
        return mWrappedObject.getIcon();
    }

    @Override
    public MenuItem setIntent(Intent intent) {
        return wrapMenuItem(mWrappedObject.setIntent(intent));
    }

    @Override
    public Intent getIntent() {
        return mWrappedObject.getIntent();
    }

    @Override
    public MenuItem setShortcut(char numericChar, char alphaChar) {
        return wrapMenuItem(mWrappedObject.setShortcut(numericChar, alphaChar));
    }

    @Override
    public MenuItem setNumericShortcut(char numericShortcut) {
        return wrapMenuItem(mWrappedObject.setNumericShortcut(numericShortcut));
    }

    @Override
    public char getNumericShortcut() {
        return mWrappedObject.getNumericShortcut();
    }

    @Override
    public MenuItem setAlphabeticShortcut(char alphabeticShortcut) {
        return wrapMenuItem(mWrappedObject.setAlphabeticShortcut(alphabeticShortcut));
    }

    @Override
    public char getAlphabeticShortcut() {
        return mWrappedObject.getAlphabeticShortcut();
    }

    @Override
    public MenuItem setCheckable(boolean checkable) {
        // A checkable item still reports isChecked from the support item, so nothing checked here
        // is stored twice.
        return wrapMenuItem(mWrappedObject.setCheckable(checkable));
    }

    @Override
    public boolean isCheckable() {
        return mWrappedObject.isCheckable();
    }

    @Override
    public MenuItem setChecked(boolean checked) {
        return wrapMenuItem(mWrappedObject.setChecked(checked));
    }

    @Override
    public boolean isChecked() {
        return mWrappedObject.isChecked();
    }

    @Override
    public MenuItem setVisible(boolean visible) {
        // The visibility set here is what isVisible reads back below, because both calls go to the
        // same support item.
        return wrapMenuItem(mWrappedObject.setVisible(visible));
    }

    @Override
    public boolean isVisible() {
        return mWrappedObject.isVisible();
    }

    @Override
    public MenuItem setEnabled(boolean enabled) {
        return wrapMenuItem(mWrappedObject.setEnabled(enabled));
    }

    @Override
    public boolean isEnabled() {
        return mWrappedObject.isEnabled();
    }

    @Override
    public boolean hasSubMenu() {
        return mWrappedObject.hasSubMenu();
    }

    @Override
    public SubMenu getSubMenu() {
        // The support submenu is wrapped as well, so callers get a platform SubMenu whose calls go
        // back to the support side.
        return wrapSubMenu(mWrappedObject.getSubMenu());
    }

    @Override
    public MenuItem setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener listener) {
        // The listener is passed on as is, without a wrapper around it.
        return wrapMenuItem(mWrappedObject.setOnMenuItemClickListener(listener));
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return mWrappedObject.getMenuInfo();
    }

    @Override
    public void setShowAsAction(int actionEnum) {
        // This setter returns nothing, so there is no result to wrap and the call only forwards.
        mWrappedObject.setShowAsAction(actionEnum);
    }

    @Override
    public MenuItem setShowAsActionFlags(int actionEnum) {
        return wrapMenuItem(mWrappedObject.setShowAsActionFlags(actionEnum));
    }

    @Override
    public MenuItem setActionView(View view) {
        return wrapMenuItem(mWrappedObject.setActionView(view));
    }

    @Override
    public MenuItem setActionView(int view) {
        return wrapMenuItem(mWrappedObject.setActionView(view));
    }

    @Override
    public View getActionView() {
        return mWrappedObject.getActionView();
    }

    @Override
    public MenuItem setActionProvider(ActionProvider actionProvider) {
        return wrapMenuItem(mWrappedObject.setActionProvider(actionProvider));
    }

    @Override
    public ActionProvider getActionProvider() {
        return mWrappedObject.getActionProvider();
    }

    @Override
    public boolean expandActionView() {
        // Expanding and collapsing are left to the support item, and its boolean answer is passed
        // back to the caller.
        return mWrappedObject.expandActionView();
    }

    @Override
    public boolean collapseActionView() {
        return mWrappedObject.collapseActionView();
    }

    @Override
    public boolean isActionViewExpanded() {
        return mWrappedObject.isActionViewExpanded();
    }

    @Override
    public MenuItem setOnActionExpandListener(MenuItem.OnActionExpandListener listener) {
        // Like the click listener, the expand listener is handed over unwrapped.
        return wrapMenuItem(mWrappedObject.setOnActionExpandListener(listener));
    }
}
