/*
 * Main screen: a two-page ViewPager (home and menu) kept in sync with bottom navigation, plus a
 * banner ad and an interstitial ad. Every third call to showInterstitialAd shows the interstitial.
 * The static isActive flag tells ContainerActivity whether this screen is alive. An int "tab"
 * extra selects the page, both at creation and when a new intent arrives. Back needs two presses
 * within two seconds to finish, and onDestroy deletes the cache directory.
 */
package com.galvavel.greatest11dream11.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galvavel.greatest11dream11.R;
import com.galvavel.greatest11dream11.fragments.HomeFragment;
import com.galvavel.greatest11dream11.fragments.MenuFragment;
import com.galvavel.greatest11dream11.helper.FragmentsAdapter;
import com.galvavel.greatest11dream11.helper.NavigationUtils;
import com.galvavel.greatest11dream11.helper.ToastUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    /**
     * True from onCreate until onDestroy. It is static, so destroying any instance clears it for
     * all.
     */
    public static boolean isActive;
    /**
     * Static so other screens can call showInterstitialAd. It is null until onCreate runs, so
     * calls must come after that.
     */
    private static InterstitialAd interstitialAd;
    private static int interstitialCounter;
    AdView bannerAd;
    private BottomNavigationView bottomNav;
    private ViewPager viewPager;
    private long lastBackPressTime;
    /**
     * Home selects page 0 and "other" asks for page 2. The pager holds two fragments, and
     * ViewPager clamps an index past the end to the last page. Any other id returns false, so that
     * item is not shown as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener
            navListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.navigation_other:
                    viewPager.setCurrentItem(2);
                    break;
                default:
                    return false;
            }
            bannerAd.setVisibility(View.VISIBLE);
            return true;
        }
    };

    private void setupViews() {
        viewPager = findViewById(R.id.pagerHome);
        bottomNav = findViewById(R.id.navigation);
        NavigationUtils.disableShiftMode(bottomNav);
        bottomNav.setOnNavigationItemSelectedListener(navListener);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The page position is used directly as the menu index, so page i checks menu item
                // i.
                bottomNav.getMenu().getItem(position).setChecked(true);
            }
        });
    }

    /**
     * The counter runs 0, 1, 2. For example, the first two calls raise it to 1 and then 2, and the
     * third call either shows the ad or, if it has not loaded yet, requests it again. The counter
     * then resets to 0. Because it is static, the count carries across activity instances.
     */
    public static void showInterstitialAd(Context context) {
        if (interstitialCounter == 2) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
            interstitialCounter = 0;
        } else {
            interstitialCounter++;
        }
    }

    /**
     * Children are deleted depth-first because File.delete fails on a directory that is not empty.
     * The first failure stops the walk and returns false. A plain file is simply deleted.
     */
    public static boolean deleteRecursively(File file) {
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    private void setupPager() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new MenuFragment());
        viewPager.setAdapter(new FragmentsAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        // Keeps both pages alive so their fragments are not destroyed when switching tabs.
        viewPager.setOffscreenPageLimit(2);
    }

    /**
     * Any exception is swallowed, so a failed delete leaves the cache as it is without notice.
     */
    public static void clearCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteRecursively(dir);
            }
        } catch (Exception e) { }
    }

    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
    }

    private void handleBackPress() {
        // lastBackPressTime starts at 0, so the first press always shows the toast. For example, a
        // press at t and another at t+1500 ms finishes the activity. A second press at t+2500 ms
        // shows the toast again and resets the timer.
        if (lastBackPressTime + 2000 > System.currentTimeMillis())
            finish();
        else {
            ToastUtils.showToast(R.string.double_tap_close);
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPress();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // bannerAd must be assigned here, before loadBannerAd and before navListener can fire,
        // because both use it.
        bannerAd = findViewById(R.id.AddViewHome);
        loadBannerAd();
        isActive = true;

        FirebaseMessaging.getInstance().subscribeToTopic("cricket")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // The task's result is read and then discarded.
                        task.isSuccessful();
                    }
                });

        // inflating views and set on click listener
        setupViews();

        // initialize viewpager
        setupPager();

        // interstitial ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        // Loading starts at creation so the ad can be ready by the third showInterstitialAd call.
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // viewPager is assigned in setupViews and given its adapter in setupPager, and both run
        // above.
        int tab = getIntent().getIntExtra("tab", -1);
        if (tab != -1)
            viewPager.setCurrentItem(tab);

        // Counts this creation as one of the three calls.
        showInterstitialAd(this);
    }

    @Override
    protected void onDestroy() {
        isActive = false;
        super.onDestroy();
        try {
            clearCache(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int tab = intent.getIntExtra("tab", -1);
        if (tab != -1)
            viewPager.setCurrentItem(tab);
        else {
            boolean handled = tab != -1;
            handled &= tab == 3;
            if (handled) {
                viewPager.setCurrentItem(tab);
                intent.putExtra("tab", 3);
            }
        }
    }
}
