/*
 * Noticia is a mutable holder for one news item: id, title, lead text, date, photo bitmap, image
 * URL and full text, plus the Context it was created with. Callers can fill it through a
 * constructor, reset it to blank values with clear, or overwrite it from another instance with
 * clone.
 */
package com.renrinex.cnmb;

import android.content.Context;
import android.graphics.Bitmap;

public class Noticia {

    public Integer idnoticia;
    public String titulo;
    public String entradilla;
    public String fecha;
    public Bitmap fotografia;
    public String urlimagen;
    public String textocompleto;

    public Context myContext;

    /**
     * Builds a news item from the listing fields; urlimagen and textocompleto are not set here, so
     * they stay null until assigned.
     */
    public Noticia(Context context, int _idnoticia, String _titulo, String _entradilla, String _fecha, Bitmap _fotografia) {
        this.myContext = context;

        this.idnoticia = _idnoticia;
        this.titulo = _titulo;
        this.entradilla = _entradilla;
        this.fecha = _fecha;
        this.fotografia = _fotografia;
    }

    /**
     * Creates a blank item: id 0, empty strings and no photo. urlimagen is left null.
     */
    public Noticia(Context context) {
        this.myContext = context;

        this.idnoticia = 0;
        this.titulo = "";
        this.entradilla = "";
        this.fecha = "";
        this.fotografia = null;
        this.textocompleto = "";
    }

    /**
     * Resets the content fields to the same blank values as the one-argument constructor;
     * myContext and urlimagen keep their current values.
     */
    public void clear()
    {
        this.idnoticia = 0;
        this.titulo = "";
        this.entradilla = "";
        this.fecha = "";
        this.fotografia = null;
        this.textocompleto = "";
    }

    /**
     * Copies every field from the given item, including myContext. Fields are assigned by
     * reference, so both objects share the same Bitmap afterwards.
     */
    public void clone(Noticia noticia)
    {
        this.myContext = noticia.myContext;

        this.idnoticia = noticia.idnoticia;
        this.titulo = noticia.titulo;
        this.entradilla = noticia.entradilla;
        this.fecha = noticia.fecha;
        this.fotografia = noticia.fotografia;
        this.urlimagen = noticia.urlimagen;

        this.textocompleto = noticia.textocompleto;
    }

}
