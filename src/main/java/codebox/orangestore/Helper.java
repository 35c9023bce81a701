/*
 * Gathers app-wide static state: the site root address, a mobile URL string, three Boolean flags
 * with getters and setters, and one lazily created Volley request queue. It also hides the system
 * bars for an activity and classifies a device as a tablet by its screen size. All of these values
 * live as long as the process and are shared by every caller.
 */
package codebox.orangestore;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class Helper {


    public static final String url = "http://shop.example";
    private static String mobileURL = "";
    /**
     * The boxed flags start as false, except ViewAtHome, which starts as true.
     */
    private static Boolean isFirstRun = false;
    private static Boolean isStartingFromMain = false;
    private static Boolean ViewAtHome = true;
    private static RequestQueue requestQueue;

    public static void fullUI(Activity activity){
        View decorView = activity.getWindow().getDecorView();
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){
            final int uiOptions = 8;
            decorView.setSystemUiVisibility(uiOptions);
        }else {
            // From KitKat on, the status and navigation bars are hidden, and immersive sticky mode
            // lets a swipe show them briefly before they hide again.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

            decorView.setSystemUiVisibility(uiOptions);
        }

    }
    public static String getMobileURL() {
        return mobileURL;
    }

    public static void setMobileURL(String mURL) {
        mobileURL = mURL;
    }

    public static Boolean getIsFirstRun() {
        return isFirstRun;
    }

    public static void setIsFirstRun(Boolean isFirstRunMethod) {
        isFirstRun = isFirstRunMethod;
    }

    public static String getUrl() {
        return url;
    }

    public static Boolean getViewIsAtHome() {
        return ViewAtHome;
    }

    public static void setViewIsAtHome(Boolean viewIsAtHome) {
        ViewAtHome = viewIsAtHome;
    }

    public static Boolean getIsStartingFromMain() {
        return isStartingFromMain;
    }

    public static void setIsStartingFromMain(Boolean isStartingFromMain) {
        Helper.isStartingFromMain = isStartingFromMain;
    }

    // One request queue for the whole app, so its dispatcher threads start only once
    public static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            // The queue is built once from the application context, so it does not keep an
            // activity alive; later calls ignore their context argument.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public static Boolean isTablet(Context context) {
        // The mask keeps only the size bits: a normal screen (2) is below large (3) and returns
        // false, while extra large (4) returns true.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


}
