package codebox.orangestore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shortbread.ShortbreadGenerated;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, with Robolectric as the host: starts the app through its launcher intent, or
 * a shortcut's (-Dshortcut=offers|warranty|News), against the stub shop on 127.0.0.1:-Dshop.port,
 * and prints what the screen shows. Not part of the test run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws InterruptedException {
        // These are the standard Java HTTP proxy properties; they are set before the activity
        // exists, so its first request already goes to the local port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", System.getProperty("shop.port", "8080"));
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        for (ShortcutInfo shortcut : ShortbreadGenerated.createShortcuts(context).get(0)) {
            // Calling equals on the shortcut's id against the property is null-safe: with no
            // shortcut property nothing matches and the launcher intent stays.
            if (shortcut.getId().equals(System.getProperty("shortcut"))) {
                // getIntent returns the last intent of the shortcut's stack, the MainActivity
                // intent that carries the shortbread_method extra.
                intent = shortcut.getIntent();
            }
        }
        Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // 60 rounds of idling with 50 ms sleeps give replies from background threads about 3 s to
        // be posted and run on the main looper.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        List<TextView> shown = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), shown);
        // Sorting by the y coordinate on screen orders the lines as they read down the screen;
        // List.sort is stable, so equal tops keep tree order.
        shown.sort(Comparator.comparingInt(AppLauncher::top));
        for (TextView text : shown) {
            System.out.println(text.getText());
        }
    }

    private static int top(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    private static void collect(View view, List<TextView> shown) {
        // Any TextView, buttons and edit fields included, is taken whole; only other ViewGroups
        // are descended.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            shown.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
