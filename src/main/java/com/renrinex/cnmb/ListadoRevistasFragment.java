/*
 * Shows this month's issue above a list of back issues, and can swap the list for this month's
 * preview in full. A refresh runs two independent requests. One parses this month's object into
 * revistaestemes and urlzinio; the other replaces the back-issue list and clears the activity's
 * flag. A tap on a back issue hands its pdf address to another app through ACTION_VIEW.
 * MostrarEsteMes and LeerEsteMes also serve the home screen.
 */
package com.renrinex.cnmb;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This month's issue above the back issues. Both are loaded when the section is shown and the
 * refresh flag asks for it. The instance is kept across a configuration change.
 */
public class ListadoRevistasFragment extends Fragment {

	/**
	 * The host activity must implement this; onCreateView and BotonAtrasPulsado cast getActivity()
	 * to it.
	 */
	public interface ListadoRevistasListener {
		public void MostrarVentanaInicio();
		public Boolean GetRefrescarRevistas();
		public void CambiarRefrescoRevistas(Boolean toestado);
	}

	/**
	 * Purchase link of this month's issue, null when the server gives none.
	 */
	public String urlzinio;
	/**
	 * Null until parsed, and after an answer that is not a valid object; VerAvance does nothing
	 * while it is null.
	 */
	public RevistaEsteMes revistaestemes;
	public ArrayList<Revista> arrayrevistas = new ArrayList<Revista>();
	/**
	 * Whether the preview is open; it stays with the retained instance, so onCreateView can reopen
	 * the preview.
	 */
	private boolean avanceabierto = false;
	private View vista;
	private AdaptadorRevista adaptador;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		vista = inflater.inflate(R.layout.listadorevistas, container, false);
		adaptador = new AdaptadorRevista(getActivity(), R.layout.filarevista, arrayrevistas);
		ListView lista = (ListView) vista.findViewById(R.id.lista);
		lista.setAdapter(adaptador);
		// Issues with no pdf keep urlpdf null, and a tap on them opens nothing.
		lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (arrayrevistas.get(position).urlpdf != null) {
					// Parses the stored address and lets the system choose the app that views it.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(arrayrevistas.get(position).urlpdf)));
				}
			}
		});
		// Draws the retained issue, if any, before a new request answers.
		MostrarEsteMes(vista, revistaestemes);
		// Reopens the preview with the retained issue, because avanceabierto outlived the old
		// view.
		if (avanceabierto) {
			VerAvance();
		}
		final ListadoRevistasListener oyente = (ListadoRevistasListener) getActivity();
		// Both requests start together and may answer in either order; only the back-issue answer
		// clears the flag.
		if (oyente.GetRefrescarRevistas()) {
			new CargaServidor() {
				@Override
				protected void onPostExecute(String resultado) {
					revistaestemes = LeerEsteMes(getActivity(), resultado);
					// Reset first, so a failed or malformed answer leaves no link from an earlier
					// load.
					urlzinio = null;
					try {
						// optString with a null fallback gives null when the object has no
						// urlzinio.
						urlzinio = new JSONObject(resultado).optString("urlzinio", null);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// A null issue leaves the views as they were drawn before.
					MostrarEsteMes(vista, revistaestemes);
				}
			}.execute("http://www.revista.example/app/estemes.php");
			new CargaServidor() {
				@Override
				protected void onPostExecute(String resultado) {
					// Replaces the whole list, so repeated refreshes never duplicate issues.
					arrayrevistas.clear();
					arrayrevistas.addAll(LeerRevistas(getActivity(), resultado));
					adaptador.notifyDataSetChanged();
					oyente.CambiarRefrescoRevistas(false);
				}
			}.execute("http://www.revista.example/app/revistas.php");
		}
		return vista;
	}

	/**
	 * Shows this month's preview, its textocompleto, in place of the list.
	 */
	public void VerAvance() {
		// Without a loaded issue there is nothing to show, and avanceabierto stays false.
		if (revistaestemes == null) return;
		avanceabierto = true;
		ArticuloFragment.VerCompleto(vista, true);
		// The category line shows the fixed label Avance.
		ArticuloFragment.RellenarVista(vista, revistaestemes.titulo, "Avance", revistaestemes.fecha,
			revistaestemes.urlimagen, revistaestemes.textocompleto);
	}

	/**
	 * Closes the preview back to the list; from the list, goes home.
	 */
	public void BotonAtrasPulsado() {
		if (avanceabierto) {
			avanceabierto = false;
			ArticuloFragment.VerCompleto(vista, false);
		} else {
			((ListadoRevistasListener) getActivity()).MostrarVentanaInicio();
		}
	}

	/**
	 * Fills the views of the estemes layout. With no issue loaded yet they stay as they are.
	 */
	public static void MostrarEsteMes(View v, RevistaEsteMes revista) {
		if (revista == null) return;
		((TextView) v.findViewById(R.id.tvTituloEsteMes)).setText(revista.titulo);
		((TextView) v.findViewById(R.id.tvEntradillaEsteMes)).setText(revista.entradilla.replace("&nbsp;", ""));
		((TextView) v.findViewById(R.id.tvFechaEsteMes)).setText(revista.fecha);
		// Goes through the shared image helper, so an empty urlimagen shows no picture.
		ArticuloFragment.MostrarImagen(revista.urlimagen, (ImageView) v.findViewById(R.id.ivEsteMes));
	}

	/**
	 * Parses the server's object for this month's issue, or gives null for any other answer.
	 */
	public static RevistaEsteMes LeerEsteMes(Context context, String json) {
		try {
			// Throws for anything that is not a JSON object, including a failed request's empty
			// answer, and the catch then gives null.
			JSONObject o = new JSONObject(json);
			// The issue always gets id 0; titulo, entradilla and fecha must be present.
			RevistaEsteMes r = new RevistaEsteMes(context, 0, o.getString("titulo"), o.getString("entradilla"),
				o.getString("fecha"), null);
			r.urlimagen = o.optString("urlimagen", "");
			r.textocompleto = o.optString("textocompleto", "");
			return r;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Parses the server's array of back issues. An issue without "urlpdf" keeps urlpdf null.
	 */
	public static ArrayList<Revista> LeerRevistas(Context context, String json) {
		ArrayList<Revista> revistas = new ArrayList<Revista>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				Revista r = new Revista(context);
				// titulo is required; the first issue without it ends parsing, keeping the issues
				// read so far.
				r.titulo = o.getString("titulo");
				r.texto = o.optString("texto", "");
				r.urlimagen = o.optString("urlimagen", "");
				r.urlpdf = o.optString("urlpdf", null);
				revistas.add(r);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return revistas;
	}

}
