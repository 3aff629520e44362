/*
 * Shows a web page in a WebView with JavaScript and DOM storage enabled; the page address comes
 * from the intent extra "url". While a link is loading, a progress bar replaces the page, and the
 * page comes back once loading finishes. Load errors appear as a short toast. Pages that ask for
 * location get a yes/no dialog, and Back walks through the page history before it leaves the
 * activity.
 */
package io.belrero.project2812.ui.activities;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import io.belrero.project2812.R;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.pb)
    ProgressBar pb;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        String url = getIntent().getStringExtra("url");

        // Asks for the system location permission when the activity starts. The per-page prompt
        // below is a separate step, and both are needed before a page can receive a position.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // The page gets the position only when the user allows it, and only this once.
                new AlertDialog.Builder(WebViewActivity.this)
                        .setMessage(getString(R.string.web_page_location_message, origin))
                        .setPositiveButton(R.string.yes, (dialog, which) -> callback.invoke(origin, true, false))
                        .setNegativeButton(R.string.no, (dialog, which) -> callback.invoke(origin, false, false))
                        .show();
            }
        });

        // Gives the WebView a directory under the app's private files for its geolocation data.
        webView.getSettings().setGeolocationDatabasePath(getFilesDir().getPath());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                pb.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                // Returning the super result lets this WebView load the link itself. The progress
                // bar stays visible until onPageFinished hides it.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(WebViewActivity.this, description, Toast.LENGTH_SHORT).show();
                pb.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pb.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        });

        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the pages opened inside the view. Only when there is no earlier page
        // does the activity itself close.
        if (webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }
}
