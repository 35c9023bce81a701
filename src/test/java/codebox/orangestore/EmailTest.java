package codebox.orangestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import codebox.orangestore.EmailSubscribe.EmailActivity;
import codebox.orangestore.ProgressBar.ProgressDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmailTest {
    private final TestShop shop = new TestShop();
    private final EmailActivity activity = Robolectric.buildActivity(EmailActivity.class).setup().get();

    public EmailTest() throws Exception {
    }

    @After
    public void stop() {
        shop.stop();
    }

    /** Subscribes this address and returns what the snackbar says 4 s later. */
    private String subscribe(String email) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.emailSubscribe)).setText(email);
        long before = shop.count("Subscribe");
        activity.findViewById(R.id.subscribe_btn).performClick();
        TestShop.waitFor(() -> shop.count("Subscribe") == before + 1);
        Thread.sleep(300);
        TestShop.idleFor(0);
        assertTrue(((ProgressDialog) activity.getSupportFragmentManager().findFragmentByTag("about")).getDialog().isShowing());
        TestShop.idleFor(4000);
        return TestShop.snackbar(activity);
    }

    @Test
    public void newAddressIsSubscribed() throws InterruptedException {
        shop.answers.put("Subscribe?email=new@shop.test", "{Message:'Done !!'}");
        assertEquals("You are subscribed", subscribe("new@shop.test"));
        assertEquals(View.GONE, activity.findViewById(R.id.emailSubscribe).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.subscribe_btn).getVisibility());
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("about"));
        assertEquals("Subscribe", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void emptyFieldAsksForAnAddressAndSendsNothing() {
        activity.findViewById(R.id.subscribe_btn).performClick();
        TestShop.idleFor(0);
        assertEquals("Please enter your email", TestShop.snackbar(activity));
        assertEquals(0, shop.requests.size());
    }

    @Test
    public void eachReplyHasItsMessageAndAFailureIsAnError() throws Exception {
        shop.answers.put("Subscribe", "{Message:'Error .. try to refresh'}");
        assertEquals("This email is already subscribed", subscribe("used@shop.test"));
        shop.answers.put("Subscribe", "{Message:'Provide Valid Email'}");
        assertEquals("Please provide a valid email", subscribe("not-an-address"));
        shop.answers.remove("Subscribe");
        assertEquals("An error occurred, try again", subscribe("used@shop.test"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.subscribe_btn).getVisibility());
    }
}
