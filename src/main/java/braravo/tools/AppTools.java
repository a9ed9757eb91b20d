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
}
