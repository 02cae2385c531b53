/*
 * Joins MenuBase and the platform SubMenu contract into one type and adds no members.
 */
package clean_100;

import android.view.SubMenu;

public interface MenuWithSubMenu extends MenuBase, SubMenu { }
