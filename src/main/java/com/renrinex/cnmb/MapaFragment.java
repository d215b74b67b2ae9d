/*
 * Shows advertisers on a Google map held by a MapFragment that onCreateView places in the map
 * container when Play Services are available, otherwise showing an error text and a resolution
 * dialog. onCreateView must run first, since MapF is created there, and the map object is fetched
 * lazily because the transaction commits later and getMap can return null until then. An
 * advertiser is shown from its stored coordinates through MostrarAnunciante or from its address
 * through asyncJson, which geocodes over HTTP; both set LLactual and then call MostrarMarcador.
 */
package com.renrinex.cnmb;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapaFragment extends Fragment {

	View v;
	MapFragment MapF;
	TextView errorplay;
	FrameLayout mapcontainer;
	/**
	 * Current map position, written before each marker is drawn and on each map tap.
	 */
	private LatLng LLactual;
	private GoogleMap mapa;
	private MapFragment fmapa;

	public AQuery aq;
	
	Anunciante anuncianteaux;
	
	public void asyncJson(String address, final Anunciante esteanunciante) {
		
		// Every reserved or non-ASCII character is encoded, so "Calle Mayor 1" becomes
		// "Calle%20Mayor%201".
		address = Uri.encode(address);
		// The callback reads the argument, so a later call made before the reply arrives does not
		// change which advertiser this reply shows.
		anuncianteaux = esteanunciante;
		
		String url = "http://maps.googleapis.com/maps/api/geocode/json?address=" + address + "&sensor=true";
		aq = new AQuery(getActivity());

		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {

				// AQuery passes a null object when the request or JSON parsing fails, and then
				// nothing changes.
				if (json != null) {

					JSONArray results = null;
					Double lat = 0.0;
					Double lon = 0.0;
					
					try {
						
						// The first geocoding result is used. An empty array makes
						// getJSONObject(0) throw; the exception is printed and the length check
						// below skips the marker.
						results = json.getJSONArray("results");
						lat = results.getJSONObject(0)
							.getJSONObject("geometry")
							.getJSONObject("location")
							.getDouble("lat");
						lon = results.getJSONObject(0)
							.getJSONObject("geometry")
							.getJSONObject("location")
							.getDouble("lng");

					}
					catch (JSONException e) {
						e.printStackTrace();
					}

					// Only place the marker when the geocoder found the address
					if (results != null && results.length() > 0) {

						LLactual = new LatLng(lat, lon);
						MostrarMarcador(LLactual,esteanunciante);
						
					}

				}

			}

		});

	}

	/**
	 * Returns true on ConnectionResult.SUCCESS. Otherwise it swaps the map container for the error
	 * text and opens the library's error dialog, whose request code 1122 comes back in the
	 * activity's result; errorplay and mapcontainer must already be looked up.
	 */
	public Boolean ComprobarPlayServices() {

		Boolean retval = true;
		int checkGooglePlayServices = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());

        if (checkGooglePlayServices != ConnectionResult.SUCCESS) {

        	errorplay.setVisibility(View.VISIBLE);
        	mapcontainer.setVisibility(View.GONE);

        	GooglePlayServicesUtil.getErrorDialog(checkGooglePlayServices, getActivity(), 1122).show();
			retval = false;
       
        }
        
        return retval;

    }
	
	
	/**
	 * Needs MapF from onCreateView. Initialisation errors are only printed; if getMap still
	 * returns null, nothing else happens.
	 */
	public void InicializarMapa() {

		try {
			MapsInitializer.initialize(MapF.getActivity());
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		mapa = MapF.getMap();

		if (mapa != null) {

			mapa.setMyLocationEnabled(true);
			
			mapa.getUiSettings().setMyLocationButtonEnabled(false);
		
			// Fixed start point at zoom 5, the same camera onCreateView gives the map options.
			LLactual = new LatLng(40.414307, -3.704105);

			CameraPosition camPos = new CameraPosition.Builder().target(LLactual).zoom(5).bearing(0).tilt(85).build();

			mapa.animateCamera(CameraUpdateFactory.newCameraPosition(camPos));

			mapa.addMarker(new MarkerOptions().position(LLactual).title("Este"));

			// Each tap moves the lone marker to the tapped point and zooms to 18; clear first
			// removes every earlier marker.
			mapa.setOnMapClickListener(new OnMapClickListener() {

				@Override
				public void onMapClick(LatLng point) {

					LLactual = point;
					mapa.clear();

					mapa.addMarker(new MarkerOptions().position(LLactual).title("Este"));
					CameraPosition camPos = new CameraPosition.Builder().target(LLactual).zoom(18).build();
					mapa.animateCamera(CameraUpdateFactory.newCameraPosition(camPos));

				}

			});
			

		}

	}

	/**
	 * Fetches the map if it is not there yet, then draws the stored position or tells the user
	 * none is saved; it does not geocode.
	 */
	public void MostrarAnunciante(Anunciante esteanunciante) {
		
		anuncianteaux = esteanunciante;
		
		if (mapa == null) {
			
			try { 
				MapsInitializer.initialize(MapF.getActivity());
			}
			catch(Exception e) {
				e.printStackTrace();
			}

			mapa = MapF.getMap();

		}

		// Either coordinate at 0 counts as missing, as the Anunciante defaults are 0.0: (41.4,
		// 0.0) leads to the dialog. A null lat or lon throws on unboxing.
		if (esteanunciante.lat != 0 && esteanunciante.lon != 0) {
			
			LLactual = new LatLng(esteanunciante.lat, esteanunciante.lon);
			MostrarMarcador(LLactual, esteanunciante);
		
		}
		else {
			
			AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
			adb.setTitle("Guia del Ca\u00f1amo");
			adb.setMessage("Este anunciante no tiene guardada su posici\u00f3n en el mapa");
			adb.setPositiveButton("Aceptar", null);
			adb.show();
		
		}

	}
	
	/**
	 * Replaces every marker with one for esteanunciante. Camera and marker use LLactual, so both
	 * callers set LLactual first. While there is no map yet nothing is shown.
	 */
	public void MostrarMarcador(LatLng llmarcador, Anunciante esteanunciante) {
		
		if (mapa == null) return;
		mapa.clear();
		CameraPosition camPos = new CameraPosition.Builder().target(LLactual).zoom(16).build();
		mapa.animateCamera(CameraUpdateFactory.newCameraPosition(camPos));
		
		// The info window shows nombre as title and two lines below it: calle, then cp and ciudad
		// joined by " - ".
		Marker  m = mapa.addMarker(
			new MarkerOptions()
			.position(LLactual)
			.title(esteanunciante.nombre)
			.snippet(esteanunciante.calle+"\n"+esteanunciante.cp+" - "+esteanunciante.ciudad)
			.icon(BitmapDescriptorFactory.fromResource(R.drawable.mapmarker))

		);

		// Opens the info window at once instead of waiting for a tap on the marker.
		m.showInfoWindow();
		
	}

	@Override
	public void onResume() {
	
		super.onResume();
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		v = inflater.inflate(R.layout.mapaanunciante, container, false);
		errorplay = (TextView) v.findViewById(R.id.errorplay);
		mapcontainer = (FrameLayout) v.findViewById(R.id.mapcontainer);

		// When Play Services are missing no MapF is created, so later map calls have no fragment
		// to use.
		if (ComprobarPlayServices()) {

			// Only while no map object has been fetched is a new map fragment built and swapped
			// into mapcontainer through the activity's fragment manager.
			if (mapa == null) {

				LLactual = new LatLng(40.414307, -3.704105);

				CameraPosition camPos = new CameraPosition.Builder().target(LLactual).zoom(5).bearing(0).tilt(85).build();

				GoogleMapOptions options = new GoogleMapOptions();
				options.compassEnabled(true).camera(camPos);

				MapF = MapFragment.newInstance(options);
				
				FragmentTransaction fragmentTransaction = getActivity().getFragmentManager().beginTransaction();
				fragmentTransaction.replace(R.id.mapcontainer, MapF);
				fragmentTransaction.commit();

			}

		}

		return v;

	}
	
	/**
	 * Removes the map fragment added in onCreateView; MapF must not be null.
	 */
	public void QuitarMapa() {
		
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.remove(MapF);
		transaction.commit();
		
	}

}
