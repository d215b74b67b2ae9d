/*
 * Shows Noticia items as rows holding a title, an intro and a date, with an icon whose image the
 * Universal Image Loader fetches from urlimagen in the background. The constructor configures that
 * shared loader; getView recycles or inflates a row, fills its views from the item at position and
 * tags it with them.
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

public class AdaptadorNoticia extends ArrayAdapter<Noticia> {
	Context context;
	int layoutResourceId;
	ArrayList<Noticia> noticias = null;
	/**
	 * Shared loader instance, configured in the constructor before getView uses it.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();

	public AdaptadorNoticia(Context context, int layoutResourceId, ArrayList<Noticia> noticias) {
		super(context, layoutResourceId, noticias);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.noticias = noticias;

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
		ImageLoader.getInstance().init(config);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		GuardaNoticia guardaNoticia = null;

		// A failure anywhere below, for instance a context that is not an Activity or a null
		// entradilla, is caught silently and the row is returned in whatever state it reached.
		try {

			if (row == null) {

				LayoutInflater inflater = ((Activity) context).getLayoutInflater();
				row = inflater.inflate(layoutResourceId, parent, false);

			}

			Noticia noticiaactual = noticias.get(position);
			guardaNoticia = new GuardaNoticia();

			guardaNoticia.imgIcon = (ImageView) row.findViewById(R.id.icon);
			guardaNoticia.Titulo = (TextView) row.findViewById(R.id.tvTitularNoticia);
			guardaNoticia.Entradilla = (TextView) row.findViewById(R.id.tvEntradillaNoticia);
			guardaNoticia.Fecha = (TextView) row.findViewById(R.id.tvFechaNoticia);

			guardaNoticia.Titulo.setText(noticiaactual.titulo);
			// "&nbsp;" is deleted outright: "a&nbsp;b" becomes "ab". entradilla must not be null.
			guardaNoticia.Entradilla.setText(noticiaactual.entradilla.replace("&nbsp;", ""));
			guardaNoticia.Fecha.setText(noticiaactual.fecha);

			// Until the download finishes the icon shows the loading drawable.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.cargaimagenes)
				.build();

			// Without a URL no download starts for this row.
			if (noticiaactual.urlimagen != null) {
				imageLoader.displayImage(noticiaactual.urlimagen, guardaNoticia.imgIcon, options);
			}
			
			row.setTag(guardaNoticia);
			
		}
		
		catch(Exception e) { }

		return row;

	}	

	private class GuardaNoticia {

		ImageView imgIcon;
		TextView Titulo;
		TextView Entradilla;
		TextView Fecha;

	}

}
