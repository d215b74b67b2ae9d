/*
 * Turns each Revista in the list into a row with a title, a text body and an icon loaded from
 * urlimagen through the shared Universal Image Loader. The constructor sets up that loader before
 * rows are drawn; getView reuses or inflates the row, fills it and saves the found views as its
 * tag.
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

public class AdaptadorRevista extends ArrayAdapter<Revista> {
	Context context;
	int layoutResourceId;
	ArrayList<Revista> revistas = null;
	/**
	 * Singleton the constructor configures; displayImage relies on that.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();

	public AdaptadorRevista(Context context, int layoutResourceId, ArrayList<Revista> revistas) {
		super(context, layoutResourceId, revistas);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.revistas = revistas;

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
		ImageLoader.getInstance().init(config);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		GuardaRevista guardaRevista = null;
		
		// A failed cast of context, a missing view or a null texto is caught and dropped, and the
		// row is returned as far as it got, or null if none was inflated.
		try {

			if (row == null) {

				LayoutInflater inflater = ((Activity) context).getLayoutInflater();
				row = inflater.inflate(layoutResourceId, parent, false);

			}

			Revista revistaactual = revistas.get(position);
			guardaRevista = new GuardaRevista();

			guardaRevista.imgIcon = (ImageView) row.findViewById(R.id.icon);
			guardaRevista.Titulo = (TextView) row.findViewById(R.id.tvTitularRevista);
			guardaRevista.Texto = (TextView) row.findViewById(R.id.tvTextoRevista);

			guardaRevista.Titulo.setText(revistaactual.titulo);
			// "&nbsp;" is removed without a space: "a&nbsp;b" becomes "ab". texto must not be
			// null.
			guardaRevista.Texto.setText(revistaactual.texto.replace("&nbsp;", ""));

			DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.cargaimagenes)
				.build();

			// A null urlimagen starts no load; otherwise the placeholder shows until the image
			// arrives.
			if (revistaactual.urlimagen != null) {
				imageLoader.displayImage(revistaactual.urlimagen, guardaRevista.imgIcon, options);
			}
			
			row.setTag(guardaRevista);
		}
		
		catch(Exception e) { }
		
		return row;
		
	}	
			
	private class GuardaRevista {

		ImageView imgIcon;
		TextView Titulo;
		TextView Texto;

	}

}
