/*
 * Stand-in for the part of Android that starts the app's process: as a device does, it creates the
 * content providers that the manifest declares (Firebase's, Picasso's, the ads SDK's) before the
 * app's own onCreate. Robolectric creates a provider only when it is first queried. It also names
 * the VM as Android's runtime does, which Retrofit reads to deliver its callbacks on the main thread.
 * src/test/resources/robolectric.properties names it as the application.
 */
package host;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.galvavel.greatest11dream11.app.AppController;

public class HostApp extends AppController {

    @Override
    public void onCreate() {
        System.setProperty("java.vm.name", "Dalvik");
        try {
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            // Providers are created in the order getPackageInfo returns them, ignoring
            // ProviderInfo.initOrder, which on a device makes higher values start first.
            for (ProviderInfo info : providers) {
                ((ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance())
                        .attachInfo(this, info);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
