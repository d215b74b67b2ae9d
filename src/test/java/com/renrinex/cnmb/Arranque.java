/*
 * Starts the app through arrancar(false) and prints the latest alert dialog, with its message and
 * both buttons, or else every visible text in the window.
 */
package com.renrinex.cnmb;

import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The README's start, not run by the plain test command: launches PrincipalAct under Robolectric
 * as a device would, lets the splash pass and prints what the screen then shows.
 */
public class Arranque extends PruebaBase {

	@Test
	public void arrancarApp() {
		arrancar(false);
		AlertDialog dialogo = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("==== Pantalla de la app");
		// getLatestAlertDialog can return a dialog already dismissed, so only one still showing is
		// printed.
		if (dialogo != null && dialogo.isShowing()) {
			System.out.println("Diálogo: " + ((TextView) dialogo.findViewById(android.R.id.message)).getText());
			System.out.println("[" + dialogo.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "] ["
				+ dialogo.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
		} else {
			for (String texto : textosVisibles(act.getWindow().getDecorView())) System.out.println(texto);
		}
		System.out.println("====");
	}
}
