/*
 * Builds the offer detail screen from the static fields of Model, which must be filled before this
 * activity starts. Glide loads the image, and each text view is filled from one field. Title,
 * intro, main, highlighted and conclusion replace the view's text. Introduced-by, the dates and
 * visits are appended, so any text the layout puts first, such as a label, stays in front.
 */
package codebox.orangestore.DetailOffers;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import codebox.orangestore.R;

import com.bumptech.glide.Glide;

/**
 * Shows the offer held in the static fields of Model.
 */
public class DetailOffersActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_offers);
        // getSupportActionBar is used without a check, so this activity's theme must give it an
        // action bar.
        getSupportActionBar().setTitle(R.string.offers);

        Glide.with(this).load(Model.Image).into((ImageView) findViewById(R.id.detail_image));
        ((TextView) findViewById(R.id.detail_title)).setText(Model.Title);
        ((TextView) findViewById(R.id.detail_introduced_by)).append(Model.IntroducedBy);
        ((TextView) findViewById(R.id.detail_start_date)).append(Model.StartDate);
        ((TextView) findViewById(R.id.detail_end_date)).append(Model.EndDate);
        ((TextView) findViewById(R.id.detail_visits)).append(Model.VisitsCount);
        ((TextView) findViewById(R.id.detail_intro)).setText(Model.Intro);
        ((TextView) findViewById(R.id.detail_main_text)).setText(Model.MainText);
        ((TextView) findViewById(R.id.detail_highlighted_text)).setText(Model.HighlitedText);
        ((TextView) findViewById(R.id.detail_conclusion)).setText(Model.Conclusion);
    }
}
