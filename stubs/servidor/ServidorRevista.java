/* Stand-in (stubs/): a small working replacement for the magazine's server and for the geocoder,
 * which cannot be had here. It serves the JSON that the app reads from the data files in
 * stubs/datos, on 127.0.0.1:80; stubs/hosts, given to the JVM by surefire's argLine, points the
 * app's literal addresses (www.revista.example, maps.googleapis.com) at it. */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServidorRevista {

	/** Items a page, small enough that the data needs a second page. */
	public static final int TAMANOPAGINA = 3;
	static final File DATOS = new File("stubs/datos");

	/**
	 * Starts the server once a JVM: every test class calls this, and a system property, shared by
	 * Robolectric's class loaders, tells that it is already up.
	 */
	public static synchronized void arrancar() throws IOException {
		if (System.getProperty("servidorrevista.arrancado") != null) return;
		HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		servidor.createContext("/app/", ServidorRevista::atenderApp);
		servidor.createContext("/maps/api/geocode/json", ServidorRevista::atenderGeocoder);
		servidor.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread hilo = new Thread(r);
			hilo.setDaemon(true);
			return hilo;
		}));
		servidor.start();
		System.setProperty("servidorrevista.arrancado", "true");
	}

	/**
	 * /app/NOMBRE.php answers with datos/NOMBRE.json in windows-1252, as the app's GET decodes it.
	 * An array is filtered by each query parameter but pagina (the item's field of that name
	 * must equal it), then cut to page pagina when that is given. /app/imagenes/ serves images.
	 */
	static void atenderApp(HttpExchange peticion) throws IOException {
		String ruta = peticion.getRequestURI().getPath().substring("/app/".length());
		File fichero = new File(DATOS, ruta.replace(".php", ".json"));
		if (ruta.contains("..") || !fichero.isFile()) {
			responder(peticion, 404, "text/plain", new byte[0]);
			return;
		}
		if (!ruta.endsWith(".php")) {
			responder(peticion, 200, "image/png", Files.readAllBytes(fichero.toPath()));
			return;
		}
		String texto = new String(Files.readAllBytes(fichero.toPath()), "UTF-8").trim();
		try {
			if (texto.startsWith("[")) {
				texto = filtrar(new JSONArray(texto), parametros(peticion)).toString();
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		responder(peticion, 200, "application/json; charset=windows-1252", texto.getBytes("windows-1252"));
	}

	static JSONArray filtrar(JSONArray todos, Map<String, String> parametros) throws JSONException {
		JSONArray elegidos = new JSONArray();
		for (int i = 0; i < todos.length(); i++) {
			JSONObject o = todos.getJSONObject(i);
			boolean vale = true;
			for (Map.Entry<String, String> p : parametros.entrySet()) {
				if (!p.getKey().equals("pagina") && !p.getValue().equals(o.optString(p.getKey()))) vale = false;
			}
			if (vale) elegidos.put(o);
		}
		if (!parametros.containsKey("pagina")) return elegidos;
		JSONArray pagina = new JSONArray();
		int desde = Integer.parseInt(parametros.get("pagina")) * TAMANOPAGINA;
		for (int i = desde; i < elegidos.length() && i < desde + TAMANOPAGINA; i++) {
			pagina.put(elegidos.get(i));
		}
		return pagina;
	}

	/**
	 * The geocoder: the address is looked up in datos/geocoder.json; an unknown one gives
	 * "results": [] and ZERO_RESULTS, as the real one does.
	 */
	static void atenderGeocoder(HttpExchange peticion) throws IOException {
		String direccion = parametros(peticion).get("address");
		String tabla = new String(Files.readAllBytes(new File(DATOS, "geocoder.json").toPath()), "UTF-8");
		JSONObject respuesta = new JSONObject();
		try {
			// A missing address gives ZERO_RESULTS here, where the real geocoder answers
			// INVALID_REQUEST; an address must also match its key in the table exactly, case
			// included, while the real service matches loosely.
			JSONObject lugar = direccion == null ? null : new JSONObject(tabla).optJSONObject(direccion);
			JSONArray resultados = new JSONArray();
			if (lugar != null) {
				// Each result holds only formatted_address, which is the query echoed back, and
				// geometry.location; the real geocoder returns its own formatted address, adds
				// address_components, place_id and types, and puts location_type and viewport in
				// geometry.
				resultados.put(new JSONObject().put("formatted_address", direccion)
					.put("geometry", new JSONObject().put("location", lugar)));
			}
			respuesta.put("results", resultados).put("status", lugar != null ? "OK" : "ZERO_RESULTS");
		} catch (JSONException e) {
			throw new IOException(e);
		}
		responder(peticion, 200, "application/json; charset=UTF-8", respuesta.toString().getBytes("UTF-8"));
	}

	static Map<String, String> parametros(HttpExchange peticion) throws IOException {
		Map<String, String> parametros = new HashMap<String, String>();
		String consulta = peticion.getRequestURI().getRawQuery();
		if (consulta == null) return parametros;
		for (String par : consulta.split("&")) {
			int igual = par.indexOf('=');
			if (igual > 0) {
				parametros.put(URLDecoder.decode(par.substring(0, igual), "UTF-8"), URLDecoder.decode(par.substring(igual + 1), "UTF-8"));
			}
		}
		return parametros;
	}

	static void responder(HttpExchange peticion, int codigo, String tipo, byte[] cuerpo) throws IOException {
		peticion.getResponseHeaders().set("Content-Type", tipo);
		peticion.sendResponseHeaders(codigo, cuerpo.length == 0 ? -1 : cuerpo.length);
		OutputStream salida = peticion.getResponseBody();
		salida.write(cuerpo);
		salida.close();
	}

}
