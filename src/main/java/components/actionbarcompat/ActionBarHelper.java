/*
 * Switches the refresh item of the options menu between its normal look and a spinning progress
 * view. It works only once ActionBarActivity has passed it the menu.
 */
package components.actionbarcompat;

import android.view.Menu;
import android.view.MenuItem;

import braravo.ui.free.R;

/**
 * Shows an indeterminate progress in place of the refresh item of the options menu.
 */
public class ActionBarHelper {

	private Menu mOptionsMenu;

	void setMenu(Menu menu) {
		mOptionsMenu = menu;
	}

	public void setRefreshActionItemState(boolean refreshing) {
		// Before onCreateOptionsMenu has run there is no menu, so the call returns without effect.
		if (mOptionsMenu == null) {
			return;
		}
		MenuItem refreshItem = mOptionsMenu.findItem(R.id.menu_refresh);
		if (refreshing) {
			refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
		} else {
			// A null action view puts the item's normal icon back.
			refreshItem.setActionView(null);
		}
	}
}
