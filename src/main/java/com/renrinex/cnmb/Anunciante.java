/*
 * Holds one advertiser's contact, address and map data, set all at once or from empty defaults
 * that clear restores, and copied field by field with clone.
 */
package com.renrinex.cnmb;

import android.content.Context;

import com.google.android.gms.maps.model.Marker;

public class Anunciante {

	public Context myContext;
	public int idanunciante;
	public String nombre;
	public String calle;
	public String categoria;
	public String provincia;
	public String ciudad;
	public String cp;
	public String pais;
	public String telefono;
	public String email;
	public String web;
	/**
	 * 0.0 is the default; MapaFragment treats either coordinate at 0 as no stored position and
	 * shows a dialog instead of a marker.
	 */
	public Double lat;
	public Double lon;
	/**
	 * Drives the row label in AdaptadorAnunciante; false shows that no map is available.
	 */
	public Boolean destacado;
	/**
	 * No constructor, clear or clone sets this.
	 */
	public Marker marker;
	
	public Anunciante(Context context, int idanunciante, String nombre, String calle, String categoria, String provincia,
						String ciudad, String cp, String pais, String telefono, String email, String web,
						Double lat, Double lon, Boolean destacado) {

		myContext = context;
		this.idanunciante = idanunciante;
		this.nombre = nombre;
		this.calle = calle;
		this.categoria = categoria;
		this.provincia = provincia;
		this.ciudad = ciudad;
		this.cp = cp;
		this.pais = pais;
		this.telefono = telefono;
		this.email = email;
		this.web = web;
		this.lat = lat;
		this.lon = lon;
		this.destacado = destacado;

	}

	public Anunciante(Context context) {

		myContext = context;
		idanunciante = 0;
		nombre = "";
		calle = "";
		categoria = "";
		provincia = "";
		ciudad = "";
		cp = "";
		pais = "";
		telefono = "";
		email = "";
		web = "";
		lat = 0.0;
		lon = 0.0;
		destacado = false;
		
	}
	
	/**
	 * Resets every data field to the Context constructor's defaults; myContext and marker keep
	 * their values.
	 */
	public void clear() { 

		idanunciante = 0;
		nombre = "";
		calle = "";
		categoria = "";
		provincia = "";
		ciudad = "";
		cp = "";
		pais = "";
		telefono = "";
		email = "";
		web = "";
		lat = 0.0;
		lon = 0.0;
		destacado = false;
	
	}
	
	/**
	 * Copies every field from anunciante except idanunciante, which becomes 0, and marker, which
	 * is left as it was; strings and the context are shared, not duplicated.
	 */
	public void clone(Anunciante anunciante) {

		myContext = anunciante.myContext;
		idanunciante = 0;
		nombre = anunciante.nombre;
		calle = anunciante.calle;
		categoria = anunciante.categoria;
		provincia = anunciante.provincia;
		ciudad = anunciante.ciudad;
		cp = anunciante.cp;
		pais = anunciante.pais;
		telefono = anunciante.telefono;
		email = anunciante.email;
		web = anunciante.web;
		lat = anunciante.lat;
		lon = anunciante.lon;
		destacado = anunciante.destacado;
	
	}
	
}
