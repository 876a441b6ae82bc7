/*
 * Supplies images for Html.fromHtml text by returning a drawable at once and filling it when
 * Picasso finishes downloading. getDrawable hands Picasso an ImageTarget, which is also the
 * drawable returned to the text. When the bitmap arrives, applyDrawable sizes it to the screen
 * width and resets the title view's text so the view lays out and draws again.
 */
package com.galvavel.greatest11dream11.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.galvavel.greatest11dream11.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class HtmlImageGetter implements Html.ImageGetter {
    private TextView titleView = null;
    private TextView subtitleView = null;
    private TextView bodyView = null;
    private Context context;
    /**
     * Set only by the four-argument constructor; the empty constructor leaves it 0.
     */
    int screenWidth;

    public HtmlImageGetter() {
    }

    public HtmlImageGetter(TextView titleView, TextView subtitleView, TextView bodyView, Context context) {
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.bodyView = bodyView;
        this.context = context;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public Drawable getDrawable(String url) {
        ImageTarget target = new ImageTarget();
        Picasso.get()
                .load(url)
                .placeholder(R.mipmap.ic_launcher)
                .into(target);

        return target;
    }

    /**
     * Because the drawable is its own target, the text holds one fixed object whose content and
     * bounds change later.
     */
    private class ImageTarget extends BitmapDrawable implements Target {
        protected Drawable drawable;

        @Override
        @SuppressWarnings("deprecation")
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            this.applyDrawable(new BitmapDrawable(context.getResources(), bitmap));
        }

        /**
         * On failure, nothing changes and draw keeps painting nothing.
         */
        @Override
        public void onBitmapFailed(Exception e, Drawable drawable) {
        }

        @Override
        public void onPrepareLoad(Drawable drawable) {
        }

        public void applyDrawable(Drawable input) {
            this.drawable = input;
            // Scale the image to the screen width minus a margin, keeping its proportions
            float aspectRatio = (float) drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            // Example: a screen width of 1080 gives a width of 1000, and a 400x300 image gives a
            // height of round(0.75 × 1000) = 750, placed from x 40 to 1040.
            int width = screenWidth - 80;
            int height = Math.round(aspectRatio * width);


            drawable.setBounds((screenWidth - width) / 2, 0, (screenWidth - width) / 2 + width, height);
            // The returned drawable gets the same bounds, as it is the one the text holds.
            setBounds((screenWidth - width) / 2, 0, width +( screenWidth - width) / 2, height);

            if (titleView != null) {
                // Re-setting the same text makes the view lay out again with the new bounds; only
                // titleView is refreshed this way.
                titleView.setText(titleView.getText());
            }
        }

        @Override
        public void draw(Canvas canvas) {
            // Draws nothing until a bitmap has arrived.
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
