/*
 * Lists the association advertisers in one ListView, keeping them in the retained instance so a
 * recreated view reuses them. On each onCreateView the activity's flag decides whether to fetch.
 * The answer replaces the whole list, and the flag is cleared only when that answer arrives, so a
 * view recreated before then fetches again.
 */
package com.renrinex.cnmb;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The associations: the advertisers of category Asociaciones in every country, loaded once while
 * the refresh flag asks for it. Back is handled by PrincipalAct.
 */
public class AsociacionesFragment extends Fragment {

	/**
	 * The host activity must implement this, because onCreateView casts getActivity() to it.
	 */
	public interface AsociacionesListener {
		public Boolean GetRefrescarListaAsociaciones();
		public void CambiarRefrescoListaAsociaciones(Boolean toestado);
	}

	public ArrayList<Anunciante> arrayasociaciones = new ArrayList<Anunciante>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView lista = (ListView) inflater.inflate(R.layout.asociaciones, container, false);
		final AdaptadorAnunciante adaptador = new AdaptadorAnunciante(getActivity(), R.layout.filaanunciante, arrayasociaciones);
		lista.setAdapter(adaptador);
		final AsociacionesListener oyente = (AsociacionesListener) getActivity();
		// A failed request still clears the flag: LeerAnunciantes turns the empty answer into an
		// empty list, and no later view retries.
		if (oyente.GetRefrescarListaAsociaciones()) {
			new CargaServidor() {
				@Override
				protected void onPostExecute(String resultado) {
					// Clearing before adding keeps repeated loads from duplicating rows.
					arrayasociaciones.clear();
					arrayasociaciones.addAll(ListadoGuiaFragment.LeerAnunciantes(getActivity(), resultado));
					adaptador.notifyDataSetChanged();
					oyente.CambiarRefrescoListaAsociaciones(false);
				}
			}.execute("http://www.revista.example/app/anunciantes.php?categoria=Asociaciones");
		}
		return lista;
	}

}
