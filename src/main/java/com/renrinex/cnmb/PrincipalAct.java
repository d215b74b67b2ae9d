/*
 * Main activity that hosts a navigation drawer of six sections (home, articles, news, magazine,
 * guide, associations) and swaps one fragment at a time into content_frame, reshaping the action
 * bar for each. A fresh start shows a splash, checks the network and an age confirmation kept in
 * shared preferences, then opens home, while two HTTP tasks fetch JSON that a second task per list
 * parses into the article and guide category arrays shown as tabs. Each section opened from the
 * drawer bumps a counter in preferences that periodically launches an ad activity. On rotation,
 * onRetainNonConfigurationInstance packs fragments, tab arrays, selections and refresh flags into
 * GuardaConfiguracion, and onCreate restores them before rebuilding the bar. Fragments read and
 * set their refresh flags through the Get and Cambiar methods.
 */
package com.renrinex.cnmb;

import android.app.ActionBar;
import android.app.ActionBar.Tab;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrincipalAct extends Activity implements InicioFragment.InicioListener,
 ListadoArticulosFragment.ListadoArticulosListener,ListadoNoticiasFragment.ListadoNoticiasListener,
 ListadoRevistasFragment.ListadoRevistasListener, ListadoGuiaFragment.ListadoGuiaListener,
 AsociacionesFragment.AsociacionesListener 

{
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    /**
     * Links the drawer to the action bar home button; onPostCreate, onConfigurationChanged and
     * onOptionsItemSelected forward to it so the indicator and toggle stay in step.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    public cargalistacategoriasguia clcg;
    public cargalistatipoarticulos clta;
    /**
     * Raw response text from HttpAsyncTaskTipoArticulos, set on the main thread just before
     * cargalistatipoarticulos parses it.
     */
    public String resultadosconsultatiposarticulo;
    public String resultadosconsultacategoriasguia;
    /**
     * Holds the last dialog built by MostrarSplash or MostrarErrorConexion; onBackPressed finishes
     * the activity when this is non-null and no section fragment is showing.
     */
    AlertDialog.Builder adb;
    private CharSequence mDrawerTitle;
    /**
     * Title restored on the action bar each time the drawer closes; the drawer open handler blanks
     * the bar title without touching this value.
     */
    private CharSequence mTitle;
    private String[] mTitulosSeccion;
    /**
     * Article category tabs, index 0 meaning all categories; replaced by the server list once
     * parsed and copied into GuardaConfiguracion across rotation.
     */
    private String[] mTitulosSeccionArticulos = {"TODOS", "Activismo y Asociaciones", "Cocina Cannabica","Cultivo","Historia de Cannabis","La Cata","Legalidad","Medicina y Farmacología","Psiconáutica"};    
    /**
     * Guide category tabs, index 0 meaning all categories; replaced and retained the same way as
     * the article tabs.
     */
    private String[] mTitulosCategoriaGuia = {"TODAS", "Asociaciones", "Banco Semillas","Cannabis Medicinal","Cañamo Industrial","Distribuidor","Fabricante","GrowShop","Jardineria","Medios Comunicacion Cannabico"};
    /**
     * Tells the drawer close handler whether to put the action bar back into tab mode; only the
     * article and guide bars set it true.
     */
    private Boolean mostrartabs = false;    
    private Integer posicioncategoriaseleccionada;
    private Integer posicioncategoriaguiaseleccionada;
    /**
     * Current section 0 to 5, in drawer order; ActualizarBarra maps it back to the matching bar
     * after rotation.
     */
    private Integer posicionseccionseleccionada = 0;        
    /**
     * Text of the selected article tab; stays null until the article bar is first built, which
     * sets it to an empty string so any real tab differs from it.
     */
    private String categoriaarticuloseleccionada;
    private String categoriaguiaseleccionada;        
    private InicioFragment fInicio;
    public Articulo articuloactual;    
    public RelativeLayout rlsplash;    
    private FrameLayout content_frame;
    private ListadoArticulosFragment fListadoArticulos;        
    private ArticuloFragment fArticulo;
    private ListadoRevistasFragment fListadoRevistas;
    private ListadoNoticiasFragment fListadoNoticias;
    private ListadoGuiaFragment fListadoGuia;
    private AsociacionesFragment fAsociaciones;    
    /**
     * Refresh flags start true so each list loads on first show; fragments flip them through the
     * Cambiar methods and they survive rotation in GuardaConfiguracion.
     */
    private Boolean refrescarlistarevistas = true;    
    private Boolean refrescarlistanoticias = true; 
    private Boolean refrescarinicioarticulos = true;
    private Boolean refrescarinicionoticias = true;
    private Boolean refrescariniciorevista = true;
    private Boolean refrescarlistaguia = true;
    private Boolean refrescarlistaasociaciones = true;
    private MyTabsListener articulostablistener;
    private MyGuiaTabsListener guiatablistener;    
    /**
     * Logo resource of the current section, reapplied when the drawer closes because the open
     * handler swaps in the home logo.
     */
    private int intlogo;
    private Boolean listaguiaprimeracarga = true;
    private FragmentManager fragmentManager;
    public Context context;
    public TextView tvversion;
    FragmentTransaction fragmentTransaction;
    /**
     * Ad index cycling through 1, 2 and 3, persisted as PUBLIACTUAL.
     */
    Integer publiactual;
    /**
     * Section-open counter persisted as CONTEOPUBLI; an ad is shown when it has passed 4.
     */
    Integer conteopubli;
    boolean edadconfirmada = false;    
    /**
     * Fresh holder per onCreate, filled and returned by onRetainNonConfigurationInstance.
     */
    GuardaConfiguracion guardaconfig;    
    public SharedPreferences datosconfig; 
    public SharedPreferences.Editor editor;

/**
 * Copies both tab arrays into new arrays, walking indexes from last to first (9 article titles
 * gives size 8, looping 8 down to 0), and stores the fragment instances themselves so their loaded
 * content survives. refrescarlistas is set false to mark the holder as saved state; the object
 * comes back in onCreate through getLastNonConfigurationInstance.
 */
@Override
public Object onRetainNonConfigurationInstance(){
	final int size = mTitulosSeccionArticulos.length - 1;
	int i;
	guardaconfig.mTitulosSeccionArticulossalvados= new String[mTitulosSeccionArticulos.length];
	for(i = size; i >= 0; i--){
		guardaconfig.mTitulosSeccionArticulossalvados[i] = mTitulosSeccionArticulos[i];
	}
	final int sizeguia = mTitulosCategoriaGuia.length - 1;
	guardaconfig.mTitulosCategoriaGuiasalvados= new String[mTitulosCategoriaGuia.length];
	for(i = sizeguia; i >= 0; i--){
		guardaconfig.mTitulosCategoriaGuiasalvados[i] = mTitulosCategoriaGuia[i];
	}
	
	guardaconfig.categoriaarticuloseleccionada = categoriaarticuloseleccionada;
	guardaconfig.posicioncategoriaseleccionada = posicioncategoriaseleccionada;
	guardaconfig.posicionseccionseleccionada = posicionseccionseleccionada;
	guardaconfig.categoriaguiaseleccionada = categoriaguiaseleccionada;
	guardaconfig.flistadoarticulossalvado = fListadoArticulos;
	guardaconfig.flistadoguiasalvado = fListadoGuia;
	guardaconfig.flistadonoticiassalvado  = fListadoNoticias;
	guardaconfig.fListadoRevistassalvado = fListadoRevistas;
	guardaconfig.fIniciosalvado = fInicio;
	guardaconfig.fAsociacionessalvado = fAsociaciones;
	guardaconfig.refrescarlistas = false;
	guardaconfig.refrescarlistarevistas = refrescarlistarevistas;
	guardaconfig.refrescarlistanoticias = refrescarlistanoticias;	
	guardaconfig.refrescarinicioarticulos = refrescarinicioarticulos;
	guardaconfig.refrescarinicionoticias = refrescarinicionoticias;	
	guardaconfig.refrescariniciorevista = refrescariniciorevista;
	guardaconfig.refrescarlistaguia = refrescarlistaguia;
	guardaconfig.refrescarlistaasociaciones = refrescarlistaasociaciones;
	
	return guardaconfig;
}

/**
 * Home bar: section 0, logo only, no tabs, standard navigation; intlogo and mTitle are kept in
 * step so closing the drawer restores the same look.
 */
public void MostrarBarraInicio(){
	posicionseccionseleccionada = 0;
	mostrartabs = false;
	getActionBar().show();
	getActionBar().setTitle("");  
   	mTitle = "";    		   
	intlogo = R.drawable.logoinicio;  
	getActionBar().setLogo(R.drawable.logoinicio);  
   	
   	getActionBar().setHomeButtonEnabled(true);	
   	getActionBar().setDisplayHomeAsUpEnabled(true);
	getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);			
}

/**
 * Rebuilds the bar for the restored section after rotation; an unknown index just resets to 0
 * without redrawing anything.
 */
public void ActualizarBarra(){

switch(posicionseccionseleccionada){
	case 0: this.MostrarBarraInicio();break;	
	case 1: this.MostrarBarraListadoArticulos();break;
	case 2: this.MostrarBarraListadoNoticias();break;	
	case 3: this.MostrarBarraListadoRevistas();break;
	case 4: this.MostrarBarraListadoGuia();break;
	case 5: this.MostrarBarraAsociaciones();break;										
	default: posicionseccionseleccionada = 0;  break;
}	
	
}

/**
 * Setters called by fragments to mark whether their content must reload on next show; each value
 * is retained across rotation.
 */
public void CambiarRefrescoInicioarticulos(Boolean toestado){ 		       
   refrescarinicioarticulos = toestado;     	     
}

public void CambiarRefrescoInicionoticias(Boolean toestado){ 		       
    refrescarinicionoticias = toestado;     	     
}

public void CambiarRefrescoIniciorevista (Boolean toestado){ 		       
    refrescariniciorevista = toestado;     	     
}

public void CambiarRefrescoListaAsociaciones(Boolean toestado){ 		       
    refrescarlistaasociaciones = toestado;     	     
}

public void CambiarRefrescoListaGuia(Boolean toestado){ 		       
    refrescarlistaguia = toestado;     	     
}

public void CambiarRefrescoNoticias(Boolean toestado){ 		       
    refrescarlistanoticias = toestado;     	     
}

public void CambiarRefrescoRevistas(Boolean toestado){ 		       
    refrescarlistarevistas = toestado;     	     
}

/**
 * Getters the fragments use to decide whether to reload or keep what they already hold.
 */
public Boolean GetRefrescarInicioarticulos(){
    return refrescarinicioarticulos;
}

public Boolean GetRefrescarInicionoticias(){
    return refrescarinicionoticias;
}

public Boolean GetRefrescarIniciorevista(){
    return refrescariniciorevista;
}

public Boolean GetRefrescarListaAsociaciones(){
    return refrescarlistaasociaciones;
}

public Boolean GetRefrescarListaGuia(){
    return refrescarlistaguia;
}

public Boolean GetRefrescarNoticias(){
    return refrescarlistanoticias;
}

public Boolean GetRefrescarRevistas(){
    return refrescarlistarevistas;
}
	
	/**
	 * Forwards drawer taps to selectItem with the tapped row index.
	 */
	private class DrawerItemClickListener implements ListView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
		
			selectItem(position);
			
		}		
	}

	/**
	 * Drawer rows map to sections in order. Home opens directly, while rows 1 to 5 go through the
	 * Pulsado methods, which check the network and count an ad action first; rlsplash is passed
	 * only because those methods take a View they do not read. Afterwards the row is marked
	 * checked and the drawer closes.
	 */
	private void selectItem(int position)
	{
		this.OcultarFragmentos();		
		FragmentManager fragmentmanager = this.getFragmentManager();
		
		switch(position){
		case 0: posicionseccionseleccionada = 0; MostrarVentanaInicio(); break;
		case 1:
			MostrarListadoArticulosPulsado(rlsplash);
			break;
			
		case 2: MostrarListadoNoticiasPulsado(rlsplash);break;
		case 3: MostrarListadoRevistasPulsado(rlsplash);break;
		case 4: MostrarListadoGuiaPulsado(rlsplash);break;
		case 5: MostrarAsociacionesPulsado(rlsplash);break;
						
		// Any index beyond the six rows falls back to home.
		default: posicionseccionseleccionada = 0;  MostrarVentanaInicio(); break;
	}	
	
	
        mDrawerList.setItemChecked(position, true);	        
        mDrawerLayout.closeDrawer(mDrawerList);
	}

	/**
	 * Only records the title; the bar shows it when the drawer next closes.
	 */
	@Override
	public void setTitle(CharSequence title)
	{
		mTitle = title;				
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the drawer indicator with whether the drawer is open after state restore.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);		
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Requesting the action bar feature must come before setContentView; the bar stays hidden
	 * until a section shows it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
				
		super.onCreate(savedInstanceState);
	     getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
	      getActionBar().hide();
	    setContentView(R.layout.principal);
	    context = this;      	    
	    
	    tvversion = (TextView) findViewById(R.id.tvversion);
	    PackageInfo pInfo = null;
		try {
			pInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
			    
	    Calendar cal = Calendar.getInstance();
	    int year = cal.get(Calendar.YEAR);
	    tvversion.setText("© Revista Ejemplo " + year + "\nVersión: " + pInfo.versionName);
	    	    
	    // Devices whose resources set portrait_only are fixed to portrait here, and the splash
	    // exit restores the same choice.
	    if (getResources().getBoolean(R.bool.portrait_only)) {
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }
	    
	    getActionBar().setTitle("");	            	    
	    articulostablistener = new MyTabsListener();
	    guiatablistener = new MyGuiaTabsListener();
		mDrawerTitle = "";
		mTitle = "";	    
		intlogo = R.drawable.logoinicio;	    
		// Drawer rows come from the secciones array; their order must match the selectItem switch
		// and the section indexes 0 to 5.
		mTitulosSeccion = getResources().getStringArray(R.array.secciones);  
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		rlsplash = (RelativeLayout)findViewById(R.id.rlsplash);        
		content_frame = (FrameLayout)findViewById(R.id.content_frame);	    
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		mDrawerList.setAdapter(new ArrayAdapter<String>(this, R.layout.drawer_list_item, mTitulosSeccion));
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
		
	   getActionBar().setDisplayHomeAsUpEnabled(true);
       getActionBar().setHomeButtonEnabled(true);
       // Closing the drawer reapplies the current section's logo, title and tab mode; opening it
       // shows the home logo, a blank title and standard mode so the tabs are hidden while the
       // drawer is out. Both handlers call invalidateOptionsMenu so the menu is rebuilt.
       mDrawerToggle = new ActionBarDrawerToggle(
	                this,                  
	                mDrawerLayout,         
	                R.drawable.ic_drawer,  
	                R.string.drawer_open,  
	                R.string.drawer_close  
	                ) {
	            public void onDrawerClosed(View view) {
	                
	            	getActionBar().setLogo(intlogo);
	                getActionBar().setTitle(mTitle);	                
	                if(mostrartabs){
	                	getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);	                	
	                }
	                        	                
	                invalidateOptionsMenu();
	            }
	 
	           
				public void onDrawerOpened(View drawerView) {
		              		                	                	    
				    getActionBar().setLogo(R.drawable.logoinicio);	    

	                getActionBar().setTitle("");
	                getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	                
	                invalidateOptionsMenu();
	            }
	        };
	        
	    mDrawerLayout.setDrawerListener(mDrawerToggle);
	    
	    // Private preferences file holding EDAD, CONTEOPUBLI and PUBLIACTUAL.
	    datosconfig = getSharedPreferences("CONFIGURACION", Context.MODE_PRIVATE);

	    
	    //Verificar Edad 
	    if(savedInstanceState==null){
	    	MostrarSplash();
	    } else {
	    	OcultarSplash();
	    }
	    guardaconfig = new GuardaConfiguracion();
	    guardaconfig.refrescarlistas = true;
	    // Non-null only when the activity was recreated by a configuration change that returned a
	    // holder from onRetainNonConfigurationInstance.
	    GuardaConfiguracion configuracionrecuperada = (GuardaConfiguracion)getLastNonConfigurationInstance();
	    if(configuracionrecuperada != null){	    	    	    
		    
		    int i;
		    final int sizearticulos = configuracionrecuperada.mTitulosSeccionArticulossalvados.length - 1;
		    mTitulosSeccionArticulos = new String[configuracionrecuperada.mTitulosSeccionArticulossalvados.length];
		    for(i = sizearticulos; i >= 0; i--){
		    	mTitulosSeccionArticulos[i] = configuracionrecuperada.mTitulosSeccionArticulossalvados[i];
		    }
		    
		    final int sizeguia = configuracionrecuperada.mTitulosCategoriaGuiasalvados.length - 1;
		    mTitulosCategoriaGuia = new String[configuracionrecuperada.mTitulosCategoriaGuiasalvados.length];
		    for(i = sizeguia; i >= 0; i--){
		    	mTitulosCategoriaGuia[i] = configuracionrecuperada.mTitulosCategoriaGuiasalvados[i];
		    }
		    
		    // Reuses the retained fragment instances; if an article or news item was open, the
		    // list fragment reopens it.
		    fListadoArticulos = configuracionrecuperada.flistadoarticulossalvado;
		    if(fListadoArticulos.articuloactual!=null){
		    	fListadoArticulos.VerArticulo(fListadoArticulos.articuloactual);
		    }
		    fListadoGuia = configuracionrecuperada.flistadoguiasalvado;
		    fAsociaciones = configuracionrecuperada.fAsociacionessalvado;
		    fListadoNoticias = configuracionrecuperada.flistadonoticiassalvado;		    
		    if(fListadoNoticias.noticiaactual!=null){
		    	fListadoNoticias.VerNoticia(fListadoNoticias.noticiaactual);
		    }
		    fInicio = configuracionrecuperada.fIniciosalvado;
		    fListadoRevistas = configuracionrecuperada.fListadoRevistassalvado;	   	    
		    categoriaarticuloseleccionada = configuracionrecuperada.categoriaarticuloseleccionada;
		    posicioncategoriaseleccionada = configuracionrecuperada.posicioncategoriaseleccionada;
		    posicionseccionseleccionada = configuracionrecuperada.posicionseccionseleccionada;
		    categoriaguiaseleccionada = configuracionrecuperada.categoriaguiaseleccionada;
		    	guardaconfig.refrescarlistas = false;	    
		    refrescarlistarevistas = configuracionrecuperada.refrescarlistarevistas;
		    refrescarlistanoticias = configuracionrecuperada.refrescarlistanoticias;
		    refrescarlistaguia = configuracionrecuperada.refrescarlistaguia;
		    refrescarlistaasociaciones = configuracionrecuperada.refrescarlistaasociaciones;
		    refrescarinicioarticulos = configuracionrecuperada.refrescarinicioarticulos;
		    refrescarinicionoticias = configuracionrecuperada.refrescarinicionoticias;
		    refrescariniciorevista = configuracionrecuperada.refrescariniciorevista;    
		    // Called after posicionseccionseleccionada is restored so the bar matches the section
		    // that was showing.
		    ActualizarBarra();		    		    
	    } else {	    	
	    	// First start: new fragments, and two fetches whose onPostExecute each launches the
	    	// parser that replaces a tab array.
	    	fListadoArticulos = new ListadoArticulosFragment();	
		    fListadoNoticias = new ListadoNoticiasFragment();		    
		    fInicio = new InicioFragment();
		    fListadoRevistas = new ListadoRevistasFragment();
		    fListadoGuia = new ListadoGuiaFragment();
		    fAsociaciones = new AsociacionesFragment();	    
		    new HttpAsyncTaskTipoArticulos().execute("http://www.revista.example/app/tiposarticulos.php");
		    new HttpAsyncTaskCategoriasGuia().execute("http://www.revista.example/app/categoriasguia.php");
	    }	    		    	    

	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
    {

		getMenuInflater().inflate(R.menu.botonesinicio, menu);
				
        return super.onCreateOptionsMenu(menu);
                
    }        
    
	@Override
    public boolean onOptionsItemSelected(MenuItem item)
    {        
	  // The drawer toggle consumes the home button tap first; the three search items only show a
	  // toast, and anything else goes to the superclass, whose result is returned.
	  boolean handled = true;	
	  if (mDrawerToggle.onOptionsItemSelected(item)) {	         
 	  }else{
 		 switch(item.getItemId()){
       case R.id.action_search_articulos:    	   
    	   Toast.makeText(this, "Busqueda Articulos no disponible", Toast.LENGTH_LONG).show();
    	   break;
       case R.id.action_search_guia:    	   
    	   Toast.makeText(this, "Busqueda en la Guía no disponible", Toast.LENGTH_LONG).show();
    	   break;
       case R.id.action_search_noticias:
    	   Toast.makeText(this, "Buqueda Noticias no disponible", Toast.LENGTH_LONG).show();
    	   break;    	   
       default:
    	   handled = super.onOptionsItemSelected(item);
           break;	
 		 }       
       
	    }
	   return handled;
    }
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu){
		boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * Opens PubliFullAct with the ad index in the publiactual extra, or shows the connection error
	 * when offline.
	 */
	public void MostrarPubli(Integer publi){
		
		if(this.haveNetworkConnection()){
			Intent pubact = new Intent(this, PubliFullAct.class);
	    	pubact.putExtra("publiactual", publi);
	    	PrincipalAct.this.startActivity(pubact);	    	
			
			}else{
				MostrarErrorConexion();				
			}		 
	}

	/**
	 * Loads both counters, creating them as 0 and 1 on first use, then either increments the count
	 * or, once it exceeds 4, shows an ad. Starting from 0, calls 1 to 5 raise it to 5, and call 6
	 * shows ad publiactual and resets the count to 0, so an ad appears every sixth section open.
	 */
	public void sumaraccionpubli(){
    	
    	if(datosconfig.contains("CONTEOPUBLI")){
    		conteopubli = datosconfig.getInt("CONTEOPUBLI", 0);
    	}else{
    		editor = datosconfig.edit();
            editor.putInt("CONTEOPUBLI", 0);
            editor.commit();
            conteopubli = 0;
    	} 
    	
    	if(datosconfig.contains("PUBLIACTUAL")){
    		publiactual = datosconfig.getInt("PUBLIACTUAL", 1);
    	}else{
    		editor = datosconfig.edit();
            editor.putInt("PUBLIACTUAL", 1);
            editor.commit();
            publiactual = 1;            
    	}  
    		
    	if(conteopubli > 4){
    		conteopubli = 0;
    		//Mostrar Publicidad 
    		MostrarPubli(publiactual);
    		publiactual++;
    		
    		// Ads rotate 1, 2, 3, then back to 1.
    		if(publiactual > 3) publiactual = 1;
    		
    		editor = datosconfig.edit();
            editor.putInt("PUBLIACTUAL", publiactual);
            editor.commit();            
    		
    	}else{
    		conteopubli++;
    	}
    	
    	// The counter is written back on both paths, so the reset to 0 is persisted too.
    	editor = datosconfig.edit();
        editor.putInt("CONTEOPUBLI", conteopubli);
        editor.commit();
    	
    }

	/**
	 * Opens the subscription page in the browser; the View argument is not read.
	 */
	public void Suscribirse(View v){
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.revista.example/app/estemes/suscripcionesppnew.html"));
		startActivity(browserIntent);
	}
	
	/**
	 * Sets the home bar, reveals the content frame if home is not already showing, then swaps
	 * fInicio into content_frame.
	 */
	@Override
    public void MostrarVentanaInicio(){
    	
    	this.MostrarBarraInicio();
    	
    	  		
		if (!fInicio.isVisible()){				
			rlsplash.setVisibility(View.GONE);
		    content_frame.setVisibility(View.VISIBLE);
		}
		this.OcultarFragmentos();
		fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, fInicio)
                .commit();
    }	

	/**
	 * The first visible fragment decides what Back does. Home closes the activity, the lists
	 * handle Back themselves, and associations and the article screen return home. If no fragment
	 * is visible but a dialog was built, the activity closes; otherwise Back does nothing.
	 */
	@Override
	public void onBackPressed() {
		
		if(fInicio.isVisible()){
			finish();
		}else if(fListadoArticulos.isVisible()){
			fListadoArticulos.BotonAtrasPulsado();					
		}else if(fListadoNoticias.isVisible()){
			fListadoNoticias.BotonAtrasPulsado();		
		}else if(fListadoRevistas.isVisible()){
			fListadoRevistas.BotonAtrasPulsado();		
		}else if(fListadoGuia.isVisible()){			
			fListadoGuia.BotonAtrasPulsado();
		}else if(fAsociaciones.isVisible()){
			MostrarVentanaInicio();					
		}else if(getFragmentManager().findFragmentById(R.id.content_frame) instanceof ArticuloFragment){
			MostrarVentanaInicio();
		}
		else if(adb!=null){
			finish();
		}    	
		
	}

		
	class MyTabsListener implements ActionBar.TabListener {	
		
		public MyTabsListener() {
	    }
		
		public void onTabReselected(Tab tab, FragmentTransaction ft) {					

	    }

	    public void onTabSelected(Tab tab, FragmentTransaction ft) {	    	    	    	    	
	    	
	    	 if(!categoriaarticuloseleccionada.equals(tab.getText().toString())){
			 categoriaarticuloseleccionada = tab.getText().toString();
	    	 if(ListadoArticulosFragment.busquedaactiva){
	    		 fListadoArticulos.arrayarticulos.clear();
				 fListadoArticulos.BusquedaArticulos();
	    	 }else{
			 
	    	 if(tab.getText().equals("TODOS")){
	    		 fListadoArticulos.refrescar();	    		  
	    	  }else{
	    		  fListadoArticulos.refrescarcategoria(tab.getText().toString());	    			    		  
	    	 }			 
			 }
	    	 }

	    	 posicioncategoriaseleccionada = tab.getPosition();

	    }

	    public void onTabUnselected(Tab tab, FragmentTransaction ft) {
	    }
	}

	/**
	 * Guide tab listener. A change of tab always stores the category in both the activity and the
	 * fragment, but the list only reloads when ppaisseleccionado is above 0, hiding the map first;
	 * TODAS reloads all entries, other tabs filter by category.
	 */
	class MyGuiaTabsListener implements ActionBar.TabListener{
		public MyGuiaTabsListener(){
			
		}
		
		public void onTabReselected(Tab tab, FragmentTransaction ft) {				

	    }

	    public void onTabSelected(Tab tab, FragmentTransaction ft) {
	    	
	    	 if(!categoriaguiaseleccionada.equals(tab.getText().toString())){
	    		 categoriaguiaseleccionada = tab.getText().toString();			 
	    		 fListadoGuia.categoriaactual = tab.getText().toString();
			 if(fListadoGuia.ppaisseleccionado > 0){							
				 fListadoGuia.OcultarMapa();					 
				 if(tab.getText().equals("TODAS")){
					 fListadoGuia.refrescar();
				 }else{
					 fListadoGuia.refrescarcategoria(tab.getText().toString());
				 }	    	 
			 }
	    	 }
	    	 posicioncategoriaguiaseleccionada = tab.getPosition();
	    }
	    
	    public void onTabUnselected(Tab tab, FragmentTransaction ft) {	        
	    }
		
	}

	

	/**
	 * Swaps in the article list only if it is not already visible, then rebuilds the bar with its
	 * category tabs.
	 */
	public void MostrarListadoArticulos(){
		
		this.OcultarFragmentos();			
		if (!fListadoArticulos.isVisible()){
			FragmentManager fm = getFragmentManager();
	        FragmentTransaction fragmentTransaction = fm.beginTransaction();
	        fragmentTransaction.replace(R.id.content_frame, fListadoArticulos);
	        fragmentTransaction.commit();
			this.MostrarBarraListadoArticulos();
		}			    	    	
		
	}

	/**
	 * Online: counts an ad action, then shows the list. Offline: shows the connection error dialog
	 * instead.
	 */
	public void MostrarListadoArticulosPulsado(View v){		
		
		if(this.haveNetworkConnection()){			
			sumaraccionpubli();
		this.MostrarListadoArticulos();
		}else{
			MostrarErrorConexion();				
		}	
	}

	
	public void CerrarAplicacion(){
		finish();
		}
	
	/**
	 * Reads EDAD, creating it as false on first run. When online, after 3000 ms it either asks for
	 * age confirmation or goes straight to home; when offline it shows the error dialog and the
	 * splash stays up.
	 */
	public void MostrarSplash(){
		
		if(datosconfig.contains("EDAD")){
			edadconfirmada = datosconfig.getBoolean("EDAD", false);
		}else{
			editor = datosconfig.edit();
            editor.putBoolean("EDAD", false);
            editor.commit();
			edadconfirmada = false;
		}
		
		if(haveNetworkConnection()){			
			
			// Orientation is locked while the 3000 ms splash delay is pending, so a rotation
			// cannot recreate the activity before the runnable runs. Both exits from the splash
			// unlock it again, back to portrait on phones.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
			
			new Handler().postDelayed(new Runnable(){		
				@Override
		      	public void run(){		      		

					// NO ACEPTO closes the app; ACEPTO saves EDAD as true so later launches skip
					// the dialog, then hides the splash and opens home.
					if(!edadconfirmada){																							
						// Uses the context field because inside the Runnable this refers to the
						// Runnable.
						adb = new AlertDialog.Builder(context);
						adb.setIcon(R.drawable.logoinicioblanco);
						adb.setTitle(" ");
					    adb.setMessage("CONTENIDO PARA ADULTOS\nEsta aplicación incluye contenidos explícitos para adultos. Antes de entrar lea por favor el siguiente acuerdo para contenidos de adultos:\n\n" +
					    			"  - Reconoce que es mayor de edad en su país.\n" +
					    			"  - Entiende que el material exhibido dentro de esta aplicación es solo para adultos.\n" +
					    			"  - Asume que es responsable de cualquier acción que realice que no sea conforme con los términos de este acuerdo.\n\n" +
					    			"Si es usted menor de edad pulse NO ACEPTO.\n" +
					    			"Si está de acuerdo con todo lo expresado en el presente acuerdo pulse ACEPTO");
					    adb.setNegativeButton("NO ACEPTO", new DialogInterface.OnClickListener(){
					    public void onClick(DialogInterface dialog,int which){CerrarAplicacion();};});		    
					    
					    adb.setPositiveButton("ACEPTO", new DialogInterface.OnClickListener(){
					    	public void onClick(DialogInterface dialog,int which){
					    		editor = datosconfig.edit();
					            editor.putBoolean("EDAD", true);
					            editor.commit();					    	
					            edadconfirmada = true;
					            rlsplash.setVisibility(View.GONE);						        
					    	    content_frame.setVisibility(View.VISIBLE);
					    	    selectItem(0);
					    	    setRequestedOrientation(getResources().getBoolean(R.bool.portrait_only) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
					    	};});
					    adb.show();
					    
					}else{
						
						rlsplash.setVisibility(View.GONE);
				        content_frame.setVisibility(View.VISIBLE);
				        selectItem(0);
				    	    setRequestedOrientation(getResources().getBoolean(R.bool.portrait_only) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				    
					}
				    
	      	}}, 3000);
		    }else{
				MostrarErrorConexion();				
			}	
		
		
	}
	
	/**
	 * The dialog's only button closes the app; storing it in adb also makes onBackPressed finish
	 * when no section is showing.
	 */
	public void MostrarErrorConexion(){

		adb = new AlertDialog.Builder(this);
			
		adb.setIcon(R.drawable.logoinicioblanco);
		adb.setTitle("ERROR DE CONEXIÓN");
	    adb.setMessage("Esta aplicación necesita conexión a internet para su correcto funcionamiento.\n" +
	    			"Revise sus ajustes y vuelva a ejecutar la aplicación.");
	    adb.setNegativeButton("Cerrar Aplicación", new DialogInterface.OnClickListener(){
	    public void onClick(DialogInterface dialog,int which){CerrarAplicacion();};});
	    adb.show();

	}	

	/**
	 * Used on recreation, where the splash and its delayed runnable are skipped.
	 */
	public void OcultarSplash(){
		rlsplash.setVisibility(View.GONE);
        content_frame.setVisibility(View.VISIBLE);	    
	}
	
	public void OcultarFragmentos(){
	}
	
	/**
	 * Walks every network the ConnectivityManager reports and returns true if any WIFI or MOBILE
	 * one is connected; other network types are not counted.
	 */
	@SuppressWarnings("deprecation")
	public boolean haveNetworkConnection() {
	    boolean haveConnectedWifi = false;
	    boolean haveConnectedMobile = false;

	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);	    
	    NetworkInfo[] netInfo = cm.getAllNetworkInfo();
	    for (NetworkInfo ni : netInfo) {
	        if (ni.getTypeName().equalsIgnoreCase("WIFI"))
	            if (ni.isConnected())
	                haveConnectedWifi = true;
	        if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
	            if (ni.isConnected())
	                haveConnectedMobile = true;
	    }
	    return haveConnectedWifi || haveConnectedMobile;
	}
	
	/**
	 * Sets the static flag on ListadoArticulosFragment, shared by all its instances, that the
	 * article tab listener checks to rerun the search.
	 */
	public void BusquedaArtículos(){
	   if (!ListadoArticulosFragment.busquedaactiva){
		   ListadoArticulosFragment.busquedaactiva = true;
	   }    		   
	}
	
	public String GetCategoriaArticulosSeleccionada(){
		return categoriaarticuloseleccionada;
	}
	
	public String GetCategoriaGuiaSeleccionada(){
		return categoriaguiaseleccionada;
	}
	
	/**
	 * Same pattern as the lists: replace and redraw the bar only when associations are not already
	 * visible.
	 */
	public void MostrarAsociaciones(){

		if (!fAsociaciones.isVisible()){			
			FragmentManager fm = getFragmentManager();
	        FragmentTransaction fragmentTransaction = fm.beginTransaction();
	        fragmentTransaction.replace(R.id.content_frame, fAsociaciones);
	        fragmentTransaction.commit();		        
	        this.MostrarBarraAsociaciones();        
		}			    	    		
	}
	
	public void MostrarAsociacionesPulsado(View v){

		
		if(this.haveNetworkConnection()){
			sumaraccionpubli();
			this.MostrarAsociaciones();
		}else{			
			MostrarErrorConexion();				
		}			
	}
		
	/**
	 * Same network check and ad counting as the other Pulsado methods, then shows news.
	 */
	public void MostrarListadoNoticiasPulsado(View v){		
		
		if(this.haveNetworkConnection()){
			sumaraccionpubli();
			MostrarListadoNoticias();
		}else{
			MostrarErrorConexion();				
		}			
	}

	public void MostrarListadoNoticias(){
		this.OcultarFragmentos();			
		if (!fListadoNoticias.isVisible()){
			FragmentManager fm = getFragmentManager();
	        FragmentTransaction fragmentTransaction = fm.beginTransaction();
	        fragmentTransaction.replace(R.id.content_frame, fListadoNoticias);
	        fragmentTransaction.commit();
			this.MostrarBarraListadoNoticias();
		}				    	    		
	}
	
	public void MostrarListadoRevistas(){
		this.OcultarFragmentos();			
		if (!fListadoRevistas.isVisible()){			
			FragmentManager fm = getFragmentManager();
	        FragmentTransaction fragmentTransaction = fm.beginTransaction();
	        fragmentTransaction.replace(R.id.content_frame, fListadoRevistas);
	        fragmentTransaction.commit();
			this.MostrarBarraListadoRevistas();
		}					    	    		
	}
	
	public void MostrarListadoRevistasPulsado(View v){
		
		if(this.haveNetworkConnection()){
			sumaraccionpubli();
			MostrarListadoRevistas();
		}else{
			MostrarErrorConexion();				
		}
			
	}
	
	public void MostrarListadoGuiaPulsado(View v){
		
		if(this.haveNetworkConnection()){
			sumaraccionpubli();
			MostrarListadoGuia();
		}else{
			MostrarErrorConexion();				
		}
			
	}

	
	
	public void MostrarListadoGuia(){
	this.OcultarFragmentos();			
		if (!fListadoGuia.isVisible()){
			FragmentManager fm = getFragmentManager();
	        FragmentTransaction fragmentTransaction = fm.beginTransaction();
	        fragmentTransaction.replace(R.id.content_frame, fListadoGuia);
	        fragmentTransaction.commit();
			this.MostrarBarraListadoGuia();
		}			    	    		
	}

	/**
	 * Stores the article where ObtenerArticuloActual returns it, then replaces the frame with a
	 * new ArticuloFragment; no back stack entry is added, so Back is handled by onBackPressed.
	 */
	@Override
	public void MostrarArticulo(Articulo estearticulo) {
		
		this.articuloactual = estearticulo;
		FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fArticulo = new ArticuloFragment();
		fragmentTransaction.replace(R.id.content_frame, fArticulo);
		fragmentTransaction.commit();	        			
	}

	public Articulo ObtenerArticuloActual(){
		return this.articuloactual;
	}
	
	/**
	 * Loads the next page of articles for the currently selected category tab.
	 */
	public void CargarMasArticulos(View v){
		fListadoArticulos.CargarMasArticulos(categoriaarticuloseleccionada);
	}

	public void CargarMasNoticias(View v){
		fListadoNoticias.CargarMasNoticias();
	}
	
	/**
	 * Opens the current issue link held by the magazine fragment, only when that fragment has set
	 * one.
	 */
	public void ComprarNumeroEsteMes(View v){
		
		if(fListadoRevistas.urlzinio!=null){
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fListadoRevistas.urlzinio));
			startActivity(browserIntent);
			}				
		}
	
	public void CargarMasAnunciantes(View v){
		fListadoGuia.CargarMasAnunciantes();
	}

	public void VerAvance(View v){
		fListadoRevistas.VerAvance();
	}
	
	/**
	 * News bar: section 2, fixed title, bar logo, no tabs.
	 */
	public void MostrarBarraListadoNoticias(){
		posicionseccionseleccionada = 2;
		mostrartabs = false;
		getActionBar().setTitle("Noticias");
		mTitle = "Noticias";
		intlogo = R.drawable.logobarra;
		getActionBar().setLogo(R.drawable.logobarra);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);			
	}

	/**
	 * Magazine bar: section 3, fixed title, bar logo, no tabs.
	 */
	public void MostrarBarraListadoRevistas(){
		posicionseccionseleccionada = 3;
		mostrartabs = false;
		getActionBar().setTitle("La Revista");
		mTitle = "La Revista";
		intlogo = R.drawable.logobarra;
		getActionBar().setLogo(R.drawable.logobarra);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);			
	}
	
	/**
	 * Associations bar: section 5, fixed title, bar logo, no tabs.
	 */
	public void MostrarBarraAsociaciones(){
		posicionseccionseleccionada = 5;
		mostrartabs = false;
		getActionBar().setTitle("Asociaciones");
		mTitle = "Asociaciones";
		intlogo = R.drawable.logobarra;
		getActionBar().setLogo(R.drawable.logobarra);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);			
	}
	
	/**
	 * Guide bar: section 4 with the guide logo, and every tab removed then re-added from
	 * mTitulosCategoriaGuia. With a remembered category its tab is inserted selected at its index;
	 * otherwise tabs are appended in order and the selection is recorded as position 0 and an
	 * empty string. Ends in tab mode, with tabs forced onto their own row.
	 */
	public void MostrarBarraListadoGuia(){
		posicionseccionseleccionada = 4;

		getActionBar().setTitle("");
		mTitle = "";
		mostrartabs = false;						            	    	    
		intlogo = R.drawable.logoguiacanamo;
		getActionBar().setLogo(R.drawable.logoguiacanamo);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);						
		getActionBar().removeAllTabs();
		mostrartabs = true;
		
		listaguiaprimeracarga = true;								
		View tabView = ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.tabarticulo, null);
		tabView.setBackgroundColor(getResources().getColor(R.color.verdefondobarra));
		
		
		Integer numsec = mTitulosCategoriaGuia.length;
		Integer i = 0;		
			    			   	   
		// With the default array and a remembered GrowShop, the loop adds ten tabs and only index
		// 7 is passed true as selected.
		while(i < numsec){											
			if(categoriaguiaseleccionada != null){
				if(categoriaguiaseleccionada.equals(mTitulosCategoriaGuia[i])){
					getActionBar().addTab(getActionBar().newTab().setText(mTitulosCategoriaGuia[i]).setTabListener(guiatablistener),i,true);
				}else{
					getActionBar().addTab(getActionBar().newTab().setText(mTitulosCategoriaGuia[i]).setTabListener(guiatablistener),i,false);					
				}
			}else{
				getActionBar().addTab(getActionBar().newTab().setText(mTitulosCategoriaGuia[i]).setTabListener(guiatablistener));
				posicioncategoriaguiaseleccionada = 0;
				categoriaguiaseleccionada = "";
			}						
			i++;	
		}				
			
		getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);				
		setHasEmbeddedTabs(getActionBar(), false);			    
	}
	
	/**
	 * Article bar: section 1 and the same rebuild as the guide bar, using mTitulosSeccionArticulos
	 * and the article tab listener.
	 */
	public void MostrarBarraListadoArticulos(){
		posicionseccionseleccionada = 1;

		getActionBar().setTitle("Artículos");
		mTitle = "Artículos";
		intlogo = R.drawable.logobarra;
		getActionBar().setLogo(R.drawable.logobarra);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);						
		getActionBar().removeAllTabs();
		mostrartabs = true; 
		
		View tabView = ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.tabarticulo, null);
		tabView.setBackgroundColor(getResources().getColor(R.color.verdefondobarra));									
		
		Integer numsec = mTitulosSeccionArticulos.length;
		Integer i = 0;					    			   	   
		// For each category, with a remembered selection its tab is re-added selected at its own
		// index; otherwise tabs are appended and the empty string marks that nothing real is
		// chosen yet.
		while(i < numsec){											
			if(categoriaarticuloseleccionada != null){
				if(categoriaarticuloseleccionada.equals(mTitulosSeccionArticulos[i])){
					getActionBar().addTab(getActionBar().newTab().setText(mTitulosSeccionArticulos[i]).setTabListener(articulostablistener),i,true);
				}else{
					getActionBar().addTab(getActionBar().newTab().setText(mTitulosSeccionArticulos[i]).setTabListener(articulostablistener),i,false);					
				}
			}else{
				getActionBar().addTab(getActionBar().newTab().setText(mTitulosSeccionArticulos[i]).setTabListener(articulostablistener));
				categoriaarticuloseleccionada = "";
				posicioncategoriaseleccionada = 0;
			}						
			i++;	
		}				
			
		getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);				
		setHasEmbeddedTabs(getActionBar(), false);			    
	}
	
	
	/**
	 * Calls the action bar's non-public setHasEmbeddedTabs through reflection so tabs are not
	 * embedded in the bar itself. It first unwraps an mActionBar field if the class has one; every
	 * reflection failure is swallowed, leaving tab placement unchanged. getDeclaredMethod only
	 * searches the exact class, not its superclasses.
	 */
	public static void setHasEmbeddedTabs(Object inActionBar, boolean inHasEmbeddedTabs) {

	    // Get the ActionBar class
	    Class<?> actionBarClass = inActionBar.getClass();

	    // Bypass the compatibility wrapper class
	    if ("android.support.v7.app.ActionBarImplJB".equals(actionBarClass.getName())) {
	        actionBarClass = actionBarClass.getSuperclass();
	    }

	    // Retrieve the wrapped ActionBar, if any
	    try {                
	        Field actionBarField = actionBarClass.getDeclaredField("mActionBar");
	        actionBarField.setAccessible(true);
	        inActionBar = actionBarField.get(inActionBar);
	        actionBarClass = inActionBar.getClass();
	    } catch (IllegalAccessException iae) {
	    } catch (IllegalArgumentException iae) {
	    } catch (NoSuchFieldException nsfe) {
	    }                

	    // Set the tabs to the desired visibility.
	    try {
	        Method setHasEmbeddedTabsMethod = actionBarClass.getDeclaredMethod("setHasEmbeddedTabs", boolean.class);
	        setHasEmbeddedTabsMethod.setAccessible(true);
	        setHasEmbeddedTabsMethod.invoke(inActionBar, inHasEmbeddedTabs);
	    } catch (NoSuchMethodException nsme) {
	    } catch (InvocationTargetException ite) {
	    } catch (IllegalAccessException iae) {
	    } catch (IllegalArgumentException iae) {
	    }
	}
	
    /**
     * Parses the guide categories JSON on a pool thread into a new array sized one more than the
     * element count: index 0 is TODAS and each later index holds an element's CATEGORIA value, or
     * an empty string if that read fails. With 3 elements the array has 4 entries. Cancellation
     * stops the loop early; the new array is picked up the next time the guide tabs are built.
     */
    private class cargalistacategoriasguia extends AsyncTask<Void, Articulo, Void>{
    	
    	Float progreso;
    	
    	protected Void doInBackground(Void... params){
    		
    		progreso = (float) 0;
    				
    		JSONArray mainObject = null;
    		 try {
				mainObject = new JSONArray(resultadosconsultacategoriasguia);					
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
    		 	    		
    		Integer iterador = 0;
    		Integer indicearray = 1;
    		Integer numelementos = mainObject.length();
    		mTitulosCategoriaGuia = new String[numelementos + 1];
    		
    		mTitulosCategoriaGuia[0] = "TODAS";
    		
    		do{
		   	JSONObject oneObject = null;
		   		
		   			try {
		   				oneObject = mainObject.getJSONObject(iterador);		   					
		   			} catch (JSONException e) {
		   				e.printStackTrace();
		   			}		   			
		   		
		   	String tipo = "";
		   	
		   		try {
		   			tipo = oneObject.getString("CATEGORIA");					
		   		} catch (JSONException e) {
		   			e.printStackTrace();
		   		}	
		  
		   		mTitulosCategoriaGuia[indicearray] = tipo;

    		    indicearray++;
    		    iterador++;    			
	
    		if (isCancelled()) break;
    		}while(iterador < numelementos);	    	
	  				
    		return null;
    		
    	}
    	    	    	
    	protected void onProgressUpdate(Articulo... articuloact){    		
    		if (isCancelled()) ;
    		
    	}    
    	
    	protected void onPostExecute(Void resultado){    			    		
    		
    	}
    	
    }
	
	
    private class cargalistatipoarticulos extends AsyncTask<Void, Articulo, Void>{
    	
    	Float progreso;
    	
    	protected Void doInBackground(Void... params){
    		
    		progreso = (float) 0;
    				
    		JSONArray mainObject = null;
    		 try {
				mainObject = new JSONArray(resultadosconsultatiposarticulo);					
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
    		 	    		
    		Integer iterador = 0;
    		Integer indicearray = 1;
    		Integer numelementos = mainObject.length();
    		mTitulosSeccionArticulos = new String[numelementos + 1];    	
    		
    		mTitulosSeccionArticulos[0] = "TODOS";
    		
    	    	do{
    		
    		String tipo = "";
		   					   	   
		   	JSONObject oneObject = null;
		   		
		   			try {
		   				oneObject = mainObject.getJSONObject(iterador);		   					
		   			} catch (JSONException e) {
		   				e.printStackTrace();
		   			}		   										 
		  
		   		try {
		   			tipo = oneObject.getString("title");					
		   		} catch (JSONException e) {
		   			e.printStackTrace();
		   		}	
		  
		   		mTitulosSeccionArticulos[indicearray] = tipo;

    		    indicearray++;
    		    iterador++;    			
	
    		if (isCancelled()) break;
    	   		}while(iterador < numelementos);	    	
	  				
    		return null;
    		
    	}
    	    	    	
    	protected void onProgressUpdate(Articulo... articuloact){    		
    		if (isCancelled()) ;
    		
    	}    
    	
    	protected void onPostExecute(Void resultado){    			    		
    		
    	}
    	
    }

	/**
	 * Decodes the body as windows-1252 and joins lines with their line breaks dropped, which JSON
	 * tolerates, then closes the stream.
	 */
	private static String convertInputStreamToString(InputStream inputStream) throws IOException{
	    BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream, "windows-1252"));
	    String line = "";
	    String result = "";
	    while((line = bufferedReader.readLine()) != null)
	        result += line;

	    inputStream.close();
	    return result;

	}
	
	/**
	 * Blocking GET with the Apache client. It returns the body text, Did not work! when the entity
	 * has no stream, or an empty string when any exception is caught and logged.
	 */
	public static String GET(String url){
	    InputStream inputStream = null;
	    String result = "";
	    try {
	 
	        // create HttpClient
	        HttpClient httpclient = new DefaultHttpClient();
	 
	        // make GET request to the given URL
	        HttpResponse httpResponse = httpclient.execute(new HttpGet(url));
	 
	        // receive response as inputStream
	        inputStream = httpResponse.getEntity().getContent();
	 
	        // convert inputstream to string
	        if(inputStream != null)
	            result = convertInputStreamToString(inputStream);
	        else
	            result = "Did not work!";
	 
	    } catch (Exception e) {
	        Log.d("InputStream", e.getLocalizedMessage());
	    }
	 
	    return result;
	}	
	
	/**
	 * Fetches in the background, then on the main thread stores the text and starts the parser on
	 * THREAD_POOL_EXECUTOR so it can run alongside the other tasks instead of queuing on the
	 * serial executor.
	 */
	private class HttpAsyncTaskTipoArticulos extends AsyncTask<String, Void, String> {
	    @Override
	    protected String doInBackground(String... urls) {
	        
	    	return GET(urls[0]);
	    }
	    
	    @Override
	    protected void onPostExecute(String result) {
	    		    	
	    	resultadosconsultatiposarticulo = result;	    	
	    	clta = new cargalistatipoarticulos();
	    	clta.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	    	
	    }
	}	
	
	/**
	 * Same fetch and parse chain for the guide categories.
	 */
	private class HttpAsyncTaskCategoriasGuia extends AsyncTask<String, Void, String> {
	    @Override
	    protected String doInBackground(String... urls) {
	        
	    	return GET(urls[0]);
	    }
	    
	    @Override
	    protected void onPostExecute(String result) {
	    		    	
	    	resultadosconsultacategoriasguia = result;	    	
	    	clcg = new cargalistacategoriasguia();
	    	clcg.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	    	
	    }
	}
	
	/**
	 * Plain holder returned from onRetainNonConfigurationInstance; it keeps references to the live
	 * fragments and copies of the tab arrays, selections and refresh flags.
	 */
	private class GuardaConfiguracion{
		public String[] mTitulosSeccionArticulossalvados;
		public String categoriaarticuloseleccionada;
		public String[] mTitulosCategoriaGuiasalvados;
		public String categoriaguiaseleccionada;
		public Integer posicioncategoriaseleccionada;
		public Integer posicionseccionseleccionada;
		public ListadoArticulosFragment flistadoarticulossalvado;		
		public ListadoGuiaFragment flistadoguiasalvado;
		public ListadoNoticiasFragment flistadonoticiassalvado;
		public ListadoRevistasFragment fListadoRevistassalvado;
		public InicioFragment fIniciosalvado;		
		public Boolean refrescarlistas;
		public Boolean refrescarlistarevistas;
		public Boolean refrescarlistanoticias;
		public Boolean refrescarlistaguia;
		public Boolean refrescarlistaasociaciones;
		public Boolean refrescarinicioarticulos;
		public Boolean refrescarinicionoticias;
		public Boolean refrescariniciorevista;
		public AsociacionesFragment fAsociacionessalvado;
			
	}

}
