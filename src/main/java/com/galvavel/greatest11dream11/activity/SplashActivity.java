/*
 * Splash screen that opens MainActivity after about one second, or shows a non-cancelable
 * connection dialog when the network check fails in onCreate. Two delayed paths can launch
 * MainActivity. onCreate posts launchMain when online, and every onResume posts
 * launchMainIfActive. Both skip the launch while paused and finish the splash after starting
 * MainActivity. The dialog's Retry button posts the delayed launch again without repeating the
 * network check, and Exit finishes the activity.
 */
package com.galvavel.greatest11dream11.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.galvavel.greatest11dream11.R;
import com.galvavel.greatest11dream11.helpers.NetworkUtil;

public class SplashActivity extends AppCompatActivity {
    /**
     * Set in onPause and cleared in onResume. Both launch methods check it so MainActivity is not
     * started while this screen is in the background.
     */
    private boolean isPaused;
    private AlertDialog errorDialog;

    private void delayLaunch() {
        // Runs launchMain after 1000 ms on the looper of the calling thread.
        new Handler().postDelayed(this::launchMain, 1000);
    }

    private void showConnectionError(int errorCode) {
        // Code 1 and code 2 each have their own text. Any other code leaves the message empty.
        String msg = "";
        if (errorCode == 1)
            msg = "Connection error occurred, Please try again.";
        else if (errorCode == 2)
            msg = "Please check your internet connection and retry.";

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.app_name);

        alertDialog.setMessage(msg);

        alertDialog.setPositiveButton("Retry", this::onRetryClicked);
        alertDialog.setNegativeButton("Exit", this::exitApp);

        // Non-cancelable, so only Retry or Exit can dismiss the dialog.
        alertDialog.setCancelable(false);
        // The shown dialog is kept so that launchMainIfActive can check whether it is still open.
        errorDialog = alertDialog.show();
    }

    private void exitApp(DialogInterface dialog, int which) {
        finish();
    }

    private void launchMain() {
        if (!isPaused) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
    }

    private void onRetryClicked(DialogInterface dialog, int which) {
        delayLaunch();
    }

    private void launchMainIfActive() {
        // Unlike launchMain, this also skips the launch when the activity is already finishing or
        // the connection error dialog is still open.
        if (!isFinishing() && !isPaused && (errorDialog == null || !errorDialog.isShowing())) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // When this is not the root of its task and was started by a launcher MAIN intent, the
        // splash finishes at once, with no network check or launch.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        if (NetworkUtil.isInternetAvailable(this)) {
            delayLaunch();
        } else {
            // Offline at creation, no launch is posted here. The timer posted in onResume also
            // skips the launch while this dialog is showing.
            showConnectionError(1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        // Posted on every resume, including the first one after onCreate. When online, it
        // therefore runs alongside the launchMain timer posted in onCreate.
        new Handler().postDelayed(this::launchMainIfActive, 1000);
    }
}
