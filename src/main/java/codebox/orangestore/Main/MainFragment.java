package codebox.orangestore.Main;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import codebox.orangestore.Accessories.AccessoriesFragment;
import codebox.orangestore.DetailOffers.DetailOffersActivity;
import codebox.orangestore.Helper;
import codebox.orangestore.MainActivity;
import codebox.orangestore.MobilePhone.MobilePhoneFragment;
import codebox.orangestore.R;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen. It loads the offer with the highest Id into the main card and sends category
 * buttons to the phone or accessory lists.
 */
public class MainFragment extends Fragment implements View.OnClickListener {

    private RequestQueue requestQueue;
    /**
     * Stays null until a response row's Title is read, and check() treats null as no connection.
     */
    String Internet_Check;
    // define the ImageView that display the image --> form main offers
    private ImageView MainOfferImage;
    // define the TextView that display the Title offers -->form main offers
    private TextView MainOfferTxtView;
    private ProgressBar progressBarMain;
    private ScrollView scrollViewMain;
    private Button CAT_sony, Cat_Iphone, Cat_Alcatel, Cat_htc, Cat_Lenovo, Cat_asus, Cat_Tplink, Cat_huawei, CaT_Nokia, error_connection_btn, Cat_samsung, Cat_accessories, Cat_lg;
    private TextView product_txt, last_txt;
    private TextView error_connection_txt;
    Handler handler;

    /**
     * The casts to MainActivity require this fragment to be hosted there; any other host throws
     * ClassCastException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // get the ImageView from main offers
        MainOfferImage = view.findViewById(R.id.MainOffers_img_ID);
        // get the card view for Main Offers
        CardView cardView_main = view.findViewById(R.id.card_view_main);

        progressBarMain = view.findViewById(R.id.progressBar_main);
        scrollViewMain = view.findViewById(R.id.scrollViewid);
        // get product label
        product_txt = view.findViewById(R.id.product_txt);
        // last news label
        last_txt = view.findViewById(R.id.last_news_txt);

        // get the TextView from main offers
        MainOfferTxtView = view.findViewById(R.id.MainOffers_title);
        // the check warranty btn
        Button warranty_btn = view.findViewById(R.id.Check_warrenty_btn);
        // the error connection
        error_connection_txt = view.findViewById(R.id.TXT_error_connection);
        // the error connection btn
        error_connection_btn = view.findViewById(R.id.BTN_error_connection);

        // get the product categories
        // catecory accessories
        Cat_accessories = view.findViewById(R.id.CAT_accessories);
        Cat_samsung = view.findViewById(R.id.Samsung_Btn_Cat);
        Cat_huawei = view.findViewById(R.id.Huawei_Btn_Cat);
        Cat_Alcatel = view.findViewById(R.id.Alcatel_Btn_Cat);
        Cat_Iphone = view.findViewById(R.id.Iphone_Btn_Cat);
        Cat_htc = view.findViewById(R.id.Htc_Btn_Cat);
        Cat_Lenovo = view.findViewById(R.id.Lenovo_Btn_Cat);
        Cat_lg = view.findViewById(R.id.Lg_Btn_Cat);
        CAT_sony = view.findViewById(R.id.Sony_Btn_Cat);
        Cat_asus = view.findViewById(R.id.Asus_Btn_Cat);
        Cat_Tplink = view.findViewById(R.id.Tplink_Btn_Cat);
        CaT_Nokia = view.findViewById(R.id.Nokia_Btn_Cat);

        progressBarMain.setVisibility(View.VISIBLE);

        // The request runs asynchronously, so the listeners and fonts below are set before any
        // response arrives. The check() timer started after them shows the error controls if
        // nothing was parsed within 5 seconds.
        fetchUrl();

        // btn listener
        warranty_btn.setOnClickListener(this);
        CaT_Nokia.setOnClickListener(this);
        Cat_Iphone.setOnClickListener(this);
        Cat_huawei.setOnClickListener(this);
        Cat_samsung.setOnClickListener(this);
        Cat_Alcatel.setOnClickListener(this);
        CAT_sony.setOnClickListener(this);
        Cat_htc.setOnClickListener(this);
        Cat_Lenovo.setOnClickListener(this);
        Cat_lg.setOnClickListener(this);
        Cat_asus.setOnClickListener(this);
        Cat_accessories.setOnClickListener(this);
        Cat_Tplink.setOnClickListener(this);
        // Main offers title and image listener
        cardView_main.setOnClickListener(this);
        // error connection
        error_connection_btn.setOnClickListener(this);

        // use method to custom all buttons
        Button[] btn = {CaT_Nokia, Cat_Iphone, Cat_huawei, Cat_samsung, Cat_Alcatel, CAT_sony, Cat_htc, Cat_Lenovo, Cat_lg, Cat_asus, Cat_Tplink, error_connection_btn, Cat_accessories};
        ((MainActivity) getActivity()).CustomFont(btn);

        // use method to custom all textViews
        TextView[] txt = {error_connection_txt, MainOfferTxtView, product_txt, last_txt};
        ((MainActivity) getActivity()).CustomFont(txt);

        // check f there we have the internet connection
        check();

        // custom the progress bar color
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Before Lollipop the indeterminate drawable is tinted through a DrawableCompat
            // wrapper; from Lollipop on, a SRC_IN color filter recolors it directly.
            Drawable wrapDrawable = DrawableCompat.wrap(progressBarMain.getIndeterminateDrawable());
            DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(getContext(), R.color.nav));
            progressBarMain.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
        } else {
            progressBarMain.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.nav), PorterDuff.Mode.SRC_IN);
        }
        return view;
    }

    //==========================   Method onCreateView  ==========================//


    @Override
    public void onClick(View v) {
        // app name is the default when open the app not from main (any click in this fragment it mean the fragmet we in it not main , so the default app name)
        Fragment fragment = null;
        // set mobitel URl to empty , we need to call it in the phone fragment where we apply the search url products , cases
        Helper.setMobileURL("");
        // The mobile URL was just reset to empty, so only the phone brand cases below set a value;
        // warranty, the offer card, accessories and retry leave it empty. The title stays the app
        // name unless a case replaces it.
        String title = getResources().getString(R.string.app_name);
        // now , normal , and all the time , we declare the title of activity in main activity , and because the change of each fragment (we replace) ,,, we dont need to create another string value

        switch (v.getId()) {
            // MainActivity performs this navigation itself. fragment stays null, so no transaction
            // or title change happens below.
            case R.id.Check_warrenty_btn:
                ((MainActivity) getActivity()).FragmentViewer(R.id.nav_Warranty);
                title = getResources().getString(R.string.warrenty);
                Helper.setIsStartingFromMain(true);
                break;

            case R.id.card_view_main:
                // go to Node Offers but we have to change the vaule of string to (Model class  to fecth and show the message in pageData )
                // start activity from fragment
                codebox.orangestore.DetailOffers.Model.setIsOffers(true);
                codebox.orangestore.DetailOffers.Model.setTitle(codebox.orangestore.Main.Model.Title);
                codebox.orangestore.DetailOffers.Model.setIntroducedBy(codebox.orangestore.Main.Model.IntroducedBy);
                codebox.orangestore.DetailOffers.Model.setVisitsCount(codebox.orangestore.Main.Model.VisitsCount);
                codebox.orangestore.DetailOffers.Model.setEndDate(codebox.orangestore.Main.Model.EndDate);
                codebox.orangestore.DetailOffers.Model.setStartDate(codebox.orangestore.Main.Model.StartDate);
                codebox.orangestore.DetailOffers.Model.setIntro(codebox.orangestore.Main.Model.Intro);
                codebox.orangestore.DetailOffers.Model.setImage(codebox.orangestore.Main.Model.Image);
                codebox.orangestore.DetailOffers.Model.setMainText(codebox.orangestore.Main.Model.MainText);
                codebox.orangestore.DetailOffers.Model.setHighlitedText(codebox.orangestore.Main.Model.HighlitedText);
                codebox.orangestore.DetailOffers.Model.setConclusion(codebox.orangestore.Main.Model.Conclusion);
                // create an activity
                Intent intent = new Intent(getActivity(), DetailOffersActivity.class);
                // start it
                startActivity(intent);
                // close the color of drawer navigation
                Helper.setViewIsAtHome(false);
                // close the activity form main , when i click the back view from offers the color return to the default color of navigation view , because the intent way is normal and we dont the activity main , so here a problem appear , the solve it we create the boolean ,,, when click offers ==> true...  when click back from offers ==> false ,,, and here i used --->
                // any way we change the boolean value back to false
                codebox.orangestore.DetailOffers.Model.setIsOffers(false);
                break;

            case R.id.Samsung_Btn_Cat:
                Helper.setMobileURL("Samsung");
                title = getResources().getString(R.string.samsung);
                fragment = new MobilePhoneFragment();
                break;

            case R.id.Iphone_Btn_Cat:
                Helper.setMobileURL("iphone");
                // get the instance of resource to use it for the title by String file (string of bar name)
                title = getResources().getString(R.string.iphone);
                // create the object form the class that we link to in this btn
                fragment = new MobilePhoneFragment();
                break;

            case R.id.Alcatel_Btn_Cat:
                Helper.setMobileURL("Alcatel");
                title = getResources().getString(R.string.Alcatel);
                fragment = new MobilePhoneFragment();
                break;

            case R.id.Lenovo_Btn_Cat:
                Helper.setMobileURL("Linovo");
                title = getResources().getString(R.string.lenovo);
                fragment = new MobilePhoneFragment();
                break;

            case R.id.Asus_Btn_Cat:
                Helper.setMobileURL("asus");
                title = getResources().getString(R.string.asus);
                fragment = new MobilePhoneFragment();
                break;

            case R.id.Tplink_Btn_Cat:
                Helper.setMobileURL("Tplink");
                title = getResources().getString(R.string.tplink);
                fragment = new MobilePhoneFragment();
                break;

            case R.id.Lg_Btn_Cat:
                Helper.setMobileURL("Lg");
                title = getResources().getString(R.string.LG);
                fragment = new MobilePhoneFragment();
                break;

            case R.id.Huawei_Btn_Cat:
                Helper.setMobileURL("huawei");
                title = getResources().getString(R.string.Huawei);
                fragment = new MobilePhoneFragment();
                break;

            case R.id.Nokia_Btn_Cat:
                Helper.setMobileURL("Nokia");
                title = getResources().getString(R.string.Nokia);
                fragment = new MobilePhoneFragment();
                break;

            case R.id.Sony_Btn_Cat:
                Helper.setMobileURL("sony");
                title = getResources().getString(R.string.sony);
                fragment = new MobilePhoneFragment();
                break;

            case R.id.Htc_Btn_Cat:
                Helper.setMobileURL("htc");
                title = getResources().getString(R.string.htc);
                fragment = new MobilePhoneFragment();
                break;

            // Accessories set no mobile URL, so it stays empty.
            case R.id.CAT_accessories:
                title = getResources().getString(R.string.accessories);
                fragment = new AccessoriesFragment();
                break;

            // A failed retry reaches check() again through the error listener. This is the last
            // case, so fragment stays null and no transaction follows.
            case R.id.BTN_error_connection:
                fetchUrl();
                error_connection_txt.setVisibility(View.INVISIBLE);
                error_connection_btn.setVisibility(View.INVISIBLE);
                progressBarMain.setVisibility(View.VISIBLE);

        }

        // Only the category cases set a fragment. addToBackStack lets back return to this screen,
        // and the action bar title changes only when a fragment was shown.
        if (fragment != null) {
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction()
                    .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                    .replace(R.id.content_main_frame, fragment)
                    .addToBackStack(null)
                    .commit();
            // here we replace the title of app name , to any name we want
            if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("" + title);
            }
        }


    }
//===================   OnClick event

    // mehod to Fecth the URL of main offers
    public void fetchUrl() {
        // The app's one request queue serves every call, including each retry.
        requestQueue = Helper.getRequestQueue(getActivity());
        // step 1 : get the json array and pass the nessesary items in Volley
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
                Request.Method.GET,
                "http://shop.example/en/api/SiteData/GetOffers",
                new Response.Listener<JSONArray>() {
                    //======================    start responsing   =======================//
                    @Override
                    public void onResponse(JSONArray response) {
                        // LastID starts at 0, so rows with an Id of 0 or less are never selected.
                        // If no row is higher, the position kept in Model from before is used (0
                        // at first).
                        int LastID = 0;
                        JSONObject obj = null;
                        // An empty array draws nothing and leaves Internet_Check null, so the
                        // progress bar stays until check() shows the error controls.
                        try {

                            //====================  to get the lastId and i pass it to model class ================//
                            for (int i = 0; i < response.length(); i++) {
                                // The loop keeps the index of the highest Id seen so far and
                                // redraws the card from that row on every pass. For Ids 3, 7, 5
                                // the position becomes 0, then 1, and stays 1, so the card ends on
                                // the row with Id 7.
                                obj = response.getJSONObject(i);
                                // Id arrives as a string. Non-numeric text throws
                                // NumberFormatException, an IllegalArgumentException caught below,
                                // which stops the loop.
                                int id = Integer.parseInt(obj.getString("Id"));

                                // Strict greater-than: when Ids are equal, the earlier row keeps
                                // the position.
                                if (id > LastID) {
                                    LastID = id;
                                    // The position is static in Model, so it carries over between
                                    // fetches.
                                    Model.setPostion(i);
                                }

                                // put the last item that have attribute in page there
                                obj = response.getJSONObject(Model.getPostion());
                                String title = obj.getString("Title");
                                // Any parsed row marks success for check(), so the error controls
                                // no longer appear after this.
                                Internet_Check = obj.getString("Title");
                                // Image is a path relative to the site host.
                                String ImageUrl = "http://shop.example" + obj.getString("Image");
                                String IntroducedBy = obj.getString("IntroducedBy");
                                String StartDate = obj.getString("StartDate");
                                String EndDate = obj.getString("EndDate");
                                String Intro = obj.getString("Intro");
                                String MainText = obj.getString("MainText");
                                String HighlitedText = obj.getString("HighlitedText");
                                String Conclusion = obj.getString("Conclusion");
                                String VisitsCount = obj.getString("VisitsCount");
                                // Object of Model
                                Model model = new Model(title, ImageUrl, IntroducedBy, StartDate, EndDate, Intro, MainText, HighlitedText, Conclusion, VisitsCount);

                                //  load the image there
                                Glide.with(getActivity())
                                        .load(ImageUrl)
                                        .into(MainOfferImage);


                                // The Model built above has already overwritten the static offer
                                // fields that the card click copies.
                                scrollViewMain.setVisibility(View.VISIBLE);
                                progressBarMain.setVisibility(View.INVISIBLE);
                                error_connection_txt.setVisibility(View.INVISIBLE);
                                error_connection_btn.setVisibility(View.INVISIBLE);
                                // set Title of main offers
                                MainOfferTxtView.setText(title);
                                // custom the font of text
                                ((MainActivity) getActivity()).CustomFont(MainOfferTxtView);
                            }

                        } catch (NullPointerException e) {
                            // A failure on any row stops the loop. The card keeps what earlier
                            // rows drew, and the progress bar stays visible if no row got this
                            // far.
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    //======================    ends responsing   =======================//
                }, new Response.ErrorListener() {
            // Any Volley failure is treated as a lost connection. check() shows the error controls
            // 5 seconds later unless a response was already parsed.
            @Override
            public void onErrorResponse(VolleyError error) {
                // if error occors it mean we dont have connection to internet
                check();
            }
        });
        // Step 2 which form the end , and we need it to work , add the request above to the object of Queue
        requestQueue.add(jsonArrayRequest);
    }

    // method to check if the connection not connect 5 second appear the error connection message
    void check() {
        // Created on the main thread here, so the delayed Runnable runs there and may touch views.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    handler = new Handler();

                                    // Once any row has been parsed, Internet_Check is never
                                    // cleared, so after a first success this never shows the error
                                    // controls.
                                    if (Internet_Check == null) {
                                        try {
                                            error_connection_txt.setVisibility(View.VISIBLE);
                                            error_connection_btn.setVisibility(View.VISIBLE);
                                            progressBarMain.setVisibility(View.INVISIBLE);
                                        } catch (NullPointerException ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            }
                , 5000);
    }
}
