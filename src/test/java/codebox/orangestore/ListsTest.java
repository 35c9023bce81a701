/*
 * Tests the list screens for phones, accessories, offers and news, reached from home buttons or
 * the drawer, against a TestShop opened per test. open and openFromDrawer build MainActivity, show
 * a screen and wait until its RecyclerView has the expected row count. dialog returns the view
 * tree of the details dialog, which is found by the empty tag. Beyond row content and details, the
 * tests check retries after an empty answer, check that destroying the activity stops retries, and
 * use volleyThreads to check that a screen starts no extra Volley threads.
 */
package codebox.orangestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import codebox.orangestore.MobilePhone.MobilePhoneFragment;

import java.util.concurrent.CompletableFuture;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    private final TestShop shop = TestShop.open();
    private MainActivity activity;
    /**
     * The Volley thread count from before a screen is opened, compared afterwards.
     */
    private long threads;

    public ListsTest() throws Exception {
    }

    @After
    public void stop() {
        shop.stop();
    }

    /** Opens a screen from home and waits for its list to show this many rows. */
    private RecyclerView open(int button, int list, int rows) throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestShop.waitFor(() -> activity.findViewById(R.id.scrollViewid).getVisibility() == View.VISIBLE);
        activity.findViewById(button).performClick();
        // The list can be null until the fragment's view is attached, so it is checked before the
        // cast.
        TestShop.waitFor(() -> activity.findViewById(list) != null
                && ((RecyclerView) activity.findViewById(list)).getChildCount() == rows);
        return activity.findViewById(list);
    }

    private RecyclerView openFromDrawer(int item, int list, int rows) throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        threads = TestShop.volleyThreads();
        // Calls the same method a drawer tap reaches, without waiting for the home card first.
        activity.FragmentViewer(item);
        TestShop.waitFor(() -> activity.findViewById(list) != null
                && ((RecyclerView) activity.findViewById(list)).getChildCount() == rows);
        return activity.findViewById(list);
    }

    private View dialog() {
        // The detail dialogs use the empty tag ""; their views live in the dialog's own window, so
        // they are read from its decor view and not from the activity's.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("");
        return dialog.getDialog().getWindow().getDecorView();
    }

    @Test
    public void phoneRowOpensItsDetails() throws InterruptedException {
        RecyclerView list = open(R.id.Samsung_Btn_Cat, R.id.recyclerView_mobile, 2);
        assertEquals("Galaxy A55", TestShop.text(list.getChildAt(0), R.id.Mobile_title));
        // The list's product image must be fetched exactly once.
        TestShop.waitFor(() -> shop.count("/i/p.png") == 1);

        // false gives a tap and true a long press; tapping row 1, Galaxy S24, opens its
        // specification dialog.
        TestShop.touchRow(list, 1, false);
        View details = dialog();
        // Each field reads as its label, the device name plus a field suffix, and a full stop.
        assertEquals("Device: Galaxy S24.", TestShop.text(details, R.id.DeviceName_txt));
        assertEquals("Processor: Galaxy S24 cpu.", TestShop.text(details, R.id.Processor_txt));
        assertEquals("RAM: Galaxy S24 ram.", TestShop.text(details, R.id.Ram_txt));
        assertEquals("Battery: Galaxy S24 battery.", TestShop.text(details, R.id.Battery_txt));
        assertEquals("Front camera: Galaxy S24 front.", TestShop.text(details, R.id.FrontCamera_txt));
        assertEquals("Back camera: Galaxy S24 back.", TestShop.text(details, R.id.BackCamera_txt));
        assertEquals("Internal storage: Galaxy S24 storage.", TestShop.text(details, R.id.InternalStorage_txt));
        assertEquals("Screen size: Galaxy S24 screen.", TestShop.text(details, R.id.ScreenSize_txt));
        assertEquals("SIM count: Galaxy S24 sims.", TestShop.text(details, R.id.SimCount_txt));
        assertEquals("Operating system: Galaxy S24 os.", TestShop.text(details, R.id.OperatingSystem_txt));
        assertEquals("Price: Galaxy S24 price.", TestShop.text(details, R.id.Price_txt));
        assertEquals("Network type: Galaxy S24 network.", TestShop.text(details, R.id.NetWorkType_txt));
        assertEquals("Additional features: Galaxy S24 features.", TestShop.text(details, R.id.additionalFeatures_txt));
    }

    @Test
    public void pullWithRowsShownSaysRefreshedWithoutFetching() throws InterruptedException {
        open(R.id.Samsung_Btn_Cat, R.id.recyclerView_mobile, 2);
        ((MobilePhoneFragment) MainActivityTest.screen(activity)).onRefresh();
        TestShop.idleFor(0);
        assertEquals("The data is refreshed", TestShop.snackbar(activity));
        assertEquals(1, shop.count("GetProducts"));
    }

    @Test
    public void emptyAnswerIsRetriedTwiceThenTheSpinnerStops() throws InterruptedException {
        shop.answers.put("GetProducts", "[]");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestShop.waitFor(() -> activity.findViewById(R.id.scrollViewid).getVisibility() == View.VISIBLE);
        threads = TestShop.volleyThreads();
        activity.findViewById(R.id.Sony_Btn_Cat).performClick();
        TestShop.idleFor(0);
        SwipeRefreshLayout spinner = activity.findViewById(R.id.swipe_refresh_layout_mobile);
        // An empty answer "[]" is fetched three times in all, the first try and two retries, and
        // then the refresh spinner stops.
        TestShop.waitFor(() -> shop.count("GetProducts") == 3 && !spinner.isRefreshing());
        // The sleep and the extra idle give any fourth request time to show up before the counts
        // are checked again.
        Thread.sleep(300);
        TestShop.idleFor(0);
        assertEquals(3, shop.count("GetProducts"));
        assertFalse(spinner.isRefreshing());
        assertEquals("The connection is slow, trying again", TestShop.snackbar(activity));
        // The retries must leave the Volley thread count as it was before the screen opened.
        assertEquals(threads, TestShop.volleyThreads());
    }

    @Test
    public void closingTheAppBeforeAFailedOrEmptyAnswerStopsItsRetries() throws InterruptedException {
        shop.answers.put("GetProducts", "[]");
        // GetProducts answers empty and GetAccessories has no answer, so one list meets an empty
        // reply and the other a failure.
        shop.answers.remove("GetAccessories");
        Object[][] lists = {{R.id.Sony_Btn_Cat, "GetProducts"}, {R.id.CAT_accessories, "GetAccessories"}};
        for (Object[] list : lists) {
            ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
            TestShop.waitFor(() -> screen.get().findViewById(R.id.scrollViewid).getVisibility() == View.VISIBLE);
            // The gate holds the reply so the activity can be destroyed while the request is out.
            shop.gate = new CompletableFuture<>();
            screen.get().findViewById((Integer) list[0]).performClick();
            TestShop.idleFor(0);
            screen.pause().stop().destroy();
            shop.gate.complete(null);
            // After the shop has seen the request, 300 ms plus idling give a retry time to happen;
            // the count must still be 1.
            TestShop.waitFor(() -> shop.count((String) list[1]) == 1);
            Thread.sleep(300);
            TestShop.idleFor(0);
            assertEquals(1, shop.count((String) list[1]));
        }
    }

    @Test
    public void accessoryLongPressShowsItsDescription() throws InterruptedException {
        RecyclerView list = open(R.id.CAT_accessories, R.id.recyclerView_accessories, 2);
        // Row 1 is the phone case; a long press on it opens its description dialog.
        assertEquals("Phone case", TestShop.text(list.getChildAt(1), R.id.Mobile_title));
        TestShop.touchRow(list, 1, true);
        assertEquals("A clear case.", TestShop.text(dialog(), R.id.description_txt));
    }

    @Test
    public void offerRowOpensThatOffer() throws InterruptedException {
        // Offers come from the drawer with three rows, Summer sale first and Back to school last;
        // tapping row 0 opens the offer with id 3.
        RecyclerView list = openFromDrawer(R.id.nav_Offers, R.id.recyclerView_mobile, 3);
        assertEquals("Summer sale", TestShop.text(list.getChildAt(0), R.id.Mobile_title));
        assertEquals("Back to school", TestShop.text(list.getChildAt(2), R.id.Mobile_title));
        TestShop.touchRow(list, 0, false);
        HomeTest.assertShowsOffer(shop, shadowOf(activity).getNextStartedActivity(), 3, "Summer sale");
    }

    @Test
    public void newsRowsShowTheDayAndInfoOpensTheText() throws InterruptedException {
        RecyclerView list = openFromDrawer(R.id.nav_News, R.id.recyclerView_news, 2);
        assertEquals("New branch", TestShop.text(list.getChildAt(0), R.id.title_news));
        // Each news row shows only the day of its date, such as 2026-11-30.
        assertEquals("2026-11-30", TestShop.text(list.getChildAt(0), R.id.dateText_news));
        assertEquals("2026-10-15", TestShop.text(list.getChildAt(1), R.id.dateText_news));
        // Opening News must not add Volley threads.
        assertEquals(threads, TestShop.volleyThreads());
        // The info button inside row 1, not the row itself, opens the dialog with the item's text.
        list.getChildAt(1).findViewById(R.id.info_news).performClick();
        TestShop.idleFor(0);
        assertEquals("Repairs in a day..", TestShop.text(dialog(), R.id.description_txt));
    }
}
