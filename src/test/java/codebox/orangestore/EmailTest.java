/*
 * Tests the email subscription screen under Robolectric against a TestShop. The test puts reply
 * bodies into the shop's answers and, through send, sets a fresh gate future that reply completes.
 * send types an address, clicks subscribe and checks that the spinner shows. reply releases the
 * gate, waits until the spinner fragment is gone and reads the snackbar. The cases are success, an
 * empty field, each server message, a failure, a slow reply, and a reply that arrives after the
 * screen is stopped or destroyed.
 */
package codebox.orangestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import codebox.orangestore.EmailSubscribe.EmailActivity;
import codebox.orangestore.ProgressBar.ProgressDialog;

import java.util.concurrent.CompletableFuture;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EmailTest {
    private final TestShop shop = new TestShop();
    /**
     * Built in a field initialiser, so each test method gets its own EmailActivity, already
     * created, started and resumed by setup.
     */
    private final ActivityController<EmailActivity> screen = Robolectric.buildActivity(EmailActivity.class).setup();
    private final EmailActivity activity = screen.get();

    public EmailTest() throws Exception {
    }

    @After
    public void stop() {
        shop.stop();
    }

    /** Sends this address and holds the reply; the spinner shows meanwhile. */
    private void send(String email) {
        // The new future holds this request's reply until reply completes it, so the spinner can
        // be checked while the request is out.
        shop.gate = new CompletableFuture<>();
        ((EditText) activity.findViewById(R.id.emailSubscribe)).setText(email);
        activity.findViewById(R.id.subscribe_btn).performClick();
        // idleFor(0) runs the work posted on the main thread, so the spinner dialog is up before
        // the assertion.
        TestShop.idleFor(0);
        assertTrue(spinner().getDialog().isShowing());
    }

    private ProgressDialog spinner() {
        // The spinner fragment carries the tag "about"; null means it has been dismissed, which is
        // what reply waits for.
        return (ProgressDialog) activity.getSupportFragmentManager().findFragmentByTag("about");
    }

    /** Lets the held reply through and returns what the snackbar says once the spinner has gone. */
    private String reply() throws InterruptedException {
        shop.gate.complete(null);
        TestShop.waitFor(() -> spinner() == null);
        return TestShop.snackbar(activity);
    }

    private String subscribe(String email) throws InterruptedException {
        send(email);
        return reply();
    }

    @Test
    public void newAddressIsSubscribed() throws InterruptedException {
        shop.answers.put("Subscribe?email=new@shop.test", "{Message:'Done !!'}");
        // The server message 'Done !!' must appear as the snackbar text 'You are subscribed'.
        assertEquals("You are subscribed", subscribe("new@shop.test"));
        // After success the field and the button are hidden, no spinner is left and the title
        // stays Subscribe.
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
        // An empty field is rejected before any request, so the shop records none.
        assertEquals(0, shop.requests.size());
    }

    @Test
    public void eachReplyHasItsMessageAndAFailureIsAnError() throws Exception {
        // Each server message maps to its own snackbar text, although the addresses differ only in
        // the answer put here.
        shop.answers.put("Subscribe", "{Message:'Error .. try to refresh'}");
        assertEquals("This email is already subscribed", subscribe("used@shop.test"));
        shop.answers.put("Subscribe", "{Message:'Provide Valid Email'}");
        assertEquals("Please provide a valid email", subscribe("not-an-address"));
        shop.answers.remove("Subscribe");
        // With the answer removed the request fails; SubScribe_Connection resets the message to
        // "null" first, so the earlier reply is not shown again and the generic error appears,
        // with the button left visible.
        assertEquals("An error occurred, try again", subscribe("used@shop.test"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.subscribe_btn).getVisibility());
    }

    @Test
    public void aReplyAfterFourSecondsIsStillShown() throws InterruptedException {
        shop.answers.put("Subscribe", "{Message:'Done !!'}");
        send("slow@shop.test");
        // Five seconds pass with the spinner still up, and the late reply is still turned into its
        // message.
        TestShop.idleFor(5000);
        assertTrue(spinner().getDialog().isShowing());
        assertEquals("You are subscribed", reply());
    }

    @Test
    public void leavingTheScreenBeforeTheReplyKeepsTheAppRunning() throws InterruptedException {
        shop.answers.put("Subscribe", "{Message:'Provide Valid Email'}");
        send("away@");
        // The reply arrives while the activity is stopped, and its snackbar is read before resume.
        screen.pause().saveInstanceState(new Bundle()).stop();
        String shown = reply();
        screen.start().resume();
        assertEquals("Please provide a valid email", shown);

        send("gone@shop.test");
        // Destroyed before the reply, the test only checks that the request reached the shop and
        // that running the looper past the reply's arrival throws nothing.
        screen.pause().stop().destroy();
        shop.gate.complete(null);
        TestShop.waitFor(() -> shop.count("gone@") == 1);
        Thread.sleep(300);
        TestShop.idleFor(5000);
    }
}
