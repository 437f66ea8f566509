/*
 * Wraps support menu items and submenus in framework MenuItem and SubMenu wrappers, caching each
 * wrapper by its source object. Repeated lookups therefore return the same wrapper instance. The
 * cache maps are created on first use.
 */
package lame.remote;

import android.content.Context;
import android.util.ArrayMap;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.Map;

abstract class MenuWrapperBase<T> extends MenuWrapperBaseSuper<T> {
    final Context mContext;

    Map<SupportMenuItem, MenuItem> mMenuItemMap;
    Map<SupportSubMenu, SubMenu> mSubMenuMap;

    MenuWrapperBase(Context context, T object) {
        super(object);
        this.mContext = context;
    }

    final MenuItem wrapMenuItem(MenuItem menuItem) {
        // Non-support items, including null, pass through unchanged without touching the cache.
        if (menuItem instanceof SupportMenuItem) {
            final SupportMenuItem supportMenuItem = (SupportMenuItem) menuItem;
            if (mMenuItemMap == null) {
                mMenuItemMap = new ArrayMap<SupportMenuItem, MenuItem>();
            }
            MenuItem wrappedItem = mMenuItemMap.get(supportMenuItem);
            if (wrappedItem == null) {
                // A wrapper is created only on a cache miss, so its state survives across calls.
                wrappedItem = MenuItemWrapperFactory.wrapSupportMenuItem(mContext, supportMenuItem);
                mMenuItemMap.put(supportMenuItem, wrappedItem);
            }
            return wrappedItem;
        }
        return menuItem;
    }

    final SubMenu wrapSubMenu(SubMenu subMenu) {
        if (subMenu instanceof SupportSubMenu) {
            final SupportSubMenu supportSubMenu = (SupportSubMenu) subMenu;
            if (mSubMenuMap == null) {
                mSubMenuMap = new ArrayMap<SupportSubMenu, SubMenu>();
            }
            SubMenu wrappedSubMenu = mSubMenuMap.get(supportSubMenu);
            if (wrappedSubMenu == null) {
                // This mirrors wrapMenuItem, but the wrapper is a SubMenuWrapper built here rather
                // than through the factory.
                wrappedSubMenu = new SubMenuWrapper(mContext, supportSubMenu);
                mSubMenuMap.put(supportSubMenu, wrappedSubMenu);
            }
            return wrappedSubMenu;
        }
        return subMenu;
    }
}
