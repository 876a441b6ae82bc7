/*
 * Fetches one of three pages through BlogLoader, chosen by the "opt" intent extra, and renders its
 * HTML with images and clickable links. Each onResume starts a new load and shows the spinner. The
 * loader reports back through onSuccess or onError, and both drop the result while the activity is
 * finishing or paused. The Retry button repeats the same page choice when online, and otherwise
 * keeps only the error view visible. The paused flag is set in onPause and cleared at the end of
 * onResume.
 */
package com.galvavel.greatest11dream11.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galvavel.greatest11dream11.R;
import com.galvavel.greatest11dream11.api.ResponseListener;
import com.galvavel.greatest11dream11.helpers.BlogLoader;
import com.galvavel.greatest11dream11.helpers.HtmlImageGetter;
import com.galvavel.greatest11dream11.utils.AppUtils;
import com.galvavel.greatest11dream11.models.EntryWrapper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PrivacyPolicyActivity extends AppCompatActivity implements ResponseListener<EntryWrapper> {

    private TextView giveawayText;
    private View errorView;
    private ProgressBar progressBar;
    Bundle extras;
    /**
     * True between onPause and the next onResume. While set, loader callbacks make no view
     * changes.
     */
    private boolean paused;

    private void loadBannerAd() {
        AdView adView = findViewById(R.id.adViewPP);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void showPolicyHtml(String entry) {
        Html.ImageGetter imageGetter = new HtmlImageGetter(giveawayText, null, null, this);
        // On API 24 and above the fromHtml overload that takes a mode flag is used; on older
        // versions the legacy overload is used. Either result is cast to Spannable for display.
        Spannable spannable = (Spannable) (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                Html.fromHtml(entry, Html.FROM_HTML_MODE_LEGACY, imageGetter, null) : Html.fromHtml(entry, imageGetter, null));
        giveawayText.setText(spannable);
        // LinkMovementMethod makes anchor links from the HTML tappable. Linkify.ALL then adds
        // links for web addresses, emails, phone numbers and map addresses that appear as plain
        // text.
        giveawayText.setMovementMethod(LinkMovementMethod.getInstance());
        Linkify.addLinks(giveawayText, Linkify.ALL);
    }

    @Override
    public void onError(int requestCode, int errorCode, String errorMessage) {
        // Results that arrive while the activity is finishing or paused are ignored, leaving the
        // views as they are.
        if (isFinishing() || paused) {
            return;
        }
        errorView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(int requestCode, EntryWrapper response) {
        if (isFinishing() || paused) {
            return;
        }
        // The text to render is read from response.getEntry().content.getValue().
        showPolicyHtml(response.getEntry().content.getValue());
        errorView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        errorView = findViewById(R.id.errorViewWeb);
        progressBar = findViewById(R.id.spinProgress);
        giveawayText = findViewById(R.id.tv_giveaway);
        extras = getIntent().getExtras();

        loadBannerAd();

        // Offline, only the error view is shown. Online, this uses the same page choice as
        // onResume, hides the error view and shows the spinner until onSuccess or onError.
        findViewById(R.id.btnRetry).setOnClickListener(v -> {
            if (!AppUtils.isOnline(this)) {
                if (!isFinishing()) {
                    progressBar.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }
            } else {
                if (extras != null && extras.get("opt").equals("privacy_policy")) {
                    BlogLoader pagesLoader = new BlogLoader.Builder()
                            .setCallback(this)
                            .build();
                    pagesLoader.loadPrimaryPage();
                } else if (extras != null && extras.get("opt").equals("gl_guide_greatest11")) {
                    BlogLoader pagesLoader = new BlogLoader.Builder()
                            .setCallback(this)
                            .build();
                    pagesLoader.loadExtraPage();
                } else {
                    BlogLoader pagesLoader = new BlogLoader.Builder()
                            .setCallback(this)
                            .build();
                    pagesLoader.loadSecondaryPage();
                }
                if (!isFinishing()) {
                    errorView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // "privacy_policy" loads the primary page, "gl_guide_greatest11" loads the extra page, and
        // any other value, or missing extras, loads the secondary page.
        if (extras != null && extras.get("opt").equals("privacy_policy")) {
            BlogLoader pagesLoader = new BlogLoader.Builder()
                    .setCallback(this)
                    .build();
            pagesLoader.loadPrimaryPage();
        } else if (extras != null && extras.get("opt").equals("gl_guide_greatest11")) {
            BlogLoader pagesLoader = new BlogLoader.Builder()
                    .setCallback(this)
                    .build();
            pagesLoader.loadExtraPage();
        } else {
            BlogLoader pagesLoader = new BlogLoader.Builder()
                    .setCallback(this)
                    .build();
            pagesLoader.loadSecondaryPage();
        }

        progressBar.setVisibility(View.VISIBLE);

        errorView.setVisibility(View.GONE);
        // Cleared only after the new load is started, so any callback delivered from this point
        // updates the views.
        paused = false;
    }
}
