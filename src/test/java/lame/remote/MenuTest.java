/*
 * Tests a menu library from the caller's side: a presenter that builds a menu view from inflated
 * item views, how it passes events to its callback, and a wrapper base that turns support menu
 * objects into plain MenuItem and SubMenu ones. The test supplies the pieces the library leaves to
 * its caller: a view class, an inflater reached through the context's system service lookup, and a
 * presenter that binds each item to its view. Support objects are dynamic proxies that answer from
 * maps a test fills after creating them.
 */
package lame.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library caller's part comes from here: the views and their inflater, bindItemView and the
 * support objects.
 */
@RunWith(RobolectricTestRunner.class)
public final class MenuTest {
    /** The caller's view class, for the menu view and for each item's view. */
    static final class ListView extends LinearLayout implements MenuView, MenuView.MenuItemView {
        /**
         * Set by initialize when this object serves as the menu view.
         */
        MenuBuilder menu;
        /**
         * Set by Presenter.bindItemView when this object serves as an item view.
         */
        MenuItemImpl item;

        ListView(Context context) {
            super(context);
        }

        @Override
        public void initialize(MenuBuilder menu) {
            this.menu = menu;
        }

        @Override
        public MenuItemImpl getItemData() {
            return item;
        }
    }

    static final class Inflater extends LayoutInflater {
        Inflater(Context context) {
            super(context);
        }

        @Override
        public LayoutInflater cloneInContext(Context context) {
            // Returning itself keeps this inflater in any derived context.
            return this;
        }

        @Override
        public View inflate(int resource, ViewGroup root, boolean attachToRoot) {
            // Ignores the resource and the root, so every inflate, whether for the menu or an
            // item, yields a fresh ListView.
            return new ListView(getContext());
        }
    }

    static final class Presenter extends BaseMenuPresenter {
        Presenter(Context context) {
            // The numbers are handed on unchanged; Inflater disregards whatever resource ids it
            // receives.
            super(context, 1, 2);
        }

        @Override
        public void bindItemView(MenuItemImpl item, MenuView.MenuItemView itemView) {
            ((ListView) itemView).item = item;
        }
    }

    private final Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
        @Override
        public Object getSystemService(String name) {
            // Any lookup of the layout inflater service on this context gets a new Inflater; other
            // services come from the application.
            return LAYOUT_INFLATER_SERVICE.equals(name) ? new Inflater(this) : super.getSystemService(name);
        }
    };

    /** An object of the interface that answers each named method with its entry in answers. */
    private static <T> T proxy(Class<T> type, Map<String, Object> answers) {
        // hashCode and equals go by identity so the proxies behave as distinct keys; every other
        // method answers the entry in answers for its name, or null when none was put.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (self, method, args) -> method.getName().equals("hashCode") ? System.identityHashCode(self)
                        : method.getName().equals("equals") ? self == args[0] : answers.get(method.getName())));
    }

    @Test
    public void presenterShowsVisibleItemsReusingViews() {
        MenuBuilder menu = new MenuBuilder();
        MenuItemImpl open = menu.add(), save = menu.add(), quit = menu.add();
        Presenter presenter = new Presenter(context);
        presenter.initForMenu(context, menu);

        ListView view = (ListView) presenter.getMenuView(null);
        // The menu view is built once and returned again on later calls.
        assertSame(view, presenter.getMenuView(null));
        assertSame(menu, view.menu);
        assertEquals(3, view.getChildCount());
        assertSame(save, ((ListView) view.getChildAt(1)).item);
        View first = view.getChildAt(0), second = view.getChildAt(1);

        save.setVisible(false);
        // After save is hidden, the update keeps the first two child views, rebinds the second to
        // quit instead of making a new view, and drops the third.
        presenter.updateMenuView(false);
        assertEquals(2, view.getChildCount());
        assertSame(first, view.getChildAt(0));
        assertSame(open, ((ListView) first).item);
        assertSame(second, view.getChildAt(1));
        assertSame(quit, ((ListView) second).item);
    }

    @Test
    public void presenterPassesEventsToItsCallback() {
        Presenter presenter = new Presenter(context);
        SubMenuBuilder subMenu = new SubMenuBuilder();
        // With no callback set, a submenu selection answers false.
        assertFalse(presenter.onSubMenuSelected(subMenu));

        List<Object> heard = new ArrayList<>();
        presenter.setCallback(new MenuPresenter.Callback() {
            @Override
            public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
                heard.add(menu);
                heard.add(allMenusAreClosing);
            }

            @Override
            public boolean onOpenSubMenu(MenuBuilder subMenu) {
                heard.add(subMenu);
                return true;
            }
        });
        MenuBuilder menu = new MenuBuilder();
        presenter.onCloseMenu(menu, true);
        // Now the callback's answer, true, comes back.
        assertTrue(presenter.onSubMenuSelected(subMenu));
        // The callback heard both events in order, with their arguments.
        assertEquals(Arrays.asList(menu, true, subMenu), heard);
    }

    @Test
    public void wrapperBaseWrapsEachSupportObjectOnce() {
        Map<String, Object> itemAnswers = new HashMap<>(), subAnswers = new HashMap<>();
        SupportMenuItem item = proxy(SupportMenuItem.class, itemAnswers);
        SupportSubMenu sub = proxy(SupportSubMenu.class, subAnswers);
        // The maps are filled after the proxies exist; the proxies read them on each call, so
        // later puts still count.
        itemAnswers.put("getTitle", "Open");
        itemAnswers.put("getSubMenu", sub);
        subAnswers.put("getItem", item);
        subAnswers.put("size", 1);
        // The wrapped object is a SupportMenuItem proxy answering from subAnswers; the test uses
        // only base's wrapping methods.
        MenuWrapperBase<?> base = new MenuItemWrapper(context, proxy(SupportMenuItem.class, subAnswers));

        MenuItem wrappedItem = base.wrapMenuItem(item);
        // Wrapping the same support item twice yields the same wrapper.
        assertSame(wrappedItem, base.wrapMenuItem(item));
        assertFalse(wrappedItem instanceof SupportMenuItem);
        assertEquals("Open", wrappedItem.getTitle());
        // The wrapper's submenu is itself wrapped and returned the same on each call.
        SubMenu itemSub = wrappedItem.getSubMenu();
        assertFalse(itemSub instanceof SupportSubMenu);
        assertSame(itemSub, wrappedItem.getSubMenu());

        SubMenu wrappedSub = base.wrapSubMenu(sub);
        assertSame(wrappedSub, base.wrapSubMenu(sub));
        assertFalse(wrappedSub instanceof SupportSubMenu);
        assertEquals(1, wrappedSub.size());
        // Items fetched through the wrapped submenu come back wrapped too.
        assertEquals("Open", wrappedSub.getItem().getTitle());
        assertFalse(wrappedSub.getItem() instanceof SupportMenuItem);

        MenuItem plainItem = proxy(MenuItem.class, itemAnswers);
        SubMenu plainSub = proxy(SubMenu.class, subAnswers);
        // Objects that are not support types come back as they are.
        assertSame(plainItem, base.wrapMenuItem(plainItem));
        assertSame(plainSub, base.wrapSubMenu(plainSub));
    }
}
