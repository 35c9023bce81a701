package codebox.orangestore;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

/**
 * The tests' own shop on 127.0.0.1, set as the JVM's http proxy. It answers an API call from the
 * JSON given for "Name?query" or, failing that, for "Name"; anything else gets 404.
 */
class TestShop {
    final Map<String, String> answers = new ConcurrentHashMap<>();
    final List<String> requests = new CopyOnWriteArrayList<>();
    /** Each answer waits until this is complete. */
    volatile CompletableFuture<Void> gate = CompletableFuture.completedFuture(null);
    private final HttpServer server;

    static final String OFFERS = "[" + offer(3, "Summer sale") + "," + offer(7, "Holiday bundle") + ","
            + offer(5, "Back to school") + "]";
    static final String PHONES = "[" + phone("Galaxy A55") + "," + phone("Galaxy S24") + "]";
    static final String ACCESSORIES = "[{Name:'Earbuds',Description:'Earbuds with a case',Image:'/i/e.png'},"
            + "{Name:'Phone case',Description:'A clear case',Image:'/i/c.png'}]";
    static final String NEWS = "[{Title:'New branch',MainText:'A branch opens downtown.',Image:'/i/n.png',"
            + "Date:'2026-11-30T09:00:00'},{Title:'Repairs',MainText:'Repairs in a day.',Image:'/i/r.png',"
            + "Date:'2026-10-15T23:30:00'}]";

    static String offer(int id, String title) {
        return String.format("{Id:'%d',Title:'%2$s',Image:'/i/%1$d.png',IntroducedBy:'%2$s by',StartDate:'%2$s start',"
                + "EndDate:'%2$s end',Intro:'%2$s intro',MainText:'%2$s main',HighlitedText:'%2$s highlight',"
                + "Conclusion:'%2$s conclusion',VisitsCount:'%1$d'}", id, title);
    }

    static String phone(String name) {
        return String.format("{Name:'%1$s',Image:'/i/p.png',Processor:'%1$s cpu',Ram:'%1$s ram',Battery:'%1$s battery',"
                + "FrontCamera:'%1$s front',BackCamera:'%1$s back',InternalStorage:'%1$s storage',ScreenSize:'%1$s screen',"
                + "SimCount:'%1$s sims',OperatingSystem:'%1$s os',Price:'%1$s price',"
                + "AdditionalFeatures:'%1$s features',NetworkType:'%1$s network'}", name);
    }

    /** A shop that answers every list. */
    static TestShop open() throws IOException {
        TestShop shop = new TestShop();
        shop.answers.put("GetOffers", OFFERS);
        shop.answers.put("GetProducts", PHONES);
        shop.answers.put("GetAccessories", ACCESSORIES);
        shop.answers.put("GetNews", NEWS);
        return shop;
    }

    TestShop() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getQuery();
            requests.add(query == null ? path : path + "?" + query);
            gate.join();
            String name = path.substring(path.lastIndexOf('/') + 1);
            String body = answers.getOrDefault(name + "?" + query, answers.get(name));
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Glide outlives each test's app, and a load cut off by the last test would hold its key.
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        // Robolectric clears the main looper between tests, which can drop the last test's answer and
        // leave its request open in the app's one queue, so each test's app gets a new queue.
        ReflectionHelpers.setStaticField(Helper.class, "requestQueue", null);
        System.setProperty("http.proxyHost", "127.0.0.1");
        up();
    }

    void up() {
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    void down() throws IOException {
        try (ServerSocket unused = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(unused.getLocalPort()));
        }
    }

    void stop() {
        gate.complete(null);
        server.stop(0);
    }

    long count(String request) {
        return requests.stream().filter(r -> r.contains(request)).count();
    }

    /** Lets the main looper and its clock run while the shop answers, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idleFor(25);
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Volley's dispatcher threads alive in this JVM. */
    static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().startsWith("com.android.volley.")).count();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String snackbar(Activity activity) {
        return text(activity.findViewById(android.R.id.content), R.id.snackbar_text);
    }

    /** Touches the row at this position of a list, for a tap or, held, a long press. */
    static void touchRow(RecyclerView list, int position, boolean hold) {
        View row = list.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold) {
            idleFor(ViewConfiguration.getLongPressTimeout() + 100);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
