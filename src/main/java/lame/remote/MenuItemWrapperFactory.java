/*
 * A static entry point that wraps a support menu item as a platform MenuItem; the private
 * constructor prevents instances.
 */
package lame.remote;

import android.content.Context;
import android.view.MenuItem;

final class MenuItemWrapperFactory {
    private MenuItemWrapperFactory() {
    }

    static MenuItem wrapSupportMenuItem(Context context, SupportMenuItem supportMenuItem) {
        return new MenuItemWrapper(context, supportMenuItem);
    }
}
