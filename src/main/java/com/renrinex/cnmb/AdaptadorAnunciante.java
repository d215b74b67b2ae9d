/*
 * Fills one list row per Anunciante from the list given to the constructor, which is the same list
 * ArrayAdapter counts. getView reuses a recycled row or inflates a new one, looks up its text
 * views, writes the advertiser's fields into them, labels whether a map can be shown, and stores
 * the looked-up views as the row's tag.
 */
package com.renrinex.cnmb;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AdaptadorAnunciante extends ArrayAdapter<Anunciante> {
	Context context;
	int layoutResourceId;
	ArrayList<Anunciante> anunciantes = null;
	
	public AdaptadorAnunciante(Context context, int layoutResourceId,
			ArrayList<Anunciante> anunciantes) {
		super(context, layoutResourceId, anunciantes);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.anunciantes = anunciantes;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View row = convertView;
		GuardaAnunciante guardaanunciante = null;
		
		// Any exception while binding, such as a missing view id or a null field, is swallowed,
		// and the row is returned filled only up to the failing step.
		try {
		
			// Inflation casts context to Activity; with any other Context the cast throws, the
			// catch takes over and null is returned because row was never set.
			if (row == null) {
				
				LayoutInflater inflater = ((Activity) context).getLayoutInflater();
				row = inflater.inflate(layoutResourceId, parent, false);
				
			}
	
			Anunciante anuncianteactual = anunciantes.get(position);
			guardaanunciante = new GuardaAnunciante();
	
			guardaanunciante.nombre = (TextView) row.findViewById(R.id.tvNombreAnunciante);
			guardaanunciante.calle = (TextView) row.findViewById(R.id.tvDireccionAnunciante);
			guardaanunciante.categoria = (TextView) row.findViewById(R.id.tvTipoAnunciante);
			guardaanunciante.provinciayciudad = (TextView) row.findViewById(R.id.tvprovinciaciudad);
			guardaanunciante.cpypais = (TextView) row.findViewById(R.id.tvcppais);
			guardaanunciante.telefono = (TextView) row.findViewById(R.id.tvtelefono);
			guardaanunciante.email = (TextView) row.findViewById(R.id.tvemail);
			guardaanunciante.web = (TextView) row.findViewById(R.id.tvweb);
			guardaanunciante.textodestacado = (TextView) row.findViewById(R.id.textodestacado);
			
			guardaanunciante.nombre.setText(anuncianteactual.nombre);
			guardaanunciante.calle.setText(anuncianteactual.calle);
			// Underscores become spaces, so "a_b" shows as "a b"; categoria must not be null.
			guardaanunciante.categoria.setText(anuncianteactual.categoria.replace("_", " "));
			// String concatenation prints a null part as the word null, e.g. provincia null and
			// ciudad X gives "null - X".
			guardaanunciante.provinciayciudad.setText(anuncianteactual.provincia +" - "+anuncianteactual.ciudad);
			guardaanunciante.cpypais.setText(anuncianteactual.cp+" - "+anuncianteactual.pais);
			guardaanunciante.telefono.setText(anuncianteactual.telefono);
			guardaanunciante.email.setText(anuncianteactual.email);
			guardaanunciante.web.setText(anuncianteactual.web);
			
			// destacado is a Boolean, so a null value throws on unboxing and is caught, leaving
			// this label unchanged.
			if (anuncianteactual.destacado) {
				guardaanunciante.textodestacado.setText("- PULSE PARA VER EN EL MAPA -");
				// Both colours are ARGB ints with alpha FF, so fully opaque.
				guardaanunciante.textodestacado.setTextColor(0xFF009900);
			}
			else {
				guardaanunciante.textodestacado.setText("(mapa no disponible)");
				guardaanunciante.textodestacado.setTextColor(0xFFBCC4B9);
			}
			
			row.setTag(guardaanunciante);
			
		}
		
		catch(Exception e) { }

		return row;
	
	}
	
	private class GuardaAnunciante {
		
		TextView nombre;
		TextView calle;
		TextView categoria;
		TextView provinciayciudad;
		TextView cpypais;
		TextView telefono;
		TextView email;
		TextView web;
		TextView textodestacado;
	
	}

}
