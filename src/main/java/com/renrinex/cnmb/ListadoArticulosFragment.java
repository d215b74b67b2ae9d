/*
 * Lists articles page by page and can swap the list for one article shown in full within the same
 * layout. Loads append to arrayarticulos. refrescarcategoria and BusquedaArticulos start a new
 * generation by raising recarga, and a callback from an older generation drops its answer. The
 * back button first closes an open article, then returns home. LeerArticulos also parses the home
 * screen's articles, which come in the same format.
 */
package com.renrinex.cnmb;

import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pages of articles, of all categories (tab TODOS) or of one. The tab listener may load a
 * category before the fragment has its view, so what arrives is kept in arrayarticulos and shown
 * when the view comes. The instance is kept across a configuration change.
 */
public class ListadoArticulosFragment extends Fragment {

	/**
	 * The host activity must implement this; BusquedaArticulos and BotonAtrasPulsado cast
	 * getActivity() to it.
	 */
	public interface ListadoArticulosListener {
		public void MostrarVentanaInicio();
		public String GetCategoriaArticulosSeleccionada();
	}

	/**
	 * Set by PrincipalAct.BusquedaArtículos. While it is set, a tab change calls
	 * BusquedaArticulos instead of refrescarcategoria.
	 */
	public static boolean busquedaactiva = false;
	public ArrayList<Articulo> arrayarticulos = new ArrayList<Articulo>();
	/**
	 * The article shown in full, or null while the list shows.
	 */
	public Articulo articuloactual;
	/**
	 * Zero-based page sent to the server; refrescarcategoria and BusquedaArticulos reset it, and
	 * CargarMasArticulos advances it.
	 */
	private int pagina = 0;
	/**
	 * Counts the reloads, so that a page asked for before the last one comes too late to be shown.
	 */
	private int recarga = 0;
	private View vista;
	private AdaptadorArticulo adaptador;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		vista = inflater.inflate(R.layout.listadoarticulos, container, false);
		// Built over the retained list, so rows loaded earlier show at once; it is stored so that
		// load callbacks can notify it.
		adaptador = new AdaptadorArticulo(getActivity(), R.layout.filaarticulo, arrayarticulos);
		ListView lista = (ListView) vista.findViewById(R.id.lista);
		lista.setAdapter(adaptador);
		lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes arrayarticulos directly because the adapter is backed by that
				// list.
				VerArticulo(arrayarticulos.get(position));
			}
		});
		// Reopens the article that was open before the view was recreated, or one chosen before
		// the view existed.
		if (articuloactual != null) {
			VerArticulo(articuloactual);
		}
		return vista;
	}

	public void refrescar() {
		refrescarcategoria("TODOS");
	}

	/**
	 * Starts again from the first page of the category.
	 */
	public void refrescarcategoria(String categoria) {
		// The list is cleared as the request starts, so the old rows disappear on the next redraw.
		arrayarticulos.clear();
		pagina = 0;
		// Example: a load starts while recarga is 2, and the user then switches tab, so recarga
		// becomes 3. When the old answer arrives, its estarecarga of 2 differs from 3, and the
		// answer is dropped.
		recarga++;
		Cargar(categoria);
	}

	/**
	 * Leaves recarga as it is, so the next page belongs to the current generation and is appended
	 * after the loaded rows. The caller must pass the category of the earlier pages.
	 */
	public void CargarMasArticulos(String categoria) {
		pagina++;
		Cargar(categoria);
	}

	/**
	 * Reloads the category selected in the tabs into the list, which the tab listener has just
	 * cleared.
	 */
	public void BusquedaArticulos() {
		// Resets the page and raises recarga as refrescarcategoria does, so answers to the
		// previous search are dropped, but it leaves the list as it is.
		pagina = 0;
		recarga++;
		Cargar(((ListadoArticulosListener) getActivity()).GetCategoriaArticulosSeleccionada());
	}

	/**
	 * TODOS and the empty category of a bar with no tab chosen yet ask for every category.
	 */
	private void Cargar(String categoria) {
		String url = "http://www.revista.example/app/articulos.php?pagina=" + pagina;
		if (categoria != null && categoria.length() > 0 && !categoria.equals("TODOS")) {
			url += "&categoria=" + Uri.encode(categoria);
		}
		// The generation is captured when the request starts, so the callback can compare it with
		// recarga when the request finishes.
		final int estarecarga = recarga;
		new CargaServidor() {
			@Override
			protected void onPostExecute(String resultado) {
				if (estarecarga != recarga) return;
				// Appends rather than replaces, since earlier pages are already in the list; a
				// failed page adds nothing.
				arrayarticulos.addAll(LeerArticulos(getActivity(), resultado));
				// adaptador is null until onCreateView runs, which happens when the tab listener
				// loads before the view exists. The data still lands in arrayarticulos, and the
				// adapter built later shows it.
				if (adaptador != null) adaptador.notifyDataSetChanged();
			}
		}.execute(url);
	}

	/**
	 * Shows the article in full. Before the fragment has its view, it is only kept, and
	 * onCreateView shows it.
	 */
	public void VerArticulo(Articulo estearticulo) {
		articuloactual = estearticulo;
		if (vista != null) {
			// The full view is made visible first and then filled from the article through the
			// shared helper.
			ArticuloFragment.VerCompleto(vista, true);
			ArticuloFragment.RellenarVista(vista, estearticulo.titulo, estearticulo.categoria, estearticulo.fecha,
				estearticulo.urlimagen, estearticulo.textocompleto);
		}
	}

	/**
	 * Closes an open article back to the list; from the list, goes home.
	 */
	public void BotonAtrasPulsado() {
		// articuloactual doubles as the state of the screen: non-null means the full view is the
		// one showing.
		if (articuloactual != null) {
			articuloactual = null;
			ArticuloFragment.VerCompleto(vista, false);
		} else {
			((ListadoArticulosListener) getActivity()).MostrarVentanaInicio();
		}
	}

	/**
	 * Parses the server's array of articles. An answer that is not an array, such as the "" of a
	 * failed request, gives an empty list.
	 */
	public static ArrayList<Articulo> LeerArticulos(Context context, String json) {
		ArrayList<Articulo> articulos = new ArrayList<Articulo>();
		try {
			// Throws for anything that is not a JSON array, including the empty answer of a failed
			// request, and the catch then returns what was built so far.
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				// id, titulo, entradilla, categoria and fecha are required; a missing one throws
				// and ends parsing, keeping only the articles read before it. alias may be absent,
				// and is then null.
				Articulo a = new Articulo(context, o.getInt("id"), o.getString("titulo"), o.getString("entradilla"),
					o.getString("categoria"), o.getString("fecha"), null, o.optString("alias", null));
				// Absent optional fields become empty strings, which RellenarVista and
				// MostrarImagen show as no text and no picture.
				a.urlimagen = o.optString("urlimagen", "");
				a.textocompleto = o.optString("textocompleto", "");
				articulos.add(a);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return articulos;
	}

}
