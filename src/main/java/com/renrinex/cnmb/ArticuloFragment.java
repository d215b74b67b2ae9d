/*
 * Shows the article the activity holds when the fragment is created, and lends its static helpers
 * to every section that swaps a list for one item shown in full. RellenarVista fills the shared
 * articulo views, MostrarImagen loads the picture into them, and VerCompleto switches between the
 * list container and the full view. The list fragments call VerCompleto first and then
 * RellenarVista, so the full view is visible before it is filled.
 */
package com.renrinex.cnmb;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows in full the article that PrincipalAct.ObtenerArticuloActual gives when the fragment is
 * created. The instance is kept across a configuration change, and the article with it.
 */
public class ArticuloFragment extends Fragment {

	/**
	 * Read only in onCreate, which a retained instance does not run again, so each new view is
	 * drawn from this same object.
	 */
	Articulo articulo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		// Casts the host to PrincipalAct, so this fragment can only be attached to that activity,
		// and onCreateView dereferences the result without a null check.
		articulo = ((PrincipalAct) getActivity()).ObtenerArticuloActual();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.articulo, container, false);
		// Uses the same filler the list fragments use when they show an item in full inside their
		// own layouts.
		RellenarVista(v, articulo.titulo, articulo.categoria, articulo.fecha, articulo.urlimagen, articulo.textocompleto);
		return v;
	}

	/**
	 * Fills the views of the articulo layout, which the lists also use to show one item in full.
	 * The text comes from the server as HTML. An empty or null image address shows no image.
	 */
	public static void RellenarVista(View v, String titulo, String categoria, String fecha, String urlimagen, String texto) {
		((TextView) v.findViewById(R.id.tvTituloCompleto)).setText(titulo);
		((TextView) v.findViewById(R.id.tvCategoriaCompleto)).setText(categoria);
		((TextView) v.findViewById(R.id.tvFechaCompleto)).setText(fecha);
		((TextView) v.findViewById(R.id.tvTextoCompleto)).setText(texto == null ? "" : Html.fromHtml(texto));
		// Uses the full-view image in whatever layout v is, so any layout passed here must contain
		// ivCompleto and the three text views.
		MostrarImagen(urlimagen, (ImageView) v.findViewById(R.id.ivCompleto));
	}

	/**
	 * In the lists' layouts, swaps the list for the one item shown in full, or back.
	 */
	public static void VerCompleto(View vista, boolean vercompleto) {
		// Both ids must exist in the view passed in, and they always get opposite visibilities, so
		// exactly one of list and full view shows.
		vista.findViewById(R.id.lllista).setVisibility(vercompleto ? View.GONE : View.VISIBLE);
		vista.findViewById(R.id.completo).setVisibility(vercompleto ? View.VISIBLE : View.GONE);
	}

	/**
	 * Same ImageLoader set-up as the adapters, which initialise the singleton the same way.
	 */
	public static void MostrarImagen(String urlimagen, ImageView imagen) {
		// Clears the previous picture first, so a view reused for another item never keeps the old
		// image, even when the new address is empty.
		imagen.setImageDrawable(null);
		if (urlimagen != null && urlimagen.length() > 0) {
			// Configures the shared loader singleton with the image view's context before every
			// display.
			ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(imagen.getContext()).build());
			// While the download runs, the view shows the cargaimagenes drawable; the address goes
			// to the loader exactly as it came from the server.
			ImageLoader.getInstance().displayImage(urlimagen, imagen,
				new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.cargaimagenes).build());
		}
	}

}
