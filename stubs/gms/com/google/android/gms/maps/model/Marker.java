/* Stand-in (stubs/): a plain replacement for Google Play services and Maps, a device service and
 * a renderer that are not rebuilt here. It keeps what the app gives it so that a run can read it back. */
package com.google.android.gms.maps.model;

public final class Marker {
	public final LatLng posicion;
	public final String titulo;
	public final String fragmento;
	public final BitmapDescriptor icono;
	public boolean ventanavisible;

	public Marker(MarkerOptions opciones) {
		posicion = opciones.posicion;
		titulo = opciones.titulo;
		fragmento = opciones.fragmento;
		icono = opciones.icono;
	}

	public void showInfoWindow() {
		// Only sets a flag, which nothing clears; the real call opens the window on screen.
		ventanavisible = true;
	}
}
