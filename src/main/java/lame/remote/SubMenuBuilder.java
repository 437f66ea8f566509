/*
 * A MenuBuilder subtype with no behaviour of its own; it only gives
 * MenuPresenter.onSubMenuSelected a distinct parameter type.
 */
package lame.remote;

public class SubMenuBuilder extends MenuBuilder {
}
