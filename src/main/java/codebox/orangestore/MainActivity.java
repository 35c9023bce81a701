/*
 * Hosts the app's screens as fragments in content_main_frame and switches them from the navigation
 * drawer, from app shortcuts and through public helpers. FragmentViewer is the one path for
 * switching: it maps a drawer item id to a fragment and title, replaces the frame, marks the item
 * checked and closes the drawer. The email item starts a separate activity instead. SnackBar and
 * CustomFont give messages and text views an orange colour and a bundled Kufi font.
 */
package codebox.orangestore;

import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import codebox.orangestore.Accessories.AccessoriesFragment;
import codebox.orangestore.EmailSubscribe.EmailActivity;
import codebox.orangestore.Main.MainFragment;
import codebox.orangestore.News.NewsFragment;
import codebox.orangestore.Offers.OffersFragment;
import codebox.orangestore.Warranty.WarrantyFragment;

import shortbread.ShortbreadGenerated;

/**
 * Hosts every screen in content_main_frame and switches them from the navigation drawer.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout drawer;
    private NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Only a fresh start shows home here; after a recreation the fragment manager restores the
        // shown fragment, and replacing it would throw that screen away.
        if (savedInstanceState == null) {
            FragmentViewer(R.id.nav_Main);
        }

        // ShortcutInfo needs API 25: publish the app shortcuts, then open the screen of the
        // shortcut this start came from, if any.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // Index 0 of createShortcuts is the enabled list; setDynamicShortcuts replaces the
            // earlier dynamic set, so running on each create adds no duplicates.
            getSystemService(ShortcutManager.class).setDynamicShortcuts(ShortbreadGenerated.createShortcuts(this).get(0));
            // Reads the launching intent's shortbread_method extra; its replace is committed after
            // the home commit above, so a shortcut's screen ends up shown.
            ShortbreadGenerated.callMethodShortcut(this);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        FragmentViewer(item.getItemId());
        return true;
    }

    // show the screen of a drawer item
    public void FragmentViewer(int itemId) {
        // fragment stays null for the email item and for any unknown id, so only the drawer
        // closes; title keeps the app name for the home screen.
        Fragment fragment = null;
        String title = getString(R.string.app_name);
        switch (itemId) {
            case R.id.nav_Main:
                fragment = new MainFragment();
                break;
            case R.id.nav_Offers:
                fragment = new OffersFragment();
                title = getString(R.string.offers);
                break;
            case R.id.nav_Warranty:
                fragment = new WarrantyFragment();
                title = getString(R.string.warrenty);
                break;
            case R.id.nav_Accessories:
                fragment = new AccessoriesFragment();
                title = getString(R.string.accessories);
                break;
            case R.id.nav_News:
                fragment = new NewsFragment();
                title = getString(R.string.news);
                break;
            case R.id.nav_Email:
                // No fragment is swapped, so the checked drawer item and the title stay as they
                // were.
                startActivity(new Intent(this, EmailActivity.class));
                break;
        }
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_main_frame, fragment)
                    .commit();
            // A shortcut start has no tap, so this call is what highlights the matching drawer
            // item.
            navigationView.setCheckedItem(itemId);
            setActionBarTitle(title);
        }
        // Runs for every id, the email item included, so the drawer does not stay open behind the
        // started activity.
        drawer.closeDrawer(GravityCompat.START);
    }

    /**
     * offers, warranty and News are the entry points that ShortbreadGenerated.callMethodShortcut
     * picks by the shortcut's extra.
     */
    public void offers() {
        FragmentViewer(R.id.nav_Offers);
    }

    public void warranty() {
        FragmentViewer(R.id.nav_Warranty);
    }

    public void News() {
        FragmentViewer(R.id.nav_News);
    }

    // mark the drawer item at this index as the current screen
    public void NavColor(int index) {
        // index is a position in the menu, counted in order, not a resource id as FragmentViewer
        // takes.
        navigationView.getMenu().getItem(index).setChecked(true);
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    // this method display snack bar
    public void SnackBar(String text_display) {
        // The snackbar is attached to the activity's content view; its text view is restyled after
        // show through the design library's snackbar_text id.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), text_display, Snackbar
                .LENGTH_LONG);
        snackbar.show();
        TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
        // rgb(255, 128, 0) is full red, half green and no blue: orange.
        tv.setTextColor(Color.rgb(255, 128, 0));
        CustomFont(tv);
    }

    // to custom the font of a text view
    public void CustomFont(TextView txt) {
        CustomFont(new TextView[]{txt});
    }

    public void CustomFont(TextView[] txt) {
        // The font is loaded from assets on every call, so each snackbar and each styled group
        // creates its own Typeface.
        Typeface Cfont = Typeface.createFromAsset(getAssets(), "fonts/DroidKufi-Regular.ttf");
        for (TextView TxtV : txt) {
            TxtV.setTypeface(Cfont);
        }
    }
}
