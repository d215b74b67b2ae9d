/*
 * Drives the guide, its map and the associations list through the real activity under Robolectric,
 * reading the map back through the marker, camera and click-listener fields of GoogleMap.
 * abrirGuiaEspana brings the guide to a loaded first page. The other helpers find rows by
 * advertiser name and fetch the MapaFragment from the guide's container. Checks wait through
 * esperar, since every load answers in an AsyncTask callback.
 */
package com.renrinex.cnmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The guide, its map and the associations. */
public class GuiaTest extends PruebaBase {

	ListadoGuiaFragment guia;

	/**
	 * Keeps list order, so an assertion can compare a whole list as one string.
	 */
	static List<String> nombres(List<Anunciante> anunciantes) {
		List<String> nombres = new ArrayList<String>();
		for (Anunciante a : anunciantes) nombres.add(a.nombre);
		return nombres;
	}

	/** The guide with Spain chosen, its first page loaded. */
	void abrirGuiaEspana() {
		arrancar(true);
		esperarCategorias();
		act.findViewById(R.id.btguia).performClick();
		pasar();
		guia = (ListadoGuiaFragment) seccion();
		// The list must start empty, because no country is chosen and nothing loads until the
		// spinner moves.
		assertTrue(guia.arrayanunciantes.isEmpty());
		((Spinner) guia.getView().findViewById(R.id.sppaises)).setSelection(1);
		// pasar lets the spinner report its new selection, which starts the first page for that
		// country.
		pasar();
		// Three is the size of this country's first page in the server answers the tests use.
		esperar(() -> guia.arrayanunciantes.size() == 3);
	}

	void tocar(String nombre) {
		ListView lista = (ListView) guia.getView().findViewById(R.id.lista);
		// indexOf gives -1 for an unknown name, so callers must pass a name in the current list.
		shadowOf(lista).performItemClick(nombres(guia.arrayanunciantes).indexOf(nombre));
	}

	MapaFragment mapa() {
		// Null when no map is shown, since OcultarMapa removes the fragment from this container.
		return (MapaFragment) act.getFragmentManager().findFragmentById(R.id.mapaguia);
	}

	@Test
	public void guiaPorPaisYCategoriaYCargarMas() {
		abrirGuiaEspana();
		assertEquals("[Tienda Verde, Semillas del Sur, Huerto Urbano]", nombres(guia.arrayanunciantes).toString());
		// Load more appends the second page, taking the list from three advertisers to five.
		guia.getView().findViewById(R.id.btcargarmas).performClick();
		esperar(() -> guia.arrayanunciantes.size() == 5);
		assertEquals("Asociación Hoja Verde", guia.arrayanunciantes.get(4).nombre);
		ActionBar barra = act.getActionBar();
		// Selecting a tab restarts the list in that category for the same country.
		barra.selectTab(barra.getTabAt(3));
		esperar(() -> guia.arrayanunciantes.size() == 2);
		assertEquals("[Tienda Verde, Huerto Urbano]", nombres(guia.arrayanunciantes).toString());

		((Spinner) guia.getView().findViewById(R.id.sppaises)).setSelection(2);
		// A new country keeps the chosen category and replaces the list with its own advertisers.
		pasar();
		esperar(() -> guia.arrayanunciantes.size() == 1);
		assertEquals("Portugal", guia.arrayanunciantes.get(0).pais);
	}

	@Test
	public void destacadoEnElMapaToqueDelMapaYAtras() {
		abrirGuiaEspana();
		// A tap on an advertiser that is not featured opens no map.
		tocar("Semillas del Sur");
		assertNull(mapa());
		tocar("Tienda Verde");
		// A featured advertiser opens a map with one marker on its stored position, its info
		// window open and the camera zoomed in.
		GoogleMap mapa = mapa().MapF.getMap();
		assertEquals(View.VISIBLE, guia.getView().findViewById(R.id.mapaguia).getVisibility());
		assertEquals(1, mapa.marcadores.size());
		Marker marcador = mapa.marcadores.get(0);
		assertEquals("Tienda Verde", marcador.titulo);
		assertEquals("Calle Mayor 1\n28013 - Madrid", marcador.fragmento);
		assertEquals(40.4167, marcador.posicion.latitude, 1e-9);
		assertTrue(marcador.ventanavisible);
		assertEquals(16, mapa.camara.zoom, 0);

		// A tap on the map replaces the marker with one at the tapped point and zooms in further.
		mapa.oyenteclick.onMapClick(new LatLng(40.0, -4.0));
		assertEquals(1, mapa.marcadores.size());
		assertEquals("Este", mapa.marcadores.get(0).titulo);
		assertEquals(-4.0, mapa.marcadores.get(0).posicion.longitude, 0);
		assertEquals(18, mapa.camara.zoom, 0);

		// The first back closes the map and shows the list; the second leaves the guide for home.
		act.onBackPressed();
		pasar();
		assertNull(mapa());
		assertEquals(View.GONE, guia.getView().findViewById(R.id.mapaguia).getVisibility());
		assertEquals(View.VISIBLE, guia.getView().findViewById(R.id.lllista).getVisibility());
		act.onBackPressed();
		pasar();
		assertTrue(seccion() instanceof InicioFragment);

		// An advertiser shown before the new map fragment has its map leaves the map as it is.
		MapaFragment recien = new MapaFragment();
		// commitNow attaches the fragment at once, without the InicializarMapa call that
		// MostrarMapa makes.
		act.getFragmentManager().beginTransaction().replace(R.id.content_frame, recien).commitNow();
		recien.MostrarAnunciante(guia.arrayanunciantes.get(0));
		pasar();
		assertTrue(recien.MapF.getMap().marcadores.isEmpty());
	}

	@Test
	public void sinPosicionAvisaYSinPlayServicesMuestraElError() {
		abrirGuiaEspana();
		// An advertiser with no stored position raises a dialog and still opens the map, with the
		// default marker.
		tocar("Huerto Urbano");
		assertEquals("Este anunciante no tiene guardada su posición en el mapa",
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("Este", mapa().MapF.getMap().marcadores.get(0).titulo);
		act.onBackPressed();

		// Setting the status before the tap makes the new MapaFragment show its error view and
		// leave MapF null.
		GooglePlayServicesUtil.estado = ConnectionResult.SERVICE_MISSING;
		tocar("Tienda Verde");
		View vista = mapa().getView();
		assertEquals(View.VISIBLE, vista.findViewById(R.id.errorplay).getVisibility());
		assertEquals(View.GONE, vista.findViewById(R.id.mapcontainer).getVisibility());
		assertNull(mapa().MapF);
		// The error dialog is the latest dialog shown, and it is an alert dialog.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(ShadowDialog.getLatestDialog(), ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void direccionGeocodificadaSoloSiElGeocoderLaEncuentra() {
		abrirGuiaEspana();
		tocar("Huerto Urbano");
		final GoogleMap mapa = mapa().MapF.getMap();
		Anunciante anunciante = guia.arrayanunciantes.get(2);
		// asyncJson geocodes the address for this advertiser and moves the marker only when the
		// geocoder finds it.
		mapa().asyncJson("Calle Desconocida 9, Nada", anunciante);
		// The geocoder's empty answer comes on AQuery's own thread: a second is left for it.
		long fin = System.currentTimeMillis() + 1000;
		while (System.currentTimeMillis() < fin) esperar(() -> true);
		// After the wait the marker is still the default one, so an address with no result changes
		// nothing.
		assertEquals("Este", mapa.marcadores.get(0).titulo);

		mapa().asyncJson("Calle Mayor 1, Madrid", anunciante);
		// A found address renames the marker after the advertiser and moves it to the returned
		// coordinates.
		esperar(() -> mapa.marcadores.get(0).titulo.equals("Huerto Urbano"));
		assertEquals(40.4167, mapa.marcadores.get(0).posicion.latitude, 1e-9);
		assertEquals(-3.7033, mapa.marcadores.get(0).posicion.longitude, 1e-9);
		// An address with an ampersand and accented letters must still reach the geocoder intact
		// to match.
		mapa().asyncJson("Centro Sol & Luna 2, Logroño", anunciante);
		esperar(() -> mapa.marcadores.get(0).posicion.latitude == 42.4627);
	}

	@Test
	public void asociacionesSeCarganUnaVez() {
		arrancar(true);
		act.findViewById(R.id.btasociaciones).performClick();
		pasar();
		final AsociacionesFragment asociaciones = (AsociacionesFragment) seccion();
		// One request brings the associations of every country, three in the test answers.
		esperar(() -> asociaciones.arrayasociaciones.size() == 3);
		assertEquals("[Asociación Cáñamo Libre, Asociación Hoja Verde, Associação Lisboa]",
			nombres(asociaciones.arrayasociaciones).toString());
		assertEquals(3, ((ListView) asociaciones.getView()).getCount());
		// The flag is cleared after the load, so a new view of the section does not fetch again.
		assertFalse(act.GetRefrescarListaAsociaciones());
		assertTrue(textosVisibles(asociaciones.getView()).contains("Asociación Cáñamo Libre"));
	}
}
