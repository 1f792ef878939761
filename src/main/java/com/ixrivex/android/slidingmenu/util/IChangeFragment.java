package com.ixrivex.android.slidingmenu.util;

/**
 * A listener a page can be given to switch the shown fragment.
 */
public interface IChangeFragment {
}
