package com.renrinex.cnmb;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import servidor.ServidorRevista;

/**
 * Starts PrincipalAct as the app starts, against the server stand-in, and waits for what its
 * tasks bring.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaBase {

	/**
	 * recreate gives a new activity, so tests read act from controlador again afterwards.
	 */
	ActivityController<PrincipalAct> controlador;
	PrincipalAct act;

	@BeforeClass
	public static void arrancarServidor() throws Exception {
		ServidorRevista.arrancar();
	}

	/** Static state outlives a test in Robolectric's class loader. */
	@Before
	public void reiniciar() {
		ShadowRed.sinconexion = false;
		ListadoArticulosFragment.busquedaactiva = false;
		// The Play services stub reports available unless a test has changed it.
		GooglePlayServicesUtil.estado = ConnectionResult.SUCCESS;
	}

	/** The fragment that content_frame shows. */
	Fragment seccion() {
		return act.getFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** Launches the app, with the age already accepted or not, and lets the 3 s splash pass. */
	PrincipalAct arrancar(boolean edadaceptada) {
		if (edadaceptada) {
			// Stored before the build, so the started activity skips the age dialog; with false,
			// the dialog is left open after the splash.
			RuntimeEnvironment.getApplication().getSharedPreferences("CONFIGURACION", Context.MODE_PRIVATE).edit().putBoolean("EDAD", true).commit();
		}
		controlador = Robolectric.buildActivity(PrincipalAct.class).setup();
		act = controlador.get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		return act;
	}

	/** Lets a frame pass: a fragment is visible once its view is drawn in the window. */
	static void pasar() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Runs the main looper until the condition holds: the server's answers come on real threads. */
	static void esperar(BooleanSupplier condicion) {
		// 400 rounds of idling plus a 25 ms sleep give a worker thread about ten seconds before
		// the test fails.
		for (int i = 0; i < 400; i++) {
			// Idle first, so a result posted while sleeping is delivered before the check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condicion.getAsBoolean()) return;
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("no llegó a tiempo");
	}

	/** The category titles that the start asks of the server have come. */
	void esperarCategorias() {
		// These are private fields read by reflection; the wait ends when both arrays hold four
		// titles.
		esperar(() -> ((String[]) ReflectionHelpers.getField(act, "mTitulosCategoriaGuia")).length == 4
			&& ((String[]) ReflectionHelpers.getField(act, "mTitulosSeccionArticulos")).length == 4);
	}

	/** The texts of the views that are shown, in order. */
	static List<String> textosVisibles(View v) {
		List<String> textos = new ArrayList<String>();
		// A hidden or gone view drops its whole subtree; texts come depth first and empty ones are
		// skipped.
		if (v.getVisibility() != View.VISIBLE) return textos;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) textos.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) textos.addAll(textosVisibles(((ViewGroup) v).getChildAt(i)));
		}
		return textos;
	}
}
