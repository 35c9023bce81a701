package codebox.orangestore.EmailSubscribe;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import codebox.orangestore.Helper;
import codebox.orangestore.ProgressBar.ProgressDialog;
import codebox.orangestore.R;

/**
 * Subscribe screen. It sends the typed email and, once the reply arrives, shows a snackbar chosen
 * by the reply text held in DataHolder.
 */
public class EmailActivity extends AppCompatActivity {

    // Edit txt where we enter the email
    EditText editText;
    // from  xml the btn to subscribe
    Button SubScribe_btn;
    // object from progress fragment
    ProgressDialog dialog = new ProgressDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email);
        // toolbar title

        getSupportActionBar().setTitle(R.string.subscribe);
        //from xml //
        editText = findViewById(R.id.emailSubscribe);
        SubScribe_btn = findViewById(R.id.subscribe_btn);

        // custom font
        String fontPath = "fonts/DroidKufi-Regular.ttf";
        // Loading Typeface
        Typeface Cfont = Typeface.createFromAsset(getAssets(), fontPath);
        // add the font to text
        editText.setTypeface(Cfont);
        SubScribe_btn.setTypeface(Cfont);

        InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard once, when the screen is created.
        mgr.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        SubScribe_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected here; spaces or any other text are sent with the
                // request.
                if (editText.getText().toString().length() == 0) {
                    SnackBar(getResources().getString(R.string.please_enter_your_email));
                } else {
                    // class has the connection to subscribe , url and message that appear in snackbar
                    EmailUrl emailUrl = new EmailUrl();
                    emailUrl.SubScribe_Connection(EmailActivity.this, editText.getText().toString());
                    // get the Fragment Manager
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    // show the Progress Bar
                    dialog.show(fragmentManager, "about");

                    // The outcome is read from DataHolder once the reply or the failure has
                    // arrived; replies come on this thread, so none can come before this is set.
                    emailUrl.replyCheck = new Runnable() {
                        // matches() is a full-string regular-expression match, so each reply must
                        // equal its pattern as a whole, and each "." in the second pattern accepts
                        // any character.
                        public void run() {
                            // dismiss the progressBar, also while the screen is stopped
                            dialog.dismissAllowingStateLoss();

                            // check the MESSAGE to show the appropriate SnackBar
                            if (DataHolder.getMESSAGE().matches("Done !!")) {
                                SnackBar(getResources().getString(R.string.Done_subscibe));
                                // Hiding the field and the button after success stops a second
                                // submit from this screen.
                                SubScribe_btn.setVisibility(View.GONE);
                                editText.setVisibility(View.GONE);
                            } else if (DataHolder.getMESSAGE().matches("Error .. try to refresh")) {
                                SnackBar(getResources().getString(R.string.email_already_used));
                            } else if (DataHolder.getMESSAGE().matches("Provide Valid Email")) {
                                SnackBar(getResources().getString(R.string.Provide_Valid_Email));

                            } else {
                                // This branch is also reached while DataHolder still holds its
                                // starting "null" text.
                                SnackBar(getResources().getString(R.string.error_try_agin));
                            }
                        }
                    };
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // a reply that comes after this screen has gone must not reach it
        Helper.getRequestQueue(this).cancelAll(this);
        super.onDestroy();
    }

    // this method when we press the back on activity top come back to main activity
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    // this method display snack bar
    public void SnackBar(String text_display) {
        // Anchored to the activity's content root, so it shows over whatever layout is set.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), text_display, Snackbar
                .LENGTH_LONG);
        snackbar.show();
        //================  custom font in snack bar
        View view = snackbar.getView();
        // snackbar_text is the design library's message view. It is recolored to orange (255, 128,
        // 0) and given the custom font after show().
        TextView tv = view.findViewById(R.id.snackbar_text);
        tv.setTextColor(Color.rgb(255, 128, 0));
        CustomFont(tv);
    }

    // to custom the font of a text view

    public void CustomFont(TextView txt) {
        // custom font
        String fontPath = "fonts/DroidKufi-Regular.ttf";
        // Loading Typeface
        Typeface Cfont = Typeface.createFromAsset(getAssets(), fontPath);
        // The typeface is loaded from assets again on every call.
        txt.setTypeface(Cfont);
    }
}
