/*
 * Shows the help layout and nothing else; it keeps no state and reads nothing from its intent.
 */
package braravo.ui.free;

import android.app.Activity;
import android.os.Bundle;

/**
 * Help screen : what each dashboard button does
 */
public class Help extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_basic);
	}
}
