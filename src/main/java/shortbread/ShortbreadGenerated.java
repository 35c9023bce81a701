/*
 * Builds three launcher shortcuts that each open MainActivity with a "shortbread_method" extra
 * naming an action, then reads that extra back on the running MainActivity to call the matching
 * method. The two methods share only these extra strings, so each value compared in
 * callMethodShortcut must match the one put into its shortcut exactly, including the capital N of
 * "News".
 */
package shortbread;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;

import codebox.orangestore.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ShortcutInfo and Icon need API 25 or newer, and this class does not check the level itself.
 */
@SuppressLint({"NewApi", "ResourceType"})
public final class ShortbreadGenerated {
    public static List<List<ShortcutInfo>> createShortcuts(Context context) {
        List<ShortcutInfo> enabledShortcuts = new ArrayList();
        List<ShortcutInfo> disabledShortcuts = new ArrayList();
        // addParentStack puts MainActivity's declared parents under it, so Back from a shortcut
        // goes through them rather than straight out of the app.
        enabledShortcuts.add(new ShortcutInfo.Builder(context, "offers").setShortLabel(context.getString(codebox.orangestore.R.string.offers)).setIcon(Icon.createWithResource(context, codebox.orangestore.R.drawable.ic_add_shopping_cart_black_24px)).setIntents(TaskStackBuilder.create(context).addParentStack(MainActivity.class).addNextIntent(new Intent(context, MainActivity.class).setAction("android.intent.action.VIEW").putExtra("shortbread_method", "offers")).getIntents()).setRank(1).build());
        enabledShortcuts.add(new ShortcutInfo.Builder(context, "warranty").setShortLabel(context.getString(codebox.orangestore.R.string.warrenty)).setIcon(Icon.createWithResource(context, codebox.orangestore.R.drawable.ic_verified_user_black_24dp)).setIntents(TaskStackBuilder.create(context).addParentStack(MainActivity.class).addNextIntent(new Intent(context, MainActivity.class).setAction("android.intent.action.VIEW").putExtra("shortbread_method", "warranty")).getIntents()).setRank(3).build());
        // The launcher orders shortcuts by rank (offers 1, News 2, warranty 3), not by the order
        // they are added.
        enabledShortcuts.add(new ShortcutInfo.Builder(context, "News").setShortLabel(context.getString(codebox.orangestore.R.string.news)).setIcon(Icon.createWithResource(context, codebox.orangestore.R.drawable.ic_whatshot_black_24dp)).setIntents(TaskStackBuilder.create(context).addParentStack(MainActivity.class).addNextIntent(new Intent(context, MainActivity.class).setAction("android.intent.action.VIEW").putExtra("shortbread_method", "News")).getIntents()).setRank(2).build());
        // The second list, the disabled shortcuts, is always empty here.
        return Arrays.asList(new List[]{enabledShortcuts, disabledShortcuts});
    }

    // All three checks read the same extra, so at most one method runs, and a non-MainActivity or
    // an intent without the extra gets no call.
    public static void callMethodShortcut(Activity activity) {
        if (activity instanceof MainActivity) {
            if ("offers".equals(activity.getIntent().getStringExtra("shortbread_method"))) {
                ((MainActivity) activity).offers();
            }
            if ("warranty".equals(activity.getIntent().getStringExtra("shortbread_method"))) {
                ((MainActivity) activity).warranty();
            }
            if ("News".equals(activity.getIntent().getStringExtra("shortbread_method"))) {
                ((MainActivity) activity).News();
            }
        }
    }
}
