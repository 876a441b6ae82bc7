/*
 * Builds the menu screen. Once the view exists, onViewCreated calls initUi, which starts loading
 * an interstitial ad, binds the buttons and only then wires their click handlers, so
 * setupClickListeners depends on those fields being set first. The quiz and game buttons open the
 * container screen and then call showAd. The other buttons share an image, open a social page, or
 * open the notifications, privacy and terms screens. The ad object is shared state: showAd either
 * shows a loaded ad or requests another.
 */
package com.galvavel.greatest11dream11.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galvavel.greatest11dream11.R;
import com.galvavel.greatest11dream11.activity.ContainerActivity;
import com.galvavel.greatest11dream11.activity.NotificationsActivity;
import com.galvavel.greatest11dream11.activity.PrivacyPolicyActivity;
import com.galvavel.greatest11dream11.utils.AppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MenuFragment extends Fragment {

    /**
     * Created and given its first load request in initUi, and later either shown or reloaded by
     * showAd.
     */
    private InterstitialAd interstitialAd;
    private Button playQuizButton;
    private Button shareButton;
    private Button playGameButton;
    private Button likeUsButton;
    private TextView versionText;
    private Button notifButton;
    private Button privacyPolicyButton;
    private Button termsButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Sets the version label, then attaches one listener per button; every field used here is
     * assigned in initUi just before this call, so calling it earlier would hit null views.
     */
    private void setupClickListeners() {
        try {
            // Hard-coded rather than read from package info, so the label changes only when this
            // literal does.
            String version = "1.1.5";
            versionText.setText("Version: " + version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the bundled share_image drawable through AppUtils, with the hosting
                // activity as context.
                AppUtils.shareImage(getActivity(), R.drawable.share_image);
            }
        });
        playQuizButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quiz and game both open ContainerActivity and differ only in the "type" extra:
                // TYPE_QUIZ here, TYPE_GAMES for the game button.
                Intent intent = new Intent(getActivity(), ContainerActivity.class);
                intent.putExtra("type", ContainerActivity.TYPE_QUIZ);

                startActivity(intent);
                // Runs after startActivity, so a ready ad is asked to show right after the new
                // screen is launched; when none is ready, this tap only requests one.
                showAd();
            }
        });
        playGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ContainerActivity.class);
                intent.putExtra("type", ContainerActivity.TYPE_GAMES);

                startActivity(intent);
                showAd();
            }
        });
        likeUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Web address used when the app check or the app link fails.
                String url = "https://www.facebook.com/examplepage";
                try {
                    // Open the page in the Facebook app when it is installed, else in the browser
                    getActivity().getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000")).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (Exception e) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                }
            }
        });
        notifButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NotificationsActivity.class);


                startActivity(intent);
            }
        });

        privacyPolicyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PrivacyPolicyActivity.class);
                // PrivacyPolicyActivity picks its content from the opt extra; the privacy and
                // terms buttons differ only in this value.
                intent.putExtra("opt", "privacy_policy");
                startActivity(intent);
            }
        });

        termsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PrivacyPolicyActivity.class);
                intent.putExtra("opt", "terms_of_use");
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the interstitial only when it is loaded; otherwise it issues a fresh load request so a
     * later tap can show it, and the tap that triggered the load shows nothing.
     */
    private void showAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Inflates fragment_other without attaching it; the views are bound later in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_other, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi(view);
    }

    private void initUi(View view) {
        // Starts the first ad load as soon as the view exists, so an ad may be ready by the first
        // quiz or game tap.
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        playQuizButton = view.findViewById(R.id.btn_play_quiz);
        shareButton = view.findViewById(R.id.btn_share);
        playGameButton = view.findViewById(R.id.btn_play_game);
        likeUsButton = view.findViewById(R.id.btn_like_us);
        versionText = view.findViewById(R.id.tv_version);
        notifButton = view.findViewById(R.id.btn_notif);
        privacyPolicyButton = view.findViewById(R.id.btn_privacy_policy);
        termsButton = view.findViewById(R.id.btn_terms_of_use);
        // Must stay after the findViewById calls above, since the listeners are attached to those
        // fields.
        setupClickListeners();
    }
}
