/*
 * Runs PrincipalAct.GET in the background on the first address given to execute; any further
 * addresses are ignored.
 */
package com.renrinex.cnmb;

import android.os.AsyncTask;

/**
 * Fetches one address of the server with PrincipalAct.GET off the UI thread. Each caller reads the
 * answer in its own onPostExecute, which gets "" when the request failed.
 */
public abstract class CargaServidor extends AsyncTask<String, Void, String> {

	@Override
	protected String doInBackground(String... urls) {
		return PrincipalAct.GET(urls[0]);
	}

}
