/*
 * Robolectric shadow of NetworkInfo, bound through @Implements, that overrides two reads the app
 * makes.
 */
package com.renrinex.cnmb;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The device's networks as haveNetworkConnection reads them: Robolectric's have no type name,
 * which a device gives. sinconexion turns every network off, before or after the start; each
 * test starts connected.
 */
@Implements(NetworkInfo.class)
public class ShadowRed extends ShadowNetworkInfo {

	static boolean sinconexion = false;

	@Implementation
	protected String getTypeName() {
		// Any type but Wi-Fi is named MOBILE.
		return getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
	}

	@Implementation
	@Override
	protected boolean isConnected() {
		// When the flag is off, Robolectric's own connected state decides.
		return !sinconexion && super.isConnected();
	}
}
