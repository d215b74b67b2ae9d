/*
 * Holds one article's text, date, image and alias, built either fully or empty, emptied again by
 * clear and copied by clone.
 */
package com.renrinex.cnmb;

import android.content.Context;
import android.graphics.Bitmap;

public class Articulo {
	
	public Context myContext;
	public Integer idarticulo;
	public String titulo;
	public String entradilla;
	public String categoria;
	public String fecha;
	public Bitmap fotografia;
	public String urlimagen;
	public String textocompleto;
	public String alias;

	/**
	 * urlimagen starts as an empty string and textocompleto is not assigned, so it stays null
	 * here, unlike in the empty constructor.
	 */
	public Articulo(Context context, int idarticulo, String titulo, String entradilla, 
					String categoria, String fecha, Bitmap fotografia, String alias) {
		
		myContext = context;
		this.idarticulo = idarticulo;
		this.titulo = titulo; 
		this.entradilla = entradilla;
		this.categoria = categoria;
		this.fecha = fecha;
		this.fotografia = fotografia;
		this.urlimagen = "";
		this.alias = alias;
		
	}

	public Articulo(Context context) {
		
		myContext = context;
		idarticulo = 0;
		titulo = ""; 
		entradilla = "";
		categoria = "";
		fecha = "";
		textocompleto = "";
		fotografia = null;
		urlimagen = "";
		
		alias = null;
		
		
	}
	
	/**
	 * Restores the empty constructor's values except myContext, which is kept.
	 */
	public void clear() { 
	
		idarticulo = 0;
		titulo = ""; 
		entradilla = "";
		categoria = "";
		fecha = "";
		fotografia = null;
		urlimagen = "";
		textocompleto = "";
		
		alias = null;
	
	}
	
	/**
	 * Copies all fields including the id; the Bitmap and strings are shared references, not
	 * duplicates.
	 */
	public void clone(Articulo articulo) {
	
		myContext = articulo.myContext;
		idarticulo = articulo.idarticulo;
		titulo = articulo.titulo; 
		entradilla = articulo.entradilla;
		categoria = articulo.categoria;
		fecha = articulo.fecha;
		fotografia = articulo.fotografia;
		urlimagen = articulo.urlimagen;
		textocompleto = articulo.textocompleto;
		
		alias = articulo.alias;
		
	
	}

}
