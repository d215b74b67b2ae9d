/* Stand-in (stubs/): a plain replacement for Google Play services and Maps, a device service and
 * a renderer that are not rebuilt here. It keeps what the app gives it so that a run can read it back. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public final List<Marker> marcadores = new ArrayList<Marker>();
	public final UiSettings ui = new UiSettings();
	public CameraPosition camara;
	public OnMapClickListener oyenteclick;
	public boolean milocalizacion;

	GoogleMap(CameraPosition camara) {
		this.camara = camara;
	}

	/**
	 * Only stores the flag, unlike the library, which throws without location permission.
	 */
	public void setMyLocationEnabled(boolean activar) {
		milocalizacion = activar;
	}

	public UiSettings getUiSettings() {
		return ui;
	}

	public void animateCamera(CameraUpdate actualizacion) {
		// The camera jumps at once here; the library animates it over time.
		camara = actualizacion.posicion;
	}

	public Marker addMarker(MarkerOptions opciones) {
		Marker marcador = new Marker(opciones);
		marcadores.add(marcador);
		return marcador;
	}

	public void clear() {
		marcadores.clear();
	}

	public void setOnMapClickListener(OnMapClickListener oyente) {
		oyenteclick = oyente;
	}
}
