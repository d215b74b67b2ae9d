/*
 * RevistaEsteMes is a mutable holder for a magazine entry: title, lead text, date, photo, image
 * URL, full text and a Context. It is filled through a constructor, blanked with clear, or
 * overwritten from another instance with clone.
 */
package com.renrinex.cnmb;

import android.content.Context;
import android.graphics.Bitmap;

public class RevistaEsteMes {

        public String titulo;
        public String entradilla;
        public String fecha;
        public Bitmap fotografia;
        public String urlimagen;
        public String textocompleto;

        public Context myContext;

        /**
         * Sets the title, lead text, date and photo; urlimagen and textocompleto stay null.
         */
        public RevistaEsteMes(Context context, int _idnoticia, String _titulo, String _entradilla, String _fecha, Bitmap _fotografia) {
            this.myContext = context;

            this.titulo = _titulo;
            this.entradilla = _entradilla;
            this.fecha = _fecha;
            this.fotografia = _fotografia;
        }

        /**
         * Creates a blank entry with empty strings and no photo; urlimagen stays null here, while
         * clear sets it to an empty string.
         */
        public RevistaEsteMes(Context context) {
            this.myContext = context;

            this.titulo = "";
            this.entradilla = "";
            this.fecha = "";
            this.fotografia = null;
            this.textocompleto = "";
        }

        /**
         * Blanks all content fields, including urlimagen; myContext is not changed.
         */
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
         * Copies every field from the given entry, including myContext, by reference, so the
         * Bitmap is shared.
         */
        public void clone(RevistaEsteMes revista)
        {
            this.myContext = revista.myContext;

            this.titulo = revista.titulo;
            this.entradilla = revista.entradilla;
            this.fecha = revista.fecha;
            this.fotografia = revista.fotografia;
            this.urlimagen = revista.urlimagen;

            this.textocompleto = revista.textocompleto;
        }
    }
