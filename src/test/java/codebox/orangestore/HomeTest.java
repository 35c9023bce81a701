/*
 * Tests MainActivity's home screen under Robolectric against a TestShop, covering the offer card,
 * the category buttons with back navigation, the offer detail screen, and recovery when the shop
 * is unreachable. start builds the activity and waits until the card's scroll view turns visible,
 * which marks the home data as loaded. assertShowsOffer is also used by ListsTest. It checks each
 * detail field against the title-plus-suffix pattern of the shop's offers, and checks that the
 * detail screen requests the offer image itself.
 */
package codebox.orangestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import codebox.orangestore.Accessories.AccessoriesFragment;
import codebox.orangestore.DetailOffers.DetailOffersActivity;
import codebox.orangestore.Main.MainFragment;
import codebox.orangestore.MobilePhone.MobilePhoneFragment;
import codebox.orangestore.Warranty.WarrantyFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * JUnit builds a new instance for each test method, so each test opens its own shop, and stop
     * closes it afterwards.
     */
    private final TestShop shop = TestShop.open();
    private MainActivity activity;

    public HomeTest() throws Exception {
    }

    @After
    public void stop() {
        shop.stop();
    }

    private void start() throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForCard();
    }

    private void waitForCard() throws InterruptedException {
        // A visible scroll view means the home data has arrived; the error test expects it
        // INVISIBLE.
        TestShop.waitFor(() -> activity.findViewById(R.id.scrollViewid).getVisibility() == View.VISIBLE);
    }

    private void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Runs the work that the back key posts before the screen is checked.
        TestShop.idleFor(0);
    }

    @Test
    public void cardShowsTheOfferWithTheHighestId() throws InterruptedException {
        start();
        // The card must show the offer with the highest id, 7, titled Holiday bundle, and request
        // its image /i/7.png.
        assertEquals("Holiday bundle", TestShop.text(activity.getWindow().getDecorView(), R.id.MainOffers_title));
        // The loading spinner is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar_main).getVisibility());
        TestShop.waitFor(() -> shop.count("/i/7.png") > 0);
    }

    /** Opens the detail screen that this intent starts and checks that it shows every field of the offer. */
    static void assertShowsOffer(TestShop shop, Intent intent, int id, String title) throws InterruptedException {
        // Counting image requests first lets the last check prove that this detail screen fetched
        // the image itself and did not just reuse the card's earlier request.
        long images = shop.count("/i/" + id + ".png");
        View screen = Robolectric.buildActivity(DetailOffersActivity.class, intent).setup().get().getWindow().getDecorView();
        assertEquals(title, TestShop.text(screen, R.id.detail_title));
        // Expected texts are the layout's label followed by the appended field; for example, id 7
        // gives "Visits: 7".
        assertEquals("Introduced by: " + title + " by", TestShop.text(screen, R.id.detail_introduced_by));
        assertEquals("Start date: " + title + " start", TestShop.text(screen, R.id.detail_start_date));
        assertEquals("End date: " + title + " end", TestShop.text(screen, R.id.detail_end_date));
        assertEquals("Visits: " + id, TestShop.text(screen, R.id.detail_visits));
        assertEquals(title + " intro", TestShop.text(screen, R.id.detail_intro));
        assertEquals(title + " main", TestShop.text(screen, R.id.detail_main_text));
        assertEquals(title + " highlight", TestShop.text(screen, R.id.detail_highlighted_text));
        assertEquals(title + " conclusion", TestShop.text(screen, R.id.detail_conclusion));
        TestShop.waitFor(() -> shop.count("/i/" + id + ".png") > images);
    }

    @Test
    public void cardOpensTheOfferWithEveryField() throws InterruptedException {
        start();
        // Robolectric records the started intent rather than running it, so shadowOf fetches the
        // intent and assertShowsOffer builds the detail activity from it.
        activity.findViewById(R.id.card_view_main).performClick();
        assertShowsOffer(shop, shadowOf(activity).getNextStartedActivity(), 7, "Holiday bundle");
    }

    @Test
    public void buttonsOpenTheirScreensAndBackReturnsHome() throws InterruptedException {
        start();
        Object[][] buttons = {{R.id.Samsung_Btn_Cat, "type=Samsung", "Samsung"}, {R.id.Iphone_Btn_Cat, "type=iphone", "iPhone"},
                {R.id.Alcatel_Btn_Cat, "type=Alcatel", "Alcatel"}, {R.id.Lenovo_Btn_Cat, "type=Linovo", "Lenovo"},
                {R.id.Asus_Btn_Cat, "type=asus", "Asus"}, {R.id.Tplink_Btn_Cat, "type=Tplink", "TP-Link"},
                {R.id.Lg_Btn_Cat, "type=Lg", "LG"}, {R.id.Huawei_Btn_Cat, "type=huawei", "Huawei"},
                {R.id.Nokia_Btn_Cat, "type=Nokia", "Nokia"}, {R.id.Sony_Btn_Cat, "type=sony", "Sony"},
                {R.id.Htc_Btn_Cat, "type=htc", "HTC"}, {R.id.CAT_accessories, "GetAccessories", "Accessories"},
                {R.id.Check_warrenty_btn, "", "Warranty"}};
        // Rows 0 to 10 are phone brands, all MobilePhoneFragment; Math.max(0, i - 10) gives 0 for
        // them, 1 for accessories at i = 11 and 2 for warranty at i = 12.
        Class<?>[] screens = {MobilePhoneFragment.class, AccessoriesFragment.class, WarrantyFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            Object[] button = buttons[i];
            long before = shop.count((String) button[1]);
            activity.findViewById((Integer) button[0]).performClick();
            // A button is done once the shop's count for its URL part rises; warranty's empty part
            // fetches nothing, so the "" check lets it pass at once.
            TestShop.waitFor(() -> shop.count((String) button[1]) > before || "".equals(button[1]));
            assertEquals(screens[Math.max(0, i - 10)], MainActivityTest.screen(activity).getClass());
            assertEquals(button[2], MainActivityTest.title(activity));
            // Back must return to MainFragment titled Orange Store, and the card must be visible
            // again before the next button.
            back();
            assertTrue(MainActivityTest.screen(activity) instanceof MainFragment);
            assertEquals("Orange Store", MainActivityTest.title(activity));
            waitForCard();
        }
    }

    @Test
    public void unreachableShopShowsRetryWhichFetchesAgain() throws Exception {
        // With the shop down, five seconds let the failed request show the error text and retry
        // button while the content stays hidden.
        shop.down();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestShop.idleFor(5000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.TXT_error_connection).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.BTN_error_connection).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.scrollViewid).getVisibility());

        // Retry on the same activity, with no rebuild, must fetch again and reach the card.
        shop.up();
        activity.findViewById(R.id.BTN_error_connection).performClick();
        waitForCard();
        assertEquals("Holiday bundle", TestShop.text(activity.getWindow().getDecorView(), R.id.MainOffers_title));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.BTN_error_connection).getVisibility());
    }
}
