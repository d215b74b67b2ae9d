/* Stand-in (stubs/): a plain replacement for Google Play services and Maps, a device service and
 * a renderer that are not rebuilt here. It keeps what the app gives it so that a run can read it back. */
package com.google.android.gms.common;

/**
 * Only two result codes are defined here, with the library's values; the real class has more codes
 * and its objects carry an error code.
 */
public class ConnectionResult {
	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
}
