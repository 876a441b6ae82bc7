/*
 * The start: a stand-in for the device's launcher under Robolectric. It starts SplashActivity as
 * the launcher does, with the blog stand-in serving the feeds, runs the clock so that the splash
 * opens MainActivity, and prints what each screen shows (its visible texts).
 * Run: mvn -B -ntp test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvavel.greatest11dream11.R;
import com.galvavel.greatest11dream11.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import blog.BlogServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        BlogServer blog = BlogServer.start();
        blog.pointAppAt();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // A launcher starts the app through the system with FLAG_ACTIVITY_NEW_TASK set. Here the
        // intent carries no flags and Robolectric builds the activity directly.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        show(splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> nextClass = Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class);
        // The started intent is not delivered by Robolectric, so MainActivity is built by hand
        // from it.
        Activity main = Robolectric.buildActivity(nextClass, next).setup().get();
        for (int i = 0; i < 50 && main.findViewById(R.id.spinProgress).isShown(); i++) {
            Thread.sleep(100);
            frame(main);
        }
        frame(main);
        show(main);
        main.findViewById(R.id.navigation_other).performClick();
        for (int i = 0; i < 10; i++) {
            frame(main);
        }
        show(main);
        blog.stop();
    }

    /**
     * Runs the clock 100 ms and draws a frame, as the device would; drawing moves scrolls along.
     */
    private static void frame(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View decor = activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
