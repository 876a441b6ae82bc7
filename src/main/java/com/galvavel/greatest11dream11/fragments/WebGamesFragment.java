/*
 * Hosts a web games site in a WebView inside this fragment. After inflation, initWebView binds the
 * web view, spinner and error panel, and configures JavaScript, storage, cookies and media. It
 * then loads the home address when online, or shows the error panel when offline. A WebViewClient
 * hides the spinner when a page finishes and sends ad-like or campaign links to an outside viewer.
 * The retry button reloads the previous history entry or home, and the back key walks the WebView
 * history before handing back to the activity. The spinner and error panel are toggled by all of
 * these paths.
 */
package com.galvavel.greatest11dream11.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galvavel.greatest11dream11.R;
import com.galvavel.greatest11dream11.utils.AppUtils;

@SuppressLint("SetJavaScriptEnabled")
public class WebGamesFragment extends Fragment {

    private WebView webView;
    private ProgressBar progressBar;
    private View errorView;
    /**
     * Start page for the first load, and the retry target when there is no earlier history entry.
     */
    private String homeUrl = "https://134.win.qureka.com/";


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_games_wv, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWebView(view);
    }


    /**
     * Needs the inflated layout; the three views it binds are used later by the retry button, the
     * page client and the key listener.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(final View view) {

        webView = view.findViewById(R.id.web_games_webview);
        progressBar = view.findViewById(R.id.spinProgress);
        errorView = view.findViewById(R.id.errorView);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled before any page loads, since loadUrl is called further down in
        // this method.
        webSettings.setJavaScriptEnabled(true);

        webView.setSoundEffectsEnabled(true);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        android.webkit.CookieManager.getInstance().setAcceptCookie(true);
        // Alpha 1 out of 255 gives an almost fully transparent background, so what lies behind the
        // view shows through until the page paints.
        webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Third-party cookies need this API 21 call, which older versions lack.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets some insecure content load inside secure pages, from API 21.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets page media start without a tap; the setter exists from API 17.
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Stops file URLs from reading other files or other origins; these setters exist from
            // API 16.
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            // Remote debugging of this WebView's content stays off.
            WebView.setWebContentsDebuggingEnabled(false);
        }

        // Hardware layer from API 19, software layer on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // File system access within the WebView is switched off.
        webView.getSettings().setAllowFileAccess(false);

        webView.setHapticFeedbackEnabled(false);

        view.findViewById(R.id.btnRetry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isOnline(getActivity())) {
                    // Retry the previous page in history, or the home page
                    WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
                    // Example: with history home then page A and current index 1, retry loads home
                    // at index 0; with a single entry at index 0, it loads homeUrl.
                    String historyUrl = (mWebBackForwardList.getCurrentIndex() > 0) ? mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1).getUrl() : homeUrl;
                    webView.loadUrl(historyUrl);
                    errorView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Initial load: when online, it shows the spinner and loads home unless the activity is
        // finishing; when offline, only the error panel shows and nothing loads until retry.
        if (AppUtils.isOnline(getActivity())) {
            if (!getActivity().isFinishing()) {
                errorView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                webView.loadUrl(homeUrl);
            }
        } else {
            errorView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {


                super.onPageFinished(view, url);
                // getActivity is null once the fragment is detached, and this check skips touching
                // views after that.
                if (getActivity() != null) {
                    // The error panel is hidden too, so a finished load clears any earlier error.
                    progressBar.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {


                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {


                // Ad and campaign links are opened outside the WebView
                if (url.startsWith("https://googleads") || url.startsWith("https://adssettings") ||
                        url.contains("taboola.com") || url.contains("ads") ||
                        url.contains("audience_network") || url.contains("facebook") ||
                        url.contains("utm_campaign") || url.contains("utm") || url.contains("campaign")) {
                    // Hands the link to whatever app handles ACTION_VIEW for it and stops the
                    // WebView load; returning true tells the WebView not to load the URL itself.
                    Intent dl_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(dl_intent);
                    webView.stopLoading();
                    return true;
                }
                // Other links keep the default handling, which loads them in this WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {

                // Every event other than ACTION_DOWN is consumed here, including key-up events for
                // keys other than back, so only down events reach the checks below.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_BACK) {


                    // Back walks the WebView history first; at its start, back passes to the
                    // activity instead.
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                    getActivity().onBackPressed();
                    return true;
                }
                // Other keys on ACTION_DOWN are left unconsumed for the default handling.
                return false;
            }
        });
    }


}
