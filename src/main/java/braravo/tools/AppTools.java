/*
 * Static helpers: one asks the package manager whether a package exists, the other turns a
 * preference string into an int.
 */
package braravo.tools;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppTools {

	/**
	 * Whether the package manager knows the given package
	 */
	public static boolean isAppInstalled(String packageName, Context context) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * A target as the settings hold it : cleared or not an integer, it is 0
	 */
	public static int toTarget(String value) {
		try {
			// Both an empty string and null make parseInt throw NumberFormatException, so a
			// cleared setting gives 0, while "4" gives 4.
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
