/*
 * Lists news page by page and can swap the list for one item shown in full through
 * ArticuloFragment's helpers. Each load appends to the retained arraynoticias and clears the
 * activity's flag when it answers. The back button first closes an open item, then goes home.
 * LeerNoticias also parses the home screen's news.
 */
package com.renrinex.cnmb;

import android.app.Fragment;
import android.content.Context;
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
 * Pages of news. The first page is loaded when the list is shown and the refresh flag asks for
 * it. The instance is kept across a configuration change.
 */
public class ListadoNoticiasFragment extends Fragment {

	/**
	 * The host activity must implement this; onCreateView, Cargar and BotonAtrasPulsado cast
	 * getActivity() to it.
	 */
	public interface ListadoNoticiasListener {
		public void MostrarVentanaInicio();
		public Boolean GetRefrescarNoticias();
		public void CambiarRefrescoNoticias(Boolean toestado);
	}

	public ArrayList<Noticia> arraynoticias = new ArrayList<Noticia>();
	/**
	 * The news item shown in full, or null while the list shows.
	 */
	public Noticia noticiaactual;
	/**
	 * Zero-based page; a refresh in onCreateView resets it, and CargarMasNoticias advances it.
	 */
	private int pagina = 0;
	private View vista;
	private AdaptadorNoticia adaptador;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		vista = inflater.inflate(R.layout.listadonoticias, container, false);
		adaptador = new AdaptadorNoticia(getActivity(), R.layout.filanoticia, arraynoticias);
		ListView lista = (ListView) vista.findViewById(R.id.lista);
		lista.setAdapter(adaptador);
		lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VerNoticia(arraynoticias.get(position));
			}
		});
		// The list is cleared and restarted only when the flag asks; otherwise the retained rows
		// are shown as they are.
		if (((ListadoNoticiasListener) getActivity()).GetRefrescarNoticias()) {
			arraynoticias.clear();
			pagina = 0;
			// The flag stays set until an answer arrives, so a view recreated in between starts
			// the first page again.
			Cargar();
		}
		if (noticiaactual != null) {
			VerNoticia(noticiaactual);
		}
		return vista;
	}

	public void CargarMasNoticias() {
		pagina++;
		Cargar();
	}

	private void Cargar() {
		// The listener is captured when the request starts, because the callback runs later.
		final ListadoNoticiasListener oyente = (ListadoNoticiasListener) getActivity();
		new CargaServidor() {
			@Override
			protected void onPostExecute(String resultado) {
				arraynoticias.addAll(LeerNoticias(getActivity(), resultado));
				adaptador.notifyDataSetChanged();
				// Clears the flag after any page, not only the first; a failed request adds
				// nothing but still clears it.
				oyente.CambiarRefrescoNoticias(false);
			}
		}.execute("http://www.revista.example/app/noticias.php?pagina=" + pagina);
	}

	/**
	 * Shows the news item in full. Before the fragment has its view, it is only kept, and
	 * onCreateView shows it.
	 */
	public void VerNoticia(Noticia estanoticia) {
		noticiaactual = estanoticia;
		if (vista != null) {
			ArticuloFragment.VerCompleto(vista, true);
			// News have no category, so an empty string fills the category line of the shared full
			// view.
			ArticuloFragment.RellenarVista(vista, estanoticia.titulo, "", estanoticia.fecha, estanoticia.urlimagen,
				estanoticia.textocompleto);
		}
	}

	/**
	 * Closes an open news item back to the list; from the list, goes home.
	 */
	public void BotonAtrasPulsado() {
		// noticiaactual doubles as the state of the screen: non-null means the full view is
		// showing.
		if (noticiaactual != null) {
			noticiaactual = null;
			ArticuloFragment.VerCompleto(vista, false);
		} else {
			((ListadoNoticiasListener) getActivity()).MostrarVentanaInicio();
		}
	}

	/**
	 * Parses the server's array of news. An answer that is not an array gives an empty list.
	 */
	public static ArrayList<Noticia> LeerNoticias(Context context, String json) {
		ArrayList<Noticia> noticias = new ArrayList<Noticia>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				// id, titulo, entradilla and fecha are required; a missing one ends parsing,
				// keeping the news read before it.
				Noticia n = new Noticia(context, o.getInt("id"), o.getString("titulo"), o.getString("entradilla"),
					o.getString("fecha"), null);
				// Absent optional fields become empty strings, which the full view shows as no
				// picture and no text.
				n.urlimagen = o.optString("urlimagen", "");
				n.textocompleto = o.optString("textocompleto", "");
				noticias.add(n);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return noticias;
	}

}
