/*
 * Revista is a mutable holder for one magazine issue: its title, cover image URL, PDF URL, cover
 * bitmap, text and a Context.
 */
package com.renrinex.cnmb;

import android.content.Context;
import android.graphics.Bitmap;

public class Revista {

    public String titulo;
    public String urlimagen;
    public String urlpdf;
    public Bitmap fotografia;
    public String texto;

    public Context myContext;

    /**
     * Only the title and bitmap are set; urlimagen, urlpdf and texto stay null.
     */
    public Revista(Context context, String _titulo, Bitmap _fotografia) {
        this.myContext = context;

        this.titulo = _titulo;
        this.fotografia = _fotografia;
    }

    /**
     * Creates a blank issue. urlpdf is the only field set to null rather than an empty string.
     */
    public Revista(Context context) {
        this.myContext = context;

        this.urlimagen = "";
        this.urlpdf = null;
        this.titulo = "";
        this.fotografia = null;
        this.texto = "";
    }

    public void clear()
    {
        this.titulo = "";
        this.urlimagen = "";
        this.urlpdf = null;
        this.fotografia = null;
        this.texto = "";
    }

    /**
     * Copies all fields, including myContext, by reference, so the cover Bitmap is shared with the
     * source.
     */
    public void clone(Revista revista)
    {
        this.myContext = revista.myContext;

        this.titulo = revista.titulo;
        this.urlimagen = revista.urlimagen;
        this.urlpdf = revista.urlpdf;
        this.fotografia = revista.fotografia;
        this.texto = revista.texto;
    }
}
