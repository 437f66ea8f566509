/*
 * A platform SubMenu that SubMenuWrapper accepts as its delegate; it adds no methods.
 */
package lame.remote;

import android.view.SubMenu;

public interface SupportSubMenu extends SubMenu {
}
