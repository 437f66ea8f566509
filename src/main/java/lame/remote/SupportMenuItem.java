/*
 * A platform MenuItem that MenuItemWrapper accepts as its delegate; it adds no methods.
 */
package lame.remote;

import android.view.MenuItem;

public interface SupportMenuItem extends MenuItem {
}
