/* Stand-in (stubs/): a plain replacement for Google Play services and Maps, a device service and
 * a renderer that are not rebuilt here. It keeps what the app gives it so that a run can read it back. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class GoogleMapOptions {
	boolean brujula;
	CameraPosition camara;

	public GoogleMapOptions compassEnabled(boolean activar) {
		brujula = activar;
		return this;
	}

	public GoogleMapOptions camera(CameraPosition posicion) {
		camara = posicion;
		return this;
	}
}
