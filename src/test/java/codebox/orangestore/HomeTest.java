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
        TestShop.waitFor(() -> activity.findViewById(R.id.scrollViewid).getVisibility() == View.VISIBLE);
    }

    private void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestShop.idleFor(0);
    }

    @Test
    public void cardShowsTheOfferWithTheHighestId() throws InterruptedException {
        start();
        assertEquals("Holiday bundle", TestShop.text(activity.getWindow().getDecorView(), R.id.MainOffers_title));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar_main).getVisibility());
        TestShop.waitFor(() -> shop.count("/i/7.png") > 0);
    }

    @Test
    public void cardOpensTheOfferWithEveryField() throws InterruptedException {
        start();
        activity.findViewById(R.id.card_view_main).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        long images = shop.count("/i/7.png");
        DetailOffersActivity detail = Robolectric.buildActivity(DetailOffersActivity.class, intent).setup().get();
        View screen = detail.getWindow().getDecorView();
        assertEquals("Holiday bundle", TestShop.text(screen, R.id.detail_title));
        assertEquals("Introduced by: Holiday bundle by", TestShop.text(screen, R.id.detail_introduced_by));
        assertEquals("Start date: Holiday bundle start", TestShop.text(screen, R.id.detail_start_date));
        assertEquals("End date: Holiday bundle end", TestShop.text(screen, R.id.detail_end_date));
        assertEquals("Visits: 7", TestShop.text(screen, R.id.detail_visits));
        assertEquals("Holiday bundle intro", TestShop.text(screen, R.id.detail_intro));
        assertEquals("Holiday bundle main", TestShop.text(screen, R.id.detail_main_text));
        assertEquals("Holiday bundle highlight", TestShop.text(screen, R.id.detail_highlighted_text));
        assertEquals("Holiday bundle conclusion", TestShop.text(screen, R.id.detail_conclusion));
        TestShop.waitFor(() -> shop.count("/i/7.png") > images);
    }

    @Test
    public void buttonsOpenTheirScreensAndBackReturnsHome() throws InterruptedException {
        start();
        Object[][] brands = {{R.id.Samsung_Btn_Cat, "Samsung", "Samsung"}, {R.id.Iphone_Btn_Cat, "iphone", "iPhone"},
                {R.id.Alcatel_Btn_Cat, "Alcatel", "Alcatel"}, {R.id.Lenovo_Btn_Cat, "Linovo", "Lenovo"},
                {R.id.Asus_Btn_Cat, "asus", "Asus"}, {R.id.Tplink_Btn_Cat, "Tplink", "TP-Link"},
                {R.id.Lg_Btn_Cat, "Lg", "LG"}, {R.id.Huawei_Btn_Cat, "huawei", "Huawei"},
                {R.id.Nokia_Btn_Cat, "Nokia", "Nokia"}, {R.id.Sony_Btn_Cat, "sony", "Sony"},
                {R.id.Htc_Btn_Cat, "htc", "HTC"}};
        for (Object[] brand : brands) {
            activity.findViewById((Integer) brand[0]).performClick();
            TestShop.waitFor(() -> shop.count("GetProducts?page=1&type=" + brand[1]) == 1);
            assertTrue(MainActivityTest.screen(activity) instanceof MobilePhoneFragment);
            assertEquals(brand[2], MainActivityTest.title(activity));
            back();
            assertTrue(MainActivityTest.screen(activity) instanceof MainFragment);
            assertEquals("Orange Store", MainActivityTest.title(activity));
            waitForCard();
        }

        activity.findViewById(R.id.CAT_accessories).performClick();
        TestShop.idleFor(0);
        assertTrue(MainActivityTest.screen(activity) instanceof AccessoriesFragment);
        assertEquals("Accessories", MainActivityTest.title(activity));
        back();
        assertTrue(MainActivityTest.screen(activity) instanceof MainFragment);
        waitForCard();

        activity.findViewById(R.id.Check_warrenty_btn).performClick();
        TestShop.idleFor(0);
        assertTrue(MainActivityTest.screen(activity) instanceof WarrantyFragment);
        assertEquals("Warranty", MainActivityTest.title(activity));
        back();
        assertTrue(MainActivityTest.screen(activity) instanceof MainFragment);
    }

    @Test
    public void unreachableShopShowsRetryWhichFetchesAgain() throws Exception {
        shop.down();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestShop.idleFor(5000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.TXT_error_connection).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.BTN_error_connection).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.scrollViewid).getVisibility());

        shop.up();
        activity.findViewById(R.id.BTN_error_connection).performClick();
        waitForCard();
        assertEquals("Holiday bundle", TestShop.text(activity.getWindow().getDecorView(), R.id.MainOffers_title));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.BTN_error_connection).getVisibility());
    }
}
