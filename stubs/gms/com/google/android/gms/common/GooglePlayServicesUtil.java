/* Stand-in (stubs/): a plain replacement for Google Play services and Maps, a device service and
 * a renderer that are not rebuilt here. It keeps what the app gives it so that a run can read it back. */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

	/** Available unless a test's own call says otherwise. */
	public static int estado = ConnectionResult.SUCCESS;

	/**
	 * The context is ignored and the field is returned, unlike the library, which checks the
	 * device.
	 */
	public static int isGooglePlayServicesAvailable(Context context) {
		return estado;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity).setTitle("Google Play services")
			.setMessage("Google Play services no está disponible (" + errorCode + ")").create();
	}
}
