/*
 * Shows the stored notification list from the app database, with a switch for push delivery and a
 * menu action that clears all notifications. In onCreate a LiveData query is observed, and each
 * emitted list is reversed and passed to the adapter, which also shows or hides an empty-state
 * label; onDestroy removes that same observer. The switch mirrors PushPreferences on create and
 * again on every resume. Turning the switch on writes setPushMute(true, 0L) at once, while turning
 * it off opens a dialog whose radio choice sets a mute period counted from now.
 */
package com.galvavel.greatest11dream11.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvavel.greatest11dream11.R;
import com.galvavel.greatest11dream11.adapter.NotificationAdapter;
import com.galvavel.greatest11dream11.app.AppController;
import com.galvavel.greatest11dream11.helpers.PushPreferences;
import com.galvavel.greatest11dream11.utils.AppUtils;
import com.galvavel.greatest11dream11.room.NotEntity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class NotificationsActivity extends AppCompatActivity {
    PushPreferences notificationPrefs;
    private NotificationAdapter adapter;
    /**
     * Kept as a field, together with notificationsObserver, so that onDestroy can detach the exact
     * observer registered in onCreate.
     */
    private LiveData<List<NotEntity>> notifications;
    private Observer<List<NotEntity>> notificationsObserver;
    SwitchCompat notificationSwitch;
    TextView emptyTextView;

    private AlertDialog createMuteDialog(boolean isChecked) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = this.getLayoutInflater();
        @SuppressLint("InflateParams") View view = layoutInflater.inflate(R.layout.dialog_mute, null);
        RadioGroup radioGroup = view.findViewById(R.id.rg_mute);
        builder.setView(view).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Each radio button maps to an hour count passed to AppUtils.hoursFromNow. If no
                // button is checked, getCheckedRadioButtonId returns -1, so the default branch
                // returns and no preference is written.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_hours:
                        notificationPrefs.setPushMute(false, AppUtils.hoursFromNow(8));
                        break;
                    case R.id.rb_day:
                        notificationPrefs.setPushMute(false, AppUtils.hoursFromNow(24));
                        break;
                    case R.id.rb_week:
                        // One week is 24 * 7 = 168 hours.
                        notificationPrefs.setPushMute(false, AppUtils.hoursFromNow(24 * 7));
                        break;
                    default:
                        return;
                    }
            }
        }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel flips the switch back to the opposite of isChecked. Coming from
                // onSwitchChanged, isChecked is false, so the switch returns to on. That state
                // change fires the listener again, which then writes setPushMute(true, 0L).
                if (isChecked)
                    notificationSwitch.setChecked(false);
                else
                    notificationSwitch.setChecked(true);
            }
        });
        return builder.create();
    }

    private void loadBannerAd() {
        AdView adView = findViewById(R.id.adViewNotif);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void onSwitchChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            notificationPrefs.setPushMute(true, 0L);
        } else {
            //时间选择对话框
            createMuteDialog(isChecked).show();
        }
    }

    private void updateNotifications(List<NotEntity> list) {
        // Reverses the emitted list in place before display. For example, [a, b, c] is shown as
        // [c, b, a].
        Collections.reverse(list);
        adapter.setItems(list);
        // The empty-state label is visible only when the list has zero items.
        emptyTextView.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        Toolbar toolbar = findViewById(R.id.toolbarNotif);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        // requireNonNull throws if no action bar was set. The built-in title is blanked because
        // the text is shown in the separate toolbar_title view.
        Objects.requireNonNull(getSupportActionBar()).setTitle("");

        TextView title = findViewById(R.id.toolbar_title);
        title.setText(R.string.actionbar_title_notif);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadBannerAd();

        notifications = AppController.getInstance().getDatabase().getAllNotifications();
        RecyclerView rv = findViewById(R.id.rvNotif);

        emptyTextView = findViewById(R.id.emptyTextView);
        notificationSwitch = findViewById(R.id.swCompatNotification);
        notificationPrefs = PushPreferences.getInstance(this);

        // The switch state is set before the listener is attached on the next statement, so this
        // initial setChecked does not trigger onSwitchChanged.
        if (notificationPrefs.isPushEnabled()) {
            notificationSwitch.setChecked(true);
        } else {
            notificationSwitch.setChecked(false);
        }

        notificationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onSwitchChanged(buttonView, isChecked);
        });

        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NotificationAdapter();
        rv.setAdapter(adapter);

        notificationsObserver = notifications -> updateNotifications(notifications);
        // The observation is tied to this activity's lifecycle, so updates are delivered only
        // while the activity is at least started.
        notifications.observe(this, notificationsObserver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_notif, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        notifications.removeObserver(notificationsObserver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.navigation_clear_notif:
                AppController.getInstance().getDatabase().clearAllNotifications();
                Toast.makeText(this, "All Notification Cleared!", Toast.LENGTH_SHORT).show();
                return true;

            // After onBackPressed the switch falls through, so the superclass result is returned
            // for Home as well.
            case android.R.id.home:
                onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is already attached here, so if the stored state differs from the switch,
        // setChecked fires onSwitchChanged. For example, if push is disabled while the switch is
        // on, the mute dialog opens.
        if (notificationPrefs.isPushEnabled()) {
            notificationSwitch.setChecked(true);
        } else {
            notificationSwitch.setChecked(false);
        }
    }
}
