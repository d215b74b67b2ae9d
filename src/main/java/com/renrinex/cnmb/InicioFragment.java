/*
 * Builds the home screen from three independent server loads. Articles and news fill two retained
 * lists that are drawn as plain rows inside LinearLayouts, and this month's issue is drawn through
 * ListadoRevistasFragment's helpers. Each load's callback replaces its data, redraws its part
 * through views captured in onCreateView, and tells the activity to clear that part's flag. The
 * listener interface carries both the flags and the navigation call the article rows use.
 */
package com.renrinex.cnmb;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Home: the latest articles, the latest news and this month's issue, with a button for each
 * section (android:onClick in the inicio layout). Each part is loaded once, while its refresh flag
 * asks for it, and kept with the instance across a configuration change.
 */
public class InicioFragment extends Fragment {

	public interface InicioListener {
		public void MostrarVentanaInicio();
		public void MostrarArticulo(Articulo estearticulo);
		public Boolean GetRefrescarInicioarticulos();
		public Boolean GetRefrescarInicionoticias();
		public Boolean GetRefrescarIniciorevista();
		public void CambiarRefrescoInicioarticulos(Boolean toestado);
		public void CambiarRefrescoInicionoticias(Boolean toestado);
		public void CambiarRefrescoIniciorevista(Boolean toestado);
	}

	/**
	 * Kept in the retained instance, so a recreated view is drawn from these lists at once without
	 * fetching again.
	 */
	public ArrayList<Articulo> arrayarticulos = new ArrayList<Articulo>();
	public ArrayList<Noticia> arraynoticias = new ArrayList<Noticia>();
	/**
	 * Null until the issue loads, and null again after an answer that can't be parsed;
	 * MostrarEsteMes then leaves its views untouched.
	 */
	public RevistaEsteMes revistaestemes;
	/**
	 * Held so the issue callback redraws into the view this fragment last inflated.
	 */
	private View vista;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		vista = inflater.inflate(R.layout.inicio, container, false);
		final InicioListener oyente = (InicioListener) getActivity();
		final AdaptadorArticulo adaptadorarticulos = new AdaptadorArticulo(getActivity(), R.layout.filaarticulo, arrayarticulos);
		final AdaptadorNoticia adaptadornoticias = new AdaptadorNoticia(getActivity(), R.layout.filanoticia, arraynoticias);
		final LinearLayout llarticulos = (LinearLayout) vista.findViewById(R.id.llarticulosinicio);
		final LinearLayout llnoticias = (LinearLayout) vista.findViewById(R.id.llnoticiasinicio);
		// Draws what the retained instance already holds before any request, so a recreated view
		// shows the earlier data when no flag is set.
		MostrarFilas(llarticulos, adaptadorarticulos);
		MostrarFilas(llnoticias, adaptadornoticias);
		ListadoRevistasFragment.MostrarEsteMes(vista, revistaestemes);

		// Each part is fetched only while its own flag is set, so one part can reload while the
		// others keep their data.
		if (oyente.GetRefrescarInicioarticulos()) {
			new CargaServidor() {
				@Override
				protected void onPostExecute(String resultado) {
					arrayarticulos.clear();
					arrayarticulos.addAll(ListadoArticulosFragment.LeerArticulos(getActivity(), resultado));
					// The rows are rebuilt from the refreshed list, since MostrarFilas removes
					// every child first.
					MostrarFilas(llarticulos, adaptadorarticulos);
					oyente.CambiarRefrescoInicioarticulos(false);
				}
			}.execute("http://www.revista.example/app/articulos.php?pagina=0");
		}
		if (oyente.GetRefrescarInicionoticias()) {
			new CargaServidor() {
				@Override
				protected void onPostExecute(String resultado) {
					arraynoticias.clear();
					arraynoticias.addAll(ListadoNoticiasFragment.LeerNoticias(getActivity(), resultado));
					MostrarFilas(llnoticias, adaptadornoticias);
					oyente.CambiarRefrescoInicionoticias(false);
				}
			}.execute("http://www.revista.example/app/noticias.php?pagina=0");
		}
		if (oyente.GetRefrescarIniciorevista()) {
			new CargaServidor() {
				@Override
				protected void onPostExecute(String resultado) {
					revistaestemes = ListadoRevistasFragment.LeerEsteMes(getActivity(), resultado);
					ListadoRevistasFragment.MostrarEsteMes(vista, revistaestemes);
					oyente.CambiarRefrescoIniciorevista(false);
				}
			}.execute("http://www.revista.example/app/estemes.php");
		}
		return vista;
	}

	/**
	 * Home scrolls as a whole, so its few rows are laid one under another rather than in lists
	 * of their own. A tap on an article row opens it through the listener.
	 */
	private void MostrarFilas(LinearLayout ll, ArrayAdapter<?> adaptador) {
		// Removing first lets this run again after each load without doubling the rows.
		ll.removeAllViews();
		for (int i = 0; i < adaptador.getCount(); i++) {
			// Passes null as convertView, because the rows are kept as children of the layout
			// rather than recycled by a list.
			View fila = adaptador.getView(i, null, ll);
			// Only article rows get a click handler; index i matches arrayarticulos because the
			// article adapter was built over that same list.
			if (adaptador instanceof AdaptadorArticulo) {
				// Captured per row as a final local, so each listener opens its own article, not
				// whatever i holds later.
				final Articulo articulo = arrayarticulos.get(i);
				fila.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						((InicioListener) getActivity()).MostrarArticulo(articulo);
					}
				});
			}
			ll.addView(fila);
		}
	}

}
