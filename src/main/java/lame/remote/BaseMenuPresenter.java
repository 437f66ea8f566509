/*
 * Keeps a lazily inflated menu view in step with the visible items of a MenuBuilder, reusing
 * existing child views where it can. Call initForMenu before getMenuView, because the view is
 * initialized with mMenu at inflation. Subclasses supply bindItemView and may filter items with
 * shouldIncludeItem or override removeItemViewAt. Menu and item views are inflated with the
 * constructor's inflater; the initForMenu context and inflater are only stored.
 */
package lame.remote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class BaseMenuPresenter implements MenuPresenter {

    protected Context mSystemContext;
    protected LayoutInflater mSystemInflater;
    protected Context mContext;
    protected LayoutInflater mInflater;
    public MenuBuilder mMenu;
    private int mMenuLayoutRes;
    private int mItemLayoutRes;

    public MenuPresenter.Callback mCallback;

    public MenuView mMenuView;

    public int mId;

    public BaseMenuPresenter(Context context, int menuLayoutRes, int itemLayoutRes) {
        mSystemContext = context;
        mSystemInflater = LayoutInflater.from(context);
        mMenuLayoutRes = menuLayoutRes;
        mItemLayoutRes = itemLayoutRes;
    }

    @Override
    public void initForMenu(Context context, MenuBuilder menu) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mMenu = menu;
    }

    public MenuView getMenuView(ViewGroup root) {
        if (mMenuView == null) {
            // attachToRoot is false, so root only supplies layout params and the view is not
            // attached.
            mMenuView = (MenuView) mSystemInflater.inflate(mMenuLayoutRes, root, false);
            mMenuView.initialize(mMenu);
            updateMenuView(true);
        }
        return mMenuView;
    }

    @Override
    public void updateMenuView(boolean cleared) {
        // Does nothing until getMenuView has created the view.
        final ViewGroup parent = (ViewGroup) mMenuView;
        if (parent == null) return;

        int childIndex = 0;
        if (mMenu != null) {
            mMenu.flagActionItems();
            ArrayList<MenuItemImpl> visibleItems = mMenu.getVisibleItems();
            final int itemCount = visibleItems.size();
            for (int i = 0; i < itemCount; i++) {
                MenuItemImpl item = visibleItems.get(i);
                if (shouldIncludeItem(item)) {
                    // The child at the current output slot is offered for reuse. Its bound item
                    // tells whether the data changed.
                    final View convertView = parent.getChildAt(childIndex);
                    final MenuItemImpl oldItem = convertView instanceof MenuView.MenuItemView
                            ? ((MenuView.MenuItemView) convertView).getItemData() : null;
                    final View itemView = getItemView(item, convertView, parent);
                    if (item != oldItem) {
                        // Don't let old states linger with new data.
                        itemView.setPressed(false);
                        itemView.jumpDrawablesToCurrentState();
                    }
                    // A new view is first detached from any other parent, because a view can have
                    // only one parent.
                    if (itemView != convertView) {
                        ViewGroup currParent = (ViewGroup) itemView.getParent();
                        if (currParent != null) {
                            currParent.removeView(itemView);
                        }
                        parent.addView(itemView, childIndex);
                    }
                    childIndex++;
                }
            }
        }

        // Remove views left over from items that are no longer shown.
        while (childIndex < parent.getChildCount()) {
            if (!removeItemViewAt(parent, childIndex)) {
                childIndex++;
            }
        }
    }

    protected boolean removeItemViewAt(ViewGroup parent, int index) {
        parent.removeViewAt(index);
        return true;
    }

    @Override
    public final void setCallback(Callback cb) {
        mCallback = cb;
    }

    public View getItemView(final MenuItemImpl item, View convertView, ViewGroup parent) {
        final MenuView.MenuItemView itemView;
        // Only views that already implement MenuItemView are reused; anything else causes a fresh
        // inflation.
        if (convertView instanceof MenuView.MenuItemView) {
            itemView = (MenuView.MenuItemView) convertView;
        } else {
            itemView = (MenuView.MenuItemView) mSystemInflater
                    .inflate(mItemLayoutRes, parent, false);
        }
        bindItemView(item, itemView);
        return (View) itemView;
    }

    public abstract void bindItemView(MenuItemImpl item, MenuView.MenuItemView itemView);

    @Override
    public final boolean collapseItemActionView(MenuItemImpl item) {
        return false;
    }

    public boolean shouldIncludeItem(MenuItemImpl item) {
        return true;
    }

    @Override
    public final boolean expandItemActionView(MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean flagActionItems() {
        return false;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean closeAllMenus) {
        if (mCallback != null) mCallback.onCloseMenu(menu, closeAllMenus);
    }

    @Override
    public boolean onSubMenuSelected(SubMenuBuilder subMenu) {
        // With no callback set, the submenu is reported as not handled.
        return mCallback != null && mCallback.onOpenSubMenu(subMenu);
    }
}
