/*
 * Shows one full-screen advertisement page in a WebView and closes itself. onCreate reads the ad
 * number from the launching intent, then MostrarPubli configures the WebView and loads that ad's
 * page. Once the page finishes, a delayed task finishes the activity. Tapping a link in the ad
 * opens that link in an external viewer and also closes the activity.
 */
package com.renrinex.cnmb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PubliFullAct extends Activity {

    Context context;
    /**
     * Number of the ad to show; it is placed into the page URL and falls back to 1 when the intent
     * has no extras.
     */
    Integer publiactual = 1;

    private WebView publifull;

    /**
     * Takes a View so a layout onClick attribute can call it; it behaves the same as the
     * no-argument overload.
     */
    public void CerrarPubli(View v)
    {
        finish();
    }

    public void CerrarPubli()
    {
        finish();
    }

    /**
     * publifull must already be bound from the layout, because every step here dereferences it.
     * Caching is off, so each call fetches the page again.
     */
    public void MostrarPubli(Integer id)
    {
        publifull.getSettings().setLoadWithOverviewMode(true);
        publifull.getSettings().setUseWideViewPort(true);
        publifull.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        publifull.setBackgroundColor(Color.TRANSPARENT);
        publifull.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        publifull.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url)
            {
                // The software layer type is set again after each page load, matching the setting
                // applied before loading.
                publifull.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                // Close the ad automatically after ten seconds
                new Handler().postDelayed(new Runnable()
                {
                    public void run()
                    {
                        PubliFullAct.this.CerrarPubli();
                    }
                }, 10000);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Each URL the ad tries to navigate to is handed to whatever app handles browsable
                // VIEW intents, and the ad is then closed.
                Intent browserIntent = new Intent();
                browserIntent.setAction(Intent.ACTION_VIEW);
                browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                browserIntent.setData(Uri.parse(url));
                PubliFullAct.this.startActivity(browserIntent);

                PubliFullAct.this.CerrarPubli();

                return false;
            }

        });

        // The page name comes from the ad number; for example, id 3 loads publi_full_3.html.
        publifull.loadUrl("http://www.publicaciones.example/app/publicidad/publi_full_"+id.toString()+".html");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.publifull);

        context = this;

        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            // Bundle.getInt returns 0 when the key is missing, so extras without "publiactual"
            // request publi_full_0.html rather than ad 1.
            publiactual = extras.getInt("publiactual");
        } else
        {
            publiactual = 1;
        }
        
        publifull = (WebView) findViewById(R.id.publifull);

        MostrarPubli(publiactual);
    }

}
