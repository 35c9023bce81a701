/*
 * Drives the main activity under Robolectric against a TestShop that answers every list. One test
 * checks that each drawer entry puts its fragment in the content frame, sets the action bar title
 * and checks its menu item, and that the email entry starts EmailActivity instead. The other test
 * launches the activity with each generated shortcut's intent to see the matching screen, then
 * reads back the dynamic shortcuts the system holds.
 */
package codebox.orangestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;

import codebox.orangestore.Accessories.AccessoriesFragment;
import codebox.orangestore.EmailSubscribe.EmailActivity;
import codebox.orangestore.Main.MainFragment;
import codebox.orangestore.News.NewsFragment;
import codebox.orangestore.Offers.OffersFragment;
import codebox.orangestore.Warranty.WarrantyFragment;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shortbread.ShortbreadGenerated;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Built with each test instance, so every test gets its own server and proxy port; opening it
     * can throw IOException, hence the constructor's throws clause.
     */
    private final TestShop shop = TestShop.open();

    public MainActivityTest() throws Exception {
    }

    @After
    public void stop() {
        shop.stop();
    }

    /**
     * Whatever fragment sits in the main content frame, or null if there is none.
     */
    static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_main_frame);
    }

    static String title(MainActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void drawerOpensEachScreenWithItsTitleAndMarksIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(screen(activity) instanceof MainFragment);
        assertEquals("Orange Store", title(activity));

        NavigationView drawer = activity.findViewById(R.id.nav_view);
        Object[][] items = {{R.id.nav_Offers, OffersFragment.class, "Offers"},
                {R.id.nav_Warranty, WarrantyFragment.class, "Warranty"},
                {R.id.nav_Accessories, AccessoriesFragment.class, "Accessories"},
                {R.id.nav_News, NewsFragment.class, "News"},
                {R.id.nav_Main, MainFragment.class, "Orange Store"}};
        // Main comes last, so the loop also checks going back from another screen to the start
        // screen.
        for (Object[] item : items) {
            drawer.getMenu().performIdentifierAction((Integer) item[0], 0);
            // Runs the main looper's pending work without moving its clock, so the fragment swap
            // is done before the asserts.
            TestShop.idleFor(0);
            assertEquals(item[1], screen(activity).getClass());
            assertEquals(item[2], title(activity));
            assertTrue(drawer.getMenu().findItem((Integer) item[0]).isChecked());
        }

        // Email opens an activity rather than a fragment, so the started intent is read from the
        // activity's shadow.
        drawer.getMenu().performIdentifierAction(R.id.nav_Email, 0);
        assertEquals(EmailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shortcutsArePublishedAndOpenTheirScreens() {
        Object[][] shortcuts = {{"offers", OffersFragment.class, "Offers"},
                {"warranty", WarrantyFragment.class, "Warranty"},
                {"News", NewsFragment.class, "News"}};
        for (Object[] shortcut : shortcuts) {
            Intent intent = null;
            // createShortcuts returns lists of shortcuts and only the first list is searched; ids
            // match case-sensitively, as with "News" next to "offers".
            for (ShortcutInfo info : ShortbreadGenerated.createShortcuts(RuntimeEnvironment.getApplication()).get(0)) {
                if (info.getId().equals(shortcut[0])) {
                    intent = info.getIntent();
                }
            }
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            assertEquals(shortcut[1], screen(activity).getClass());
            assertEquals(shortcut[2], title(activity));
        }

        // A TreeMap makes the check independent of HashMap order; uppercase sorts before
        // lowercase, so News comes ahead of offers and warranty.
        Map<String, String> published = new HashMap<>();
        for (ShortcutInfo info : RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            published.put(info.getId(), info.getShortLabel().toString());
        }
        assertEquals("{News=News, offers=Offers, warranty=Warranty}", new TreeMap<>(published).toString());
    }
}
