/*
 * Robolectric tests of PrincipalAct as the app's shell: the splash and age dialog, the connection
 * error dialog, the drawer and action bar, and the search buttons. They also cover the full-screen
 * ad every sixth section, PubliFullAct itself, server category tabs, recreation and back. Dialogs
 * are read from ShadowAlertDialog and started activities from the activity's shadow. The main
 * looper is run by hand, so timed steps such as the 3 s splash or the ad's close are reached by
 * idling for that long.
 */
package com.renrinex.cnmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.ActionBarDrawerToggle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The app shell. */
public class PrincipalActTest extends PruebaBase {

	/**
	 * The main looper is idled after the click so the dialog's listener, and whatever it posts,
	 * has run before the asserts.
	 */
	static void pulsar(AlertDialog dialogo, int boton) {
		dialogo.getButton(boton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void primerArranqueMuestraSplashYEdadYAceptoAbreInicio() {
		// Built without arrancar, so no age is stored and the splash is still up before the 3000
		// ms pass.
		controlador = Robolectric.buildActivity(PrincipalAct.class).setup();
		act = controlador.get();
		assertEquals("© Revista Ejemplo " + Calendar.getInstance().get(Calendar.YEAR) + "\nVersión: 1.0",
			((TextView) act.findViewById(R.id.tvversion)).getText().toString());
		assertEquals(View.VISIBLE, act.rlsplash.getVisibility());
		// The action bar stays hidden and no dialog is open while the splash shows.
		assertFalse(act.getActionBar().isShowing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// After 3000 ms the age dialog appears, since EDAD was not set.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		AlertDialog edad = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(edad).getMessage().toString().startsWith("CONTENIDO PARA ADULTOS"));
		pulsar(edad, AlertDialog.BUTTON_POSITIVE);
		assertTrue(act.datosconfig.getBoolean("EDAD", false));
		assertEquals(View.GONE, act.rlsplash.getVisibility());
		assertTrue(act.getFragmentManager().findFragmentById(R.id.content_frame) instanceof InicioFragment);
		assertTrue(act.getActionBar().isShowing());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, act.getRequestedOrientation());
	}

	@Test
	public void noAceptoCierraYEdadGuardadaSaltaElDialogo() {
		arrancar(false);
		pulsar(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(act.isFinishing());
		// The default is true here, so false proves that refusing wrote false rather than leaving
		// EDAD unset.
		assertFalse(act.datosconfig.getBoolean("EDAD", true));

		// Clears the last dialog so the null check below sees only the second start.
		ShadowAlertDialog.reset();
		arrancar(true);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(act.getFragmentManager().findFragmentById(R.id.content_frame) instanceof InicioFragment);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, act.getRequestedOrientation());
	}

	@Test
	public void sinRedErrorDeConexionAlArrancarYEnCadaSeccion() {
		// The network is cut before setup, so the error dialog is already open when setup returns.
		ShadowRed.sinconexion = true;
		controlador = Robolectric.buildActivity(PrincipalAct.class).setup();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("ERROR DE CONEXIÓN", shadowOf(error).getTitle().toString());
		pulsar(error, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(controlador.get().isFinishing());
		// A large screen turned under the error dialog starts again.
		Robolectric.buildActivity(PrincipalAct.class).setup().recreate();

		ShadowRed.sinconexion = false;
		arrancar(true);
		// Cut after a connected start: asking for news then shows the error and keeps home in
		// content_frame.
		ShadowRed.sinconexion = true;
		act.MostrarListadoNoticiasPulsado(null);
		assertEquals("ERROR DE CONEXIÓN", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertTrue(act.getFragmentManager().findFragmentById(R.id.content_frame) instanceof InicioFragment);
	}

	@Test
	public void cajonAbreSeccionesYCambiaLaBarra() {
		arrancar(true);
		ListView cajon = (ListView) act.findViewById(R.id.left_drawer);
		String[] secciones = {"Inicio", "Artículos", "Noticias", "La Revista", "Guía", "Asociaciones"};
		Class<?>[] fragmentos = {InicioFragment.class, ListadoArticulosFragment.class, ListadoNoticiasFragment.class,
			ListadoRevistasFragment.class, ListadoGuiaFragment.class, AsociacionesFragment.class};
		String[] titulos = {"", "Artículos", "Noticias", "La Revista", "", "Asociaciones"};
		assertEquals(6, cajon.getCount());
		// Runs from the last entry down so the loop ends back on Inicio; Inicio and Guía leave the
		// title empty.
		for (int i = 5; i >= 0; i--) {
			assertEquals(secciones[i], cajon.getItemAtPosition(i));
			shadowOf(cajon).performItemClick(i);
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(fragmentos[i].isInstance(act.getFragmentManager().findFragmentById(R.id.content_frame)));
			assertEquals(titulos[i], act.getActionBar().getTitle().toString());
		}
		act.MostrarListadoArticulosPulsado(null);
		// The toggle is a private field, read by reflection so its drawer callbacks can be called
		// directly.
		ActionBarDrawerToggle toggle = ReflectionHelpers.getField(act, "mDrawerToggle");
		// Opening the drawer drops the tabs and clears the title; closing it restores the tabs and
		// Artículos.
		toggle.onDrawerOpened(cajon);
		assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, act.getActionBar().getNavigationMode());
		assertEquals("", act.getActionBar().getTitle().toString());
		toggle.onDrawerClosed(cajon);
		assertEquals(ActionBar.NAVIGATION_MODE_TABS, act.getActionBar().getNavigationMode());
		assertEquals("Artículos", act.getActionBar().getTitle().toString());
	}

	@Test
	public void botonesDeBusquedaAvisanDeQueNoEstanDisponibles() {
		arrancar(true);
		int[] botones = {R.id.action_search_articulos, R.id.action_search_guia, R.id.action_search_noticias};
		// Compared exactly as the app writes them.
		String[] avisos = {"Busqueda Articulos no disponible", "Busqueda en la Guía no disponible", "Buqueda Noticias no disponible"};
		for (int i = 0; i < 3; i++) {
			assertTrue(shadowOf(act).clickMenuItem(botones[i]));
			assertEquals(avisos[i], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void cadaSextaSeccionMuestraLaPublicidadSiguiente() {
		arrancar(true);
		SharedPreferences config = act.datosconfig;
		// Five sections open nothing; the count is shared across section methods, since the sixth
		// call is a different one.
		for (int i = 0; i < 5; i++) act.MostrarListadoNoticiasPulsado(null);
		assertNull(shadowOf(act).getNextStartedActivity());
		act.MostrarListadoRevistasPulsado(null);
		Intent publi = shadowOf(act).getNextStartedActivity();
		assertEquals(PubliFullAct.class.getName(), publi.getComponent().getClassName());
		// The sixth section opens ad 1, resets CONTEOPUBLI to 0 and stores 2 as the next ad.
		assertEquals(1, publi.getIntExtra("publiactual", 0));
		assertEquals(0, config.getInt("CONTEOPUBLI", -1));
		assertEquals(2, config.getInt("PUBLIACTUAL", -1));

		// With CONTEOPUBLI at 5 the next section is the sixth: ad 3 is shown and PUBLIACTUAL wraps
		// back to 1.
		config.edit().putInt("PUBLIACTUAL", 3).putInt("CONTEOPUBLI", 5).commit();
		act.MostrarAsociacionesPulsado(null);
		assertEquals(3, shadowOf(act).getNextStartedActivity().getIntExtra("publiactual", 0));
		assertEquals(1, config.getInt("PUBLIACTUAL", -1));
	}

	@Test
	public void publicidadCargaSuPaginaYSeCierraPorBotonTiempoOEnlace() {
		Intent intent = new Intent().putExtra("publiactual", 2);
		PubliFullAct publi = Robolectric.buildActivity(PubliFullAct.class, intent).setup().get();
		WebView web = (WebView) publi.findViewById(R.id.publifull);
		// The extra picks the page: publiactual 2 loads publi_full_2.html.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/publi_full_2.html"));
		publi.findViewById(R.id.cerrarpubli).performClick();
		assertTrue(publi.isFinishing());

		publi = Robolectric.buildActivity(PubliFullAct.class, intent).setup().get();
		web = (WebView) publi.findViewById(R.id.publifull);
		// The close timer starts from onPageFinished: the ad is still open at 9000 ms and finished
		// once 10000 ms have passed.
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://www.publicaciones.example/");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000));
		assertFalse(publi.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertTrue(publi.isFinishing());

		publi = Robolectric.buildActivity(PubliFullAct.class, intent).setup().get();
		web = (WebView) publi.findViewById(R.id.publifull);
		// A link in the ad goes to the browser as ACTION_VIEW and closes the ad.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://anunciante.example/");
		Intent navegador = shadowOf(publi).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, navegador.getAction());
		assertEquals("http://anunciante.example/", navegador.getDataString());
		assertTrue(publi.isFinishing());
	}

	@Test
	public void pestanasDeCategoriasVienenDelServidor() {
		arrancar(true);
		// Tabs come from the server, so the titles must arrive before the list opens.
		esperarCategorias();
		act.MostrarListadoArticulosPulsado(null);
		String[] articulos = {"TODOS", "Cultivo", "Legalidad", "Medicina y Farmacología"};
		for (int i = 0; i < 4; i++) assertEquals(articulos[i], act.getActionBar().getTabAt(i).getText());
		assertEquals(4, act.getActionBar().getTabCount());
		// Going home between the lists shows that the guide's tabs replace the articles' tabs,
		// since the count stays at four.
		act.MostrarVentanaInicio();
		act.MostrarListadoGuiaPulsado(null);
		String[] guia = {"TODAS", "Asociaciones", "Banco Semillas", "GrowShop"};
		for (int i = 0; i < 4; i++) assertEquals(guia[i], act.getActionBar().getTabAt(i).getText());
		assertEquals(4, act.getActionBar().getTabCount());
	}

	@Test
	public void rotacionConservaLaSeccionSuBarraYSusFragmentos() {
		arrancar(true);
		act.MostrarListadoNoticiasPulsado(null);
		pasar();
		ListadoNoticiasFragment noticias = (ListadoNoticiasFragment) act.getFragmentManager().findFragmentById(R.id.content_frame);
		controlador.recreate();
		act = controlador.get();
		// After recreate, the title, the portrait lock and the same news fragment remain, and the
		// splash does not show again.
		assertEquals("Noticias", act.getActionBar().getTitle().toString());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, act.getRequestedOrientation());
		assertTrue(noticias.isVisible());
		assertEquals(View.GONE, act.rlsplash.getVisibility());

		act.MostrarListadoArticulosPulsado(null);
		controlador.recreate();
		act = controlador.get();
		assertEquals("Artículos", act.getActionBar().getTitle().toString());
		// The articles section comes back in tab mode.
		assertEquals(ActionBar.NAVIGATION_MODE_TABS, act.getActionBar().getNavigationMode());
	}

	@Test
	public void atrasDesdeInicioCierraYDesdeAsociacionesVuelveAInicio() {
		arrancar(true);
		act.MostrarAsociacionesPulsado(null);
		pasar();
		act.onBackPressed();
		pasar();
		assertTrue(act.getFragmentManager().findFragmentById(R.id.content_frame) instanceof InicioFragment);
		assertFalse(act.isFinishing());
		// From home, back finishes the activity instead of returning to another section.
		act.onBackPressed();
		assertTrue(act.isFinishing());
	}
}
