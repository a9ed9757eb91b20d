/*
 * Screens that extend this activity get an ActionBarHelper. The helper receives the options menu
 * as soon as the menu is created, so it can later swap the refresh item.
 */
package components.actionbarcompat;

import android.app.Activity;
import android.view.Menu;

/**
 * Base activity of the screens with an action bar : keeps the options menu for its ActionBarHelper.
 */
public class ActionBarActivity extends Activity {

	final ActionBarHelper mActionBarHelper = new ActionBarHelper();

	protected ActionBarHelper getActionBarHelper() {
		return mActionBarHelper;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Until this runs, the helper has no menu and its refresh toggling does nothing.
		mActionBarHelper.setMenu(menu);
		return super.onCreateOptionsMenu(menu);
	}
}
