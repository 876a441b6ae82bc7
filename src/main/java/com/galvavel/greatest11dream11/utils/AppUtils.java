/*
 * General helpers for time offsets, cached asset typefaces, sharing a bundled image, removing
 * nulls from lists and checking connectivity.
 */
package com.galvavel.greatest11dream11.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.collection.LruCache;
import androidx.core.content.FileProvider;

import com.galvavel.greatest11dream11.app.AppController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class AppUtils {

    /**
     * Holds up to 5 typefaces, keyed by asset path. The least recently used one is evicted first.
     */
    private static LruCache<String, Typeface> typefaceCache = new LruCache<>(5);

    /**
     * The product is computed in int, so it is exact only up to 596 hours. Example: 2 gives now +
     * 7,200,000 ms.
     */
    public static long hoursFromNow(int hours) {
        return System.currentTimeMillis() + (hours * 60 * 60 * 1000);
    }

    public static Typeface loadTypeface(final Context context, final String fontPath) {

        Typeface result = null;

        // A null context falls back to the application instance.
        Context assetContext = context != null ? context : AppController.getInstance();

        // An empty or null path returns null. A typeface that fails to load returns null and is
        // not cached.
        if (!TextUtils.isEmpty(fontPath)) {
            Typeface cached = typefaceCache.get(fontPath);
            if (cached == null) {
                try {
                    result = Typeface.createFromAsset(assetContext.getApplicationContext().getAssets(), fontPath);
                } catch (final Exception ex) {
                    return result;
                }

                try {
                    typefaceCache.put(fontPath, result);
                } catch (final Exception ex) {

                }
            } else {
                result = cached;
            }
        }

        return result;
    }

    public static void shareImage(Activity mContext, int resId) {

        File mImgDirectory = new File(mContext.getCacheDir(), "images");

        try {
            mImgDirectory.mkdirs();

            File mFile = new File(mImgDirectory, "share_image.png");

            // The file is written only when absent, so later calls reuse the image already in the
            // cache directory, whatever resId is passed.
            if (!mFile.exists()) {

                FileOutputStream mOutput = new FileOutputStream(mFile);

                Bitmap mSrcBitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);
                mSrcBitmap.compress(Bitmap.CompressFormat.PNG, 90, mOutput);

                mOutput.flush();
                mOutput.close();
            }

            // The authority must match a FileProvider declared as "<package>.provider" that
            // exposes the cache "images" directory.
            Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", mFile);

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_TEXT, "Greatest11\u2122 by Example Studio \nDownload Now: \nhttps://play.google.com/store/apps/details?id=com.example.greatest11dream11");
            intent.setType("image/png");
            mContext.startActivity(Intent.createChooser(intent, "Share with"));

        } catch (IOException exp) {
        }
    }

    /**
     * Removes every null element in place, so the list must be mutable.
     */
    public static <T> void removeNulls(List<T> mList) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mList.removeIf(Objects::isNull);
        } else {
            mList.removeAll(Collections.singleton(null));
        }
    }

    /**
     * Returns true only when the active network is Wi-Fi or mobile. Other network types, no active
     * network, or a null context give false.
     */
    public static boolean isOnline(Context con) {

        if (con != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null) {
                if (netInfo.getType() == ConnectivityManager.TYPE_WIFI)
                    return true;
                if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                    return true;
            }
        }
        return false;
    }
}
