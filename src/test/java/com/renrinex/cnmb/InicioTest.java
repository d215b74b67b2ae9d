/*
 * Robolectric tests of the home section. arrancarInicio starts the app with the age accepted, then
 * waits until the home fragment holds three articles, three news items and this month's magazine.
 * One test reads the visible texts, opens an article, recreates the activity and returns home. The
 * other checks that the refresh flags stay off, so only the section whose flag is turned on loads
 * again.
 */
package com.renrinex.cnmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;

/** Home and the article screen. */
public class InicioTest extends PruebaBase {

	InicioFragment inicio;

	void arrancarInicio() {
		arrancar(true);
		inicio = (InicioFragment) seccion();
		esperar(() -> inicio.arrayarticulos.size() == 3 && inicio.arraynoticias.size() == 3 && inicio.revistaestemes != null);
		pasar();
	}

	@Test
	public void inicioMuestraLoUltimoYUnArticuloSeAbreEntero() {
		arrancarInicio();
		List<String> textos = textosVisibles(act.getWindow().getDecorView());
		assertTrue(textos.contains("Riego en exterior"));
		assertTrue(textos.contains("Sustratos caseros"));
		assertTrue(textos.contains("Mezclassencillas."));
		assertTrue(textos.contains("Feria de diciembre"));
		assertTrue(textos.contains("Jornadas en Lisboa"));
		assertTrue(textos.contains("Número 200 - Diciembre 2026"));
		assertTrue(textos.contains("Especialcultivo de invierno."));

		((LinearLayout) act.findViewById(R.id.llarticulosinicio)).getChildAt(1).performClick();
		pasar();
		assertTrue(seccion() instanceof ArticuloFragment);
		assertEquals("La ley entra en vigor en enero.", ((TextView) act.findViewById(R.id.tvTextoCompleto)).getText().toString().trim());
		assertEquals("La nueva ley", ((TextView) act.findViewById(R.id.tvTituloCompleto)).getText().toString());
		assertEquals("Legalidad", ((TextView) act.findViewById(R.id.tvCategoriaCompleto)).getText().toString());
		// The controller builds a new activity on recreate, so act must be read again or later
		// calls reach the destroyed one.
		controlador.recreate();
		act = controlador.get();
		pasar();
		act.onBackPressed();
		pasar();
		// Back must bring the same fragment instance, not a fresh one that would load again.
		assertSame(inicio, seccion());
		assertFalse(act.isFinishing());
	}

	@Test
	public void lasBanderasEvitanUnaSegundaCarga() {
		arrancarInicio();
		assertFalse(act.GetRefrescarInicioarticulos());
		assertFalse(act.GetRefrescarInicionoticias());
		assertFalse(act.GetRefrescarIniciorevista());
		Articulo primero = inicio.arrayarticulos.get(0);
		act.findViewById(R.id.btnoticias).performClick();
		pasar();
		act.onBackPressed();
		act.CambiarRefrescoInicionoticias(true);
		// Taken before pasar, so the wait below ends only once the news reload has put a new
		// object in its place.
		Noticia noticia = inicio.arraynoticias.get(0);
		pasar();
		esperar(() -> inicio.arraynoticias.get(0) != noticia);
		// Only the news flag was set, so the articles keep the very same objects and count.
		assertSame(primero, inicio.arrayarticulos.get(0));
		assertEquals(3, inicio.arrayarticulos.size());
	}
}
