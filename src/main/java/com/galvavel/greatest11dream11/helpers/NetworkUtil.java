/*
 * Checks whether the device has an active network that is connected or connecting, and shows a
 * short toast asking the user to check the connection when there is none. Returns true only when
 * such a network exists.
 */
package com.galvavel.greatest11dream11.helpers;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class NetworkUtil {
    public static boolean isInternetAvailable(Activity activity)
    {
        boolean Avail = true;

        ConnectivityManager cm = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting())
        {
            Avail = true;
        }
        else
        {
            Avail = false;
        }


        if (!Avail)
            Toast.makeText(activity,
                    "Please Check your Internet Connection & Retry ",
                    Toast.LENGTH_SHORT).show();

        return Avail;
    }
}
