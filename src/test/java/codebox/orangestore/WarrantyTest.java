/*
 * Runs the warranty check end to end under Robolectric: each case sets the phone's IMEIs per SIM
 * slot, opens the warranty screen, taps Check, and lets a TestShop answer the IMEI request through
 * the http proxy. The shop holds only the IMEI answers given in the constructor, so UNKNOWN gets
 * 404. Tests step the main looper's clock past the 4 s wait and then read the result texts, the
 * snackbar or a toast. answer must follow check, since it counts the requests that check's tap
 * starts.
 */
package codebox.orangestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.View;

import codebox.orangestore.ProgressBar.ProgressDialog;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WarrantyTest {
    /**
     * Slot order matters: check puts the first IMEI in slot 0, and the tests expect the second to
     * be asked about only if the first goes unanswered.
     */
    private static final String RUNNING = "356938035643809", ENDED = "490154203237518", UNKNOWN = "111111111111111",
            ENDS_TODAY = "353918057192453";
    /**
     * A bare shop rather than TestShop.open(), so only the IMEI answers below exist.
     */
    private final TestShop shop = new TestShop();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> screen;
    private MainActivity activity;
    private boolean online = true;

    public WarrantyTest() throws Exception {
        shop.answers.put("CheckDeviceImeI?imei=" + RUNNING, "{DeviceName:'Galaxy S24',EndDate:'2031-05-01T00:00:00'}");
        shop.answers.put("CheckDeviceImeI?imei=" + ENDED, "{DeviceName:'Nova 9',EndDate:'2024-01-15T00:00:00'}");
        // The end date is today's UTC date, taken when the test instance is built, so this
        // warranty runs out on the day of the check.
        shop.answers.put("CheckDeviceImeI?imei=" + ENDS_TODAY, "{DeviceName:'Nova 9',EndDate:'" + LocalDate.now(ZoneOffset.UTC) + "T00:00:00'}");
    }

    @Before
    public void phone() {
        // Granted before each test so that reading the phone's IMEIs is allowed.
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
    }

    /** Robolectric's networks lack the type names that a device gives. */
    private void network(boolean connected) {
        for (NetworkInfo info : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            shadowOf(info).setConnectionStatus(connected);
        }
    }

    @After
    public void stop() {
        shop.stop();
    }

    /** Opens the warranty screen on a phone with these IMEIs and taps Check. */
    private void check(String... imeis) {
        for (int slot = 0; slot < imeis.length; slot++) {
            // One call per slot, so check(A, B) puts A in slot 0 and B in slot 1.
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(slot, imeis[slot]);
        }
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        activity = screen.get();
        activity.FragmentViewer(R.id.nav_Warranty);
        // Commits the fragment swap so that the Check button exists when it is clicked.
        TestShop.idleFor(0);
        network(online);
        activity.findViewById(R.id.Check).performClick();
    }

    /** Waits for the shop's answer on this IMEI while the spinner shows, then lets the 4 s pass. */
    private void answer(String imei) throws InterruptedException {
        TestShop.waitFor(() -> shop.count("imei=" + imei) == 1);
        // The real sleep gives the response time to reach the app's network threads and be posted
        // to the main looper; idleFor(0) then runs what was posted without advancing the clock, so
        // the spinner must still be up.
        Thread.sleep(300);
        TestShop.idleFor(0);
        assertTrue(spinner().getDialog().isShowing());
        TestShop.idleFor(4000);
    }

    private ProgressDialog spinner() {
        // Returns the first ProgressDialog the fragment manager holds, or null once it is gone,
        // which the tests read as the spinner having closed.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ProgressDialog) {
                return (ProgressDialog) fragment;
            }
        }
        return null;
    }

    private String shown(int id) {
        assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        return TestShop.text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void runningWarrantyShowsPhoneEndDateAndDaysLeft() throws InterruptedException {
        check(RUNNING, UNKNOWN);
        answer(RUNNING);
        assertNull(spinner());
        assertEquals("Device: Galaxy S24", shown(R.id.PhoneNameID_txt));
        assertEquals("End date: 2031-05-01", shown(R.id.WarrantyEndDate_txt));
        assertEquals("State: Valid", shown(R.id.isValid_txt));
        // Days from today in UTC to the end date; 30 days before the end date, for example, this
        // gives 30.
        long days = ChronoUnit.DAYS.between(LocalDate.now(ZoneOffset.UTC), LocalDate.of(2031, 5, 1));
        assertEquals("Days left: " + days, shown(R.id.PhoneValidDate_txt));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageWarranty).getVisibility());
        // Slot 0 was answered, so slot 1's IMEI was never asked for.
        assertEquals(0, shop.count("imei=" + UNKNOWN));
    }

    @Test
    public void endedWarrantyShowsNotValidAndNoDays() throws InterruptedException {
        check(ENDED, UNKNOWN);
        answer(ENDED);
        assertEquals("State: Not valid", shown(R.id.isValid_txt));
        assertEquals("Days left: 0", shown(R.id.PhoneValidDate_txt));

        // A second activity on the same shop; its IMEIs differ from the first round's, so answer's
        // count of 1 still holds.
        check(ENDS_TODAY, UNKNOWN);
        answer(ENDS_TODAY);
        assertEquals("State: Not valid", shown(R.id.isValid_txt));
        assertEquals("Days left: 0", shown(R.id.PhoneValidDate_txt));
    }

    @Test
    public void leavingDuringTheWaitKeepsTheAppRunning() throws InterruptedException {
        check(UNKNOWN, RUNNING);
        TestShop.waitFor(() -> shop.count("imei=" + UNKNOWN) == 1);
        Thread.sleep(300);
        // The activity is stopped while UNKNOWN's request is still out; the 4 s wait then runs out
        // and the fallback request for RUNNING goes out while it is stopped.
        screen.pause().saveInstanceState(new Bundle()).stop();
        TestShop.idleFor(4000);
        TestShop.waitFor(() -> shop.count("imei=" + RUNNING) == 1);
        Thread.sleep(300);
        TestShop.idleFor(4000);
        screen.start().resume();
        assertNull(spinner());
        assertEquals("Device: Galaxy S24", shown(R.id.PhoneNameID_txt));

        check(RUNNING, UNKNOWN);
        TestShop.waitFor(() -> shop.count("imei=" + RUNNING) == 2);
        // Cancels the spinner and leaves the warranty screen before the wait ends; there is no
        // assertion, so the test passes as long as the delayed work throws nothing.
        spinner().getDialog().cancel();
        activity.FragmentViewer(R.id.nav_Main);
        TestShop.idleFor(4000);
    }

    @Test
    public void unknownFirstImeiFallsBackToTheSecond() throws InterruptedException {
        check(UNKNOWN, RUNNING);
        answer(UNKNOWN);
        answer(RUNNING);
        assertNull(spinner());
        assertEquals("Device: Galaxy S24", shown(R.id.PhoneNameID_txt));
    }

    @Test
    public void neitherImeiKnownSaysTryLater() throws InterruptedException {
        check(RUNNING, UNKNOWN);
        answer(RUNNING);
        // From here every request gets 404, including ENDED's, which had an answer.
        shop.answers.clear();
        check(UNKNOWN, ENDED);
        answer(UNKNOWN);
        answer(ENDED);
        // Both slots failed, so the app asks for a retry and the device name stays hidden.
        assertEquals("Please try again later", TestShop.snackbar(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.PhoneNameID_txt).getVisibility());
    }

    @Test
    public void checkNeedsAnImeiAndANetwork() {
        // No IMEI has been set in this test, so the tap meets the unsupported phone case.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.FragmentViewer(R.id.nav_Warranty);
        TestShop.idleFor(0);
        activity.findViewById(R.id.Check).performClick();
        assertEquals("This phone is not supported", ShadowToast.getTextOfLatestToast());

        online = false;
        check(RUNNING);
        TestShop.idleFor(0);
        assertEquals("Sorry, no internet connection", TestShop.snackbar(activity));
        assertEquals(0, shop.count("CheckDeviceImeI"));
    }
}
