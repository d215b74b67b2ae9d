/* Stand-in (stubs/): a plain replacement for Google Play services and Maps, a device service and
 * a renderer that are not rebuilt here. It keeps what the app gives it so that a run can read it back. */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
	/**
	 * Does nothing here; the real call readies the Maps API for use.
	 */
	public static void initialize(Context context) {
	}
}
