package com.renrinex.cnmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The articles list and the news list. */
public class ListadosTest extends PruebaBase {

	/**
	 * Ids in list order, so toString gives a form such as [7, 6, 5] to compare against.
	 */
	static List<Integer> ids(List<Articulo> articulos) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Articulo a : articulos) ids.add(a.idarticulo);
		return ids;
	}

	/**
	 * Selects every tab whose text matches; with no match nothing is selected, but a frame still
	 * passes.
	 */
	void elegirPestana(String texto) {
		ActionBar barra = act.getActionBar();
		for (int i = 0; i < barra.getTabCount(); i++) {
			if (barra.getTabAt(i).getText().equals(texto)) barra.selectTab(barra.getTabAt(i));
		}
		pasar();
	}

	/**
	 * Null when the detail view is hidden, which is how the tests see that back closed it.
	 */
	String textoCompleto() {
		View completo = seccion().getView().findViewById(R.id.completo);
		return completo.getVisibility() == View.VISIBLE
			? ((TextView) completo.findViewById(R.id.tvTextoCompleto)).getText().toString().trim() : null;
	}

	@Test
	public void articulosPorCategoriaCargarMasVerUnoYAtras() {
		arrancar(true);
		esperarCategorias();
		act.findViewById(R.id.btarticulos).performClick();
		pasar();
		final ListadoArticulosFragment lista = (ListadoArticulosFragment) seccion();
		esperar(() -> lista.arrayarticulos.size() == 3);
		assertEquals("[7, 6, 5]", ids(lista.arrayarticulos).toString());
		assertEquals(3, ((ListView) lista.getView().findViewById(R.id.lista)).getCount());

		// Cultivo replaces the list rather than appending: three items again, ids 7, 5 and 3, and
		// load more then adds only id 1.
		elegirPestana("Cultivo");
		esperar(() -> lista.arrayarticulos.size() == 3);
		assertEquals("[7, 5, 3]", ids(lista.arrayarticulos).toString());
		lista.getView().findViewById(R.id.btcargarmas).performClick();
		esperar(() -> lista.arrayarticulos.size() == 4);
		assertEquals("[7, 5, 3, 1]", ids(lista.arrayarticulos).toString());

		// Position 3 is id 1, the item the extra page brought.
		shadowOf((ListView) lista.getView().findViewById(R.id.lista)).performItemClick(3);
		assertEquals("Un esqueje enraíza en dos semanas.", textoCompleto());
		controlador.recreate();
		act = controlador.get();
		pasar();
		// Recreate must keep the same list fragment with its detail still open.
		assertSame(lista, seccion());
		assertEquals("Un esqueje enraíza en dos semanas.", textoCompleto());
		act.onBackPressed();
		assertEquals(null, textoCompleto());
		assertEquals(View.VISIBLE, lista.getView().findViewById(R.id.lllista).getVisibility());
		act.onBackPressed();
		pasar();
		assertTrue(seccion() instanceof InicioFragment);
	}

	@Test
	public void conBusquedaActivaUnaPestanaRecargaSuCategoria() {
		arrancar(true);
		act.MostrarListadoArticulosPulsado(null);
		pasar();
		final ListadoArticulosFragment lista = (ListadoArticulosFragment) seccion();
		esperar(() -> lista.arrayarticulos.size() == 3);
		act.BusquedaArtículos();
		elegirPestana("Legalidad");
		// With the search flag on, choosing a tab still reloads by that category: Legalidad has
		// ids 6 and 2.
		esperar(() -> lista.arrayarticulos.size() == 2);
		assertEquals("[6, 2]", ids(lista.arrayarticulos).toString());
	}

	@Test
	public void unaPaginaPedidaAntesDeOtraPestanaNoSeMezcla() {
		arrancar(true);
		act.MostrarListadoArticulosPulsado(null);
		pasar();
		final ListadoArticulosFragment lista = (ListadoArticulosFragment) seccion();
		elegirPestana("Legalidad");
		elegirPestana("Cultivo");
		esperar(() -> lista.arrayarticulos.size() >= 3);
		// An extra frame lets a late Legalidad page arrive; it must not be appended to Cultivo's
		// three.
		pasar();
		assertEquals("[7, 5, 3]", ids(lista.arrayarticulos).toString());
	}

	@Test
	public void noticiasCargarMasVerUnaYAtras() {
		arrancar(true);
		act.findViewById(R.id.btnoticias).performClick();
		pasar();
		final ListadoNoticiasFragment lista = (ListadoNoticiasFragment) seccion();
		esperar(() -> lista.arraynoticias.size() == 3);
		assertFalse(act.GetRefrescarNoticias());
		assertEquals("Feria de diciembre", lista.arraynoticias.get(0).titulo);
		lista.getView().findViewById(R.id.btcargarmas).performClick();
		esperar(() -> lista.arraynoticias.size() == 4);
		assertEquals("Premios de la revista", lista.arraynoticias.get(3).titulo);

		shadowOf((ListView) lista.getView().findViewById(R.id.lista)).performItemClick(1);
		assertEquals("El número de diciembre trae un especial de cultivo.", textoCompleto());
		act.onBackPressed();
		assertEquals(null, textoCompleto());
		act.onBackPressed();
		pasar();
		assertTrue(seccion() instanceof InicioFragment);
	}

	@Test
	public void dejarNoticiasAntesDeQueLlegueSuPaginaNoCierraLaApp() {
		arrancar(true);
		List<Runnable> pendientes = new ArrayList<Runnable>();
		// AsyncTasks are queued instead of run, so the news page is fetched only after the
		// drawer's position 3 has opened La Revista.
		ShadowPausedAsyncTask.overrideExecutor(pendientes::add);
		act.findViewById(R.id.btnoticias).performClick();
		pasar();
		shadowOf((ListView) act.findViewById(R.id.left_drawer)).performItemClick(3);
		pasar();
		for (Runnable tarea : pendientes) tarea.run();
		pasar();
		assertTrue(seccion() instanceof ListadoRevistasFragment);
		// The late page must leave the news refresh flag off and must not finish the activity.
		assertFalse(act.GetRefrescarNoticias());
		assertFalse(act.isFinishing());
	}
}
