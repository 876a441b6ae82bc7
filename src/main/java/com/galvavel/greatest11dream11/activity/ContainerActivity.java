/*
 * Hosts one web games fragment under a custom toolbar, with an adaptive banner ad in a separate
 * container. onCreate inflates the layout, wires the toolbar as the action bar and passes the int
 * "type" extra to setupFragment, which picks the title; initAds then adds and loads the banner.
 * Back navigation, from the key or the toolbar's up arrow, first pops the fragment back stack.
 * Once the stack is empty it starts MainActivity if none is alive, then finishes.
 */
package com.galvavel.greatest11dream11.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galvavel.greatest11dream11.R;
import com.galvavel.greatest11dream11.fragments.WebGamesFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.appbar.AppBarLayout;

public class ContainerActivity extends AppCompatActivity {

    /**
     * setupFragment compares the "type" extra against these values. Any other value, including the
     * -1 default when the extra is absent, adds no fragment and leaves the title unchanged.
     */
    public static int TYPE_QUIZ = 1, TYPE_GAMES = 2;
    private AdView adView;
    private Toolbar toolbar;
    private TextView titleView;


    /**
     * The completion callback is empty, so the banner request in loadBannerAd goes out without
     * waiting for initialization to finish. This must run after setContentView because it looks up
     * the container view.
     */
    private void initAds() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        FrameLayout adContainerView = findViewById(R.id.adaptive_banner_container);
        // Create a new ad view.
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adContainerView.addView(adView);
        // Start loading the ad in the background.
        loadBannerAd();
    }

    /**
     * Both types add the same WebGamesFragment and only the title text differs. Type 2 shows "Play
     * Games" and type 1 shows "Play Quiz & Win Prize". The cast needs the toolbar's parent to be
     * an AppBarLayout, otherwise it throws ClassCastException, and toolbar and titleView must
     * already be assigned.
     */
    @SuppressLint("SetTextI18n")
    private void setupFragment(int type) {
        // After a recreate the restored fragment is kept, so only a first start adds one.
        boolean isNew = getSupportFragmentManager().findFragmentById(R.id.containerFrame) == null;
        if (type == TYPE_GAMES) {
            // The transaction is not added to the back stack, so onBackPressed never pops this
            // fragment itself.
            if (isNew) getSupportFragmentManager().beginTransaction().add(R.id.containerFrame, new WebGamesFragment()).commit();
            AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
            // Layout param heights are raw pixels, so the toolbar is 100 px tall on every screen
            // density. setTextSize(float), by contrast, takes sp.
            layoutParams.height = 100;
            toolbar.setLayoutParams(layoutParams);
            titleView.setTextSize(14);
            titleView.setText("Play Games");
        } else if (type == TYPE_QUIZ) {
            if (isNew) getSupportFragmentManager().beginTransaction().add(R.id.containerFrame, new WebGamesFragment()).commit();
            AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
            layoutParams.height = 100;
            toolbar.setLayoutParams(layoutParams);
            titleView.setTextSize(14);
            titleView.setText("Play Quiz & Win Prize");
        }
    }

    /**
     * The size is set before loadAd, because the banner cannot load without a size.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {

        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp, and the cast truncates. For example, 1080 px at density 2.625
        // gives 411 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive banner ad size
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);
    }

    @Override
    public void onBackPressed() {
        // Entries pushed onto the back stack by the hosted fragment are popped one per press
        // before the activity itself is left.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            getSupportFragmentManager().popBackStackImmediate();
            return;
        }
        // MainActivity sets isActive in onCreate and clears it in onDestroy. When it is false, a
        // new MainActivity is started so that leaving this screen does not exit the app.
        if (!MainActivity.isActive) {
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        toolbar = findViewById(R.id.toolbar);
        titleView = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must follow the toolbar lookups above, since setupFragment changes the toolbar and the
        // title view.
        setupFragment(getIntent().getIntExtra("type", -1));
        initAds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow runs the same back logic as the system back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
