/*
 * Binds each Articulo of the given list to a row: title, category, intro and date go into text
 * views, and the image at urlimagen is loaded in the background into the icon by the shared
 * Universal Image Loader. The constructor configures that loader, and getView reuses or inflates
 * the row, fills it and tags it with the found views.
 */
package com.renrinex.cnmb;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class AdaptadorArticulo extends ArrayAdapter<Articulo> {
	Context context;
	int layoutResourceId;
	ArrayList<Articulo> articulos = null;
	/**
	 * The singleton getInstance returns; the constructor configures it before any getView can call
	 * displayImage.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();

	public AdaptadorArticulo(Context context, int layoutResourceId, ArrayList<Articulo> articulos) {
		super(context, layoutResourceId, articulos);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.articulos = articulos;

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
		ImageLoader.getInstance().init(config);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		GuardaArticulo guardaarticulo = null;
		
		// Exceptions from a non-Activity context, a missing view id or a null field are swallowed;
		// the row is returned as far as it was filled, or null if inflation failed.
		try {

			if (row == null) {

				LayoutInflater inflater = ((Activity) context).getLayoutInflater();
				row = inflater.inflate(layoutResourceId, parent, false);

			}

			Articulo articuloactual = articulos.get(position);
			guardaarticulo = new GuardaArticulo();

			guardaarticulo.imgIcon = (ImageView) row.findViewById(R.id.icon);
			guardaarticulo.Titulo = (TextView) row.findViewById(R.id.tvTitularArticulo);
			guardaarticulo.Categoria = (TextView) row.findViewById(R.id.tvTipoArticulo);
			guardaarticulo.Entradilla = (TextView) row.findViewById(R.id.tvEntradillaArticulo);
			guardaarticulo.Fecha = (TextView) row.findViewById(R.id.tvFechaArticulo);

			guardaarticulo.Titulo.setText(articuloactual.titulo);
			guardaarticulo.Categoria.setText(articuloactual.categoria);
			// "&nbsp;" is removed, not turned into a space: "a&nbsp;b" shows as "ab". entradilla
			// must not be null.
			guardaarticulo.Entradilla.setText(articuloactual.entradilla.replace("&nbsp;", ""));
			guardaarticulo.Fecha.setText(articuloactual.fecha);

			// The placeholder drawable stays in the icon while the download runs.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.cargaimagenes).build();

			// Only null skips the load; an empty string still reaches displayImage.
			if (articuloactual.urlimagen != null) {
				imageLoader.displayImage(articuloactual.urlimagen, guardaarticulo.imgIcon, options);
			}
			
			row.setTag(guardaarticulo);
			
		}
		
		catch(Exception e) { }

		return row;

	}

	private class GuardaArticulo {
		
		ImageView imgIcon;
		TextView Titulo;
		TextView Categoria;
		TextView Entradilla;
		TextView Fecha;

	}

}
