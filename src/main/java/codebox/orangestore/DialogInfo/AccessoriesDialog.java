/*
 * Builds a cancelable alert dialog whose only content is a text view showing the description last
 * stored in DialogHelper. The text is wrapped in a grey font tag, parsed as HTML with the overload
 * that suits the device's API level, and appended to the view after the activity applies its
 * custom font.
 */
package codebox.orangestore.DialogInfo;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import codebox.orangestore.MainActivity;
import codebox.orangestore.R;

public class AccessoriesDialog extends DialogFragment {

    private TextView Description;
    private String Description_colored;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //get layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        //inflate and set the layout for the dialog
        View view = inflater.inflate(R.layout.dialog_accessories, null, false);
        Description = view.findViewById(R.id.description_txt);

        // For a stored description "Blue case" this yields <font color=#d6d6d6> Blue case.</font>,
        // and a null stored value shows as the word null.
        Description_colored = getColoredSpanned(" "+DialogHelper.getDescription() + ".", "#d6d6d6");

        TextView[] txtViewArray = {Description};
        ((MainActivity) getActivity()).CustomFont(txtViewArray);

        //appending the text
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            AndroidN();
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            AndroidLessThenN();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(view);

        AlertDialog alert = builder.create();
        //the dialog is cancelable, also by touching outside
        setCancelable(true);
        alert.setCanceledOnTouchOutside(true);
        return alert;

    }

    /**
     * The text goes into the markup unescaped, so any tags it contains are parsed as HTML as well.
     */
    private String getColoredSpanned(String text, String color) {
        return "<font color=" + color + ">" + text + "</font>";
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void AndroidN() {
        // append keeps any text the layout already placed in the view.
        Description.append(Html.fromHtml(Description_colored, Html.FROM_HTML_MODE_LEGACY));
    }

    public void AndroidLessThenN() {
        Description.append(Html.fromHtml(Description_colored));
    }

}
