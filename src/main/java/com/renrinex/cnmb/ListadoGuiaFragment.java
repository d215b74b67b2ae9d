/*
 * Lists advertisers for one country and category, page by page, and can replace the list with a
 * MapaFragment for a featured advertiser. The country spinner and the tabs both restart the list
 * through refrescarcategoria, which raises recarga so that answers for an earlier selection are
 * dropped. Loading more pages appends within the same generation. ppaisseleccionado and
 * categoriaactual stay with the retained instance, so a recreated view resumes the same selection.
 * LeerAnunciantes also parses the associations list.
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
import android.widget.Spinner;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The advertisers' guide. A country is chosen first; the guide tabs then narrow it to one
 * category. A tap on a featured advertiser shows it on a MapaFragment in place of the list. The
 * instance is kept across a configuration change.
 */
public class ListadoGuiaFragment extends Fragment {

	/**
	 * The host activity must implement this; BotonAtrasPulsado casts getActivity() to it.
	 */
	public interface ListadoGuiaListener {
		public void MostrarVentanaInicio();
	}

	/**
	 * Position in R.array.paises. 0 is no country chosen, and then nothing is loaded.
	 */
	public int ppaisseleccionado = 0;
	/**
	 * The category every later page load uses; refrescarcategoria sets it.
	 */
	public String categoriaactual = "TODAS";
	public ArrayList<Anunciante> arrayanunciantes = new ArrayList<Anunciante>();
	/**
	 * Set only when the spinner moves to a new position, from that row's label, and sent with
	 * every request.
	 */
	private String pais;
	private int pagina = 0;
	/**
	 * Counts the reloads, so that a page asked for before the last one comes too late to be shown.
	 */
	private int recarga = 0;
	private View vista;
	private AdaptadorAnunciante adaptador;
	private MapaFragment fMapa;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		vista = inflater.inflate(R.layout.listadoguia, container, false);
		// Built over the retained list, so advertisers loaded before a configuration change show
		// at once.
		adaptador = new AdaptadorAnunciante(getActivity(), R.layout.filaanunciante, arrayanunciantes);
		ListView lista = (ListView) vista.findViewById(R.id.lista);
		lista.setAdapter(adaptador);
		lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only featured advertisers open the map; a tap on any other row does nothing.
				if (arrayanunciantes.get(position).destacado) {
					MostrarMapa(arrayanunciantes.get(position));
				}
			}
		});
		// The spinner reports its first selection when laid out. Starting from the kept
		// position, that report changes nothing.
		Spinner paises = (Spinner) vista.findViewById(R.id.sppaises);
		paises.setSelection(ppaisseleccionado);
		paises.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Comparing with the kept position turns a repeat of the current choice into a
				// no-op, so it neither reloads nor closes the map.
				if (position != ppaisseleccionado) {
					ppaisseleccionado = position;
					pais = parent.getItemAtPosition(position).toString();
					// Any open map is closed first, since it was opened from the previous
					// country's list.
					OcultarMapa();
					if (position > 0) {
						// Keeps the current category, so changing country under a chosen tab loads
						// that tab's category in the new country.
						refrescarcategoria(categoriaactual);
					} else {
						// Position 0 empties the list and raises recarga without a request, so a
						// page still on its way for the old country is dropped.
						arrayanunciantes.clear();
						recarga++;
					}
					// Redraws at once, so the cleared list shows empty before any answer comes.
					adaptador.notifyDataSetChanged();
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		return vista;
	}

	public void refrescar() {
		refrescarcategoria("TODAS");
	}

	/**
	 * Starts again from the first page of the category in the chosen country.
	 */
	public void refrescarcategoria(String categoria) {
		// Saved before Cargar, which reads the category from this field.
		categoriaactual = categoria;
		arrayanunciantes.clear();
		pagina = 0;
		recarga++;
		Cargar();
	}

	public void CargarMasAnunciantes() {
		// With no country chosen there is nothing to page through, and the page counter is left as
		// it is.
		if (ppaisseleccionado == 0) return;
		pagina++;
		Cargar();
	}

	/**
	 * TODAS and the empty category of a bar with no tab chosen yet ask for every category.
	 */
	private void Cargar() {
		// Example: page 1 with category TODAS sends the chosen country's label through Uri.encode
		// as pais, with pagina=1 and no categoria parameter. Any other non-empty category adds
		// categoria=.
		String url = "http://www.revista.example/app/anunciantes.php?pais=" + Uri.encode(pais) + "&pagina=" + pagina;
		if (categoriaactual != null && categoriaactual.length() > 0 && !categoriaactual.equals("TODAS")) {
			url += "&categoria=" + Uri.encode(categoriaactual);
		}
		// A country or tab change between request and answer makes this value stale, and the
		// answer is then ignored.
		final int estarecarga = recarga;
		new CargaServidor() {
			@Override
			protected void onPostExecute(String resultado) {
				if (estarecarga != recarga) return;
				arrayanunciantes.addAll(LeerAnunciantes(getActivity(), resultado));
				// Appends the page and redraws through the adapter built in onCreateView.
				adaptador.notifyDataSetChanged();
			}
		}.execute(url);
	}

	/**
	 * Puts a new MapaFragment in the guide's layout and runs its transactions at once, so that
	 * its map fragment is in place before InicializarMapa. Without Play services the MapaFragment
	 * shows its error and has no map to work on.
	 */
	private void MostrarMapa(Anunciante esteanunciante) {
		// Closing any earlier map first keeps only one MapaFragment in the container.
		OcultarMapa();
		vista.findViewById(R.id.lllista).setVisibility(View.GONE);
		vista.findViewById(R.id.mapaguia).setVisibility(View.VISIBLE);
		fMapa = new MapaFragment();
		// replace swaps out whatever already occupies mapaguia.
		getFragmentManager().beginTransaction().replace(R.id.mapaguia, fMapa).commit();
		getFragmentManager().executePendingTransactions();
		// MapF stays null when Play services are missing; the map is then left uninitialised and
		// the advertiser is not shown.
		if (fMapa.MapF != null) {
			fMapa.InicializarMapa();
			fMapa.MostrarAnunciante(esteanunciante);
		}
	}

	public void OcultarMapa() {
		if (fMapa == null) return;
		// QuitarMapa runs only while the map fragment exists, and before the MapaFragment itself
		// is removed.
		if (fMapa.MapF != null) fMapa.QuitarMapa();
		getFragmentManager().beginTransaction().remove(fMapa).commit();
		// Clearing the reference makes BotonAtrasPulsado treat the screen as the list again.
		fMapa = null;
		vista.findViewById(R.id.mapaguia).setVisibility(View.GONE);
		vista.findViewById(R.id.lllista).setVisibility(View.VISIBLE);
	}

	/**
	 * Hides an open map; from the list, goes home.
	 */
	public void BotonAtrasPulsado() {
		if (fMapa != null) {
			OcultarMapa();
		} else {
			((ListadoGuiaListener) getActivity()).MostrarVentanaInicio();
		}
	}

	/**
	 * Parses the server's array of advertisers. An answer that is not an array gives an empty
	 * list.
	 */
	public static ArrayList<Anunciante> LeerAnunciantes(Context context, String json) {
		ArrayList<Anunciante> anunciantes = new ArrayList<Anunciante>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				// Every field is required, with lat and lon as numbers and destacado as a boolean.
				// The first missing or mistyped field ends parsing, keeping the advertisers read
				// so far.
				anunciantes.add(new Anunciante(context, o.getInt("id"), o.getString("nombre"), o.getString("calle"),
					o.getString("categoria"), o.getString("provincia"), o.getString("ciudad"), o.getString("cp"),
					o.getString("pais"), o.getString("telefono"), o.getString("email"), o.getString("web"),
					o.getDouble("lat"), o.getDouble("lon"), o.getBoolean("destacado")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return anunciantes;
	}

}
