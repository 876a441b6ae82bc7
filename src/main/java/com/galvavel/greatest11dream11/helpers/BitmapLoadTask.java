/*
 * Downloads one image off the main thread with AsyncTask and reports it to a Listener.
 * doInBackground takes the first parameter as the URL string and downloadBitmap fetches and
 * decodes it. onPostExecute then passes the result to deliverBitmap, which calls onLoaded for a
 * bitmap or onError for null.
 */
package com.galvavel.greatest11dream11.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

public class BitmapLoadTask extends AsyncTask {
    private Listener listener;

    public BitmapLoadTask(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        /**
         * Notify when the image is downloaded.
         * @param bitmap the downloaded image
         */
        void onLoaded(Bitmap bitmap);

        /**
         * Or if some error happened in the downloading process.
         */
        void onError();
    }

    /**
     * Returns null when the URL is invalid, the stream fails or the data cannot be decoded; errors
     * are printed, not thrown, so null is the only failure signal.
     */
    private Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;

        try {
            InputStream is = new URL(url).openStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    protected Bitmap loadBitmap(String... params) {
        return downloadBitmap(params[0]);
    }

    protected void deliverBitmap(Bitmap bitmap) {
        if (this.listener != null) {
            if (bitmap == null) {
                this.listener.onError();
            }
            else {
                this.listener.onLoaded(bitmap);
            }
        }
    }


    @Override
    protected Object doInBackground(Object[] params) {
        return loadBitmap((String) params[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverBitmap((Bitmap) result);
    }
}
