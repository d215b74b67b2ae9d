/*
 * Robolectric test of the magazine section. After this month's issue and two back issues load, it
 * clicks buy, subscribe and each back issue and reads which link is opened, then opens the preview
 * and goes back twice.
 */
package com.renrinex.cnmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/** The magazine section. */
public class RevistasTest extends PruebaBase {

	/**
	 * Takes the next started activity off the shadow's queue, so each call sees only what the last
	 * click opened; null if nothing started.
	 */
	String abierto() {
		Intent intent = shadowOf(act).getNextStartedActivity();
		if (intent == null) return null;
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void revistaComprarSuscribirseNumerosYAvance() {
		arrancar(true);
		act.findViewById(R.id.btrevistas).performClick();
		pasar();
		final ListadoRevistasFragment revistas = (ListadoRevistasFragment) seccion();
		esperar(() -> revistas.arrayrevistas.size() == 2 && revistas.revistaestemes != null);
		View vista = revistas.getView();
		assertEquals("Número 200 - Diciembre 2026", ((TextView) vista.findViewById(R.id.tvTituloEsteMes)).getText().toString());
		assertEquals(2, ((ListView) vista.findViewById(R.id.lista)).getCount());
		// The magazine refresh flag is off once the load is done.
		assertFalse(act.GetRefrescarRevistas());

		vista.findViewById(R.id.btcomprar).performClick();
		assertEquals("http://www.revista.example/app/estemes/comprar200.html", abierto());
		vista.findViewById(R.id.btsuscribirse).performClick();
		assertEquals("http://www.revista.example/app/estemes/suscripcionesppnew.html", abierto());
		ListView lista = (ListView) vista.findViewById(R.id.lista);
		shadowOf(lista).performItemClick(0);
		assertEquals("http://www.revista.example/app/pdf/numero199.pdf", abierto());
		shadowOf(lista).performItemClick(1);
		// The second back issue opens nothing.
		assertNull(abierto());
		// With urlzinio null, buy opens nothing.
		revistas.urlzinio = null;
		vista.findViewById(R.id.btcomprar).performClick();
		assertNull(abierto());

		vista.findViewById(R.id.btavance).performClick();
		assertEquals(View.VISIBLE, vista.findViewById(R.id.completo).getVisibility());
		assertEquals("Avance: cultivo de invierno, la nueva ley y una entrevista.",
			((TextView) vista.findViewById(R.id.tvTextoCompleto)).getText().toString().trim());
		// The first back closes the preview, the second returns home.
		act.onBackPressed();
		assertEquals(View.GONE, vista.findViewById(R.id.completo).getVisibility());
		act.onBackPressed();
		pasar();
		assertTrue(seccion() instanceof InicioFragment);
	}
}
