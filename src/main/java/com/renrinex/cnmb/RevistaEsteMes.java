package com.renrinex.cnmb;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Same shape as Noticia but with no id field. The id argument of the first constructor is not
 * stored.
 */
public class RevistaEsteMes {

        public String titulo;
        public String entradilla;
        public String fecha;
        public Bitmap fotografia;
        public String urlimagen;
        public String textocompleto;

        public Context myContext;

        /**
         * urlimagen and textocompleto are left null here.
         */
        public RevistaEsteMes(Context context, int _idnoticia, String _titulo, String _entradilla, String _fecha, Bitmap _fotografia) {
            this.myContext = context;

            this.titulo = _titulo;
            this.entradilla = _entradilla;
            this.fecha = _fecha;
            this.fotografia = _fotografia;
        }

        public RevistaEsteMes(Context context) {
            this.myContext = context;

            this.titulo = "";
            this.entradilla = "";
            this.fecha = "";
            this.fotografia = null;
            this.textocompleto = "";
        }

        public void clear()
        {
            this.titulo = "";
            this.entradilla = "";
            this.fecha = "";
            this.fotografia = null;
            this.urlimagen = "";
            this.textocompleto = "";
        }

        /**
         * Shallow copy: the Bitmap and Context are shared with the source.
         */
        public void clone(RevistaEsteMes articulo)
        {
            this.myContext = articulo.myContext;

            this.titulo = articulo.titulo;
            this.entradilla = articulo.entradilla;
            this.fecha = articulo.fecha;
            this.fotografia = articulo.fotografia;
            this.urlimagen = articulo.urlimagen;

            this.textocompleto = articulo.textocompleto;
        }
    }
