/* Stand-in (stubs/): a plain replacement for Google Play services and Maps, a device service and
 * a renderer that are not rebuilt here. It keeps what the app gives it so that a run can read it back. */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** The map is there once the fragment has its view, as with the real one; null before. */
public class MapFragment extends Fragment {

	GoogleMapOptions opciones = new GoogleMapOptions();
	GoogleMap mapa;

	public static MapFragment newInstance(GoogleMapOptions opciones) {
		MapFragment f = new MapFragment();
		f.opciones = opciones;
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mapa == null) mapa = new GoogleMap(opciones.camara);
		// Gives an empty FrameLayout that draws nothing, where the real fragment returns a view
		// that renders the map.
		return new FrameLayout(getActivity());
	}

	public GoogleMap getMap() {
		return mapa;
	}
}
