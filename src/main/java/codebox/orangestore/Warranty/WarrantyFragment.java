/*
 * Runs a device warranty check from a screen. Pressing Check reads the IMEI of SIM slots 0 and 1
 * by reflection, confirms a Wi-Fi or mobile connection, then hands the first IMEI to WarrantyUrl,
 * which fills the static model fields asynchronously. No callback reports the result; instead a
 * Handler reads model four seconds later. If the error flag is set, it repeats the request with
 * the second IMEI and reads again after four more seconds. printResult then turns the stored end
 * date and device name into coloured HTML appended to the labels, or shows an unregistered or
 * slow-connection message, and onDestroy drops any reads still pending.
 */
package codebox.orangestore.Warranty;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import codebox.orangestore.Helper;
import codebox.orangestore.MainActivity;
import codebox.orangestore.ProgressBar.ProgressDialog;
import codebox.orangestore.R;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A simple {@link Fragment} subclass.
 */
public class WarrantyFragment extends Fragment {
    Button Check_btn;
    TextView txt_Phone_Date, txt_Phone_Days,
            txt_Phone_Name, ValidPhone_txt , txt1 , txt2 ;
    ImageView ImageWarranty;
    /**
     * One WarrantyUrl is reused for every request; results never come back through it but through
     * the static model fields.
     */
    WarrantyUrl warrantyUrl = new WarrantyUrl();
    /**
     * HTML snippets built by printResult and appended to the matching labels by CheckText, so they
     * must be set before CheckText runs.
     */
    String txt_Phone_NameColored, txt_Phone_DaysColored
            , ValidTxtColored, txt_Phone_DateColored;
    TelephonyManager telephonyManager;
    String imeiNum1, imeiNum2;
    /**
     * Set true once slot 0 yields an IMEI; nothing in this class sets it back to false.
     */
    Boolean isHaveImei = false;
    /**
     * Built with the fragment, so the delayed result checks run on the looper of the thread that
     * created it, and onDestroy can cancel them all at once.
     */
    Handler handler = new Handler();
    /**
     * A single dialog instance is shown for each request and dismissed by the delayed checks.
     */
    ProgressDialog loadingDialog = new ProgressDialog();
    public WarrantyFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_warranty, container, false);
        // Change Main Nav Color
        ((MainActivity) getActivity()).NavColor(2);
        ((MainActivity)getActivity()).setActionBarTitle(getActivity().getResources().getString(R.string.warrenty));
        Check_btn = view.findViewById(R.id.Check);
        ImageWarranty = view.findViewById(R.id.imageWarranty);
        txt_Phone_Days = view.findViewById(R.id.PhoneValidDate_txt) ;
        txt_Phone_Date = view.findViewById(R.id.WarrantyEndDate_txt);
        txt_Phone_Name = view.findViewById(R.id.PhoneNameID_txt);
        ValidPhone_txt = view.findViewById(R.id.isValid_txt);
        txt1=view.findViewById(R.id.doyou);
        txt2=view.findViewById(R.id.doyu);
        TextView[]txt={txt_Phone_Date,txt_Phone_Days,txt_Phone_Name,ValidPhone_txt,txt_Phone_Days,txt1,txt2};
        ((MainActivity)getActivity()).CustomFont(txt);
        Button []btn={Check_btn};
        ((MainActivity)getActivity()).CustomFont(btn);
        telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        Check_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read the IMEI of both SIM slots through getDeviceId(int) via reflection
                try {

                    // getDeviceId(int) is looked up by name at run time on the manager's concrete
                    // class, so any failure to find or call it lands in the catch below and leaves
                    // the IMEIs unread.
                    Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());

                    Class<?>[] parameter = new Class[1];

                    parameter[0] = int.class;

                    Method getFirstMethod = telephonyClass.getMethod("getDeviceId", parameter);

                    Log.d("SimData", getFirstMethod.toString());

                    Object[] obParameter = new Object[1];

                    // Slot index 0 is the first SIM; the 1 set below selects the second.
                    obParameter[0] = 0;

                    imeiNum1 = (String) getFirstMethod.invoke(telephonyManager, obParameter);

                    obParameter[0] = 1;

                    imeiNum2 = (String) getFirstMethod.invoke(telephonyManager, obParameter);

                    // Only reached when both calls return without throwing, so an exception on
                    // slot 1 leaves the flag as it was even if slot 0 gave an IMEI.
                    if (imeiNum1 != null) {
                        isHaveImei = true;
                    }

                } catch (Exception e) {

                    e.printStackTrace();

                }

                if (isHaveImei){
                    if (!haveNetworkConnection()){
                        ((MainActivity)getActivity()).SnackBar(getResources().getString(R.string.sorry_no_internet_connection));
                    }else {
                        getRepsonse(imeiNum1);
                        // The reply is not awaited: after a fixed 4000 ms the runnable hides the
                        // spinner and judges success only from model's error flag, which
                        // WarrantyUrl's callbacks set.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                loadingDialog.dismissAllowingStateLoss();
                                if (model.getIsHaveErrorMessage()) {
                                    // Fallback to the same lookup with the slot 1 IMEI, read after
                                    // another 4000 ms, so a two-attempt check takes about 8
                                    // seconds before any message appears.
                                    getRepsonse(imeiNum2);
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            loadingDialog.dismissAllowingStateLoss();
                                            if (model.getIsHaveErrorMessage()) {
                                                ((MainActivity) getActivity()).SnackBar(getResources().getString(R.string.please_try_again_later));
                                            } else
                                                printResult();
                                        }
                                    }, 4 * 1000);
                                } else
                                    printResult();
                            }
                        }, 4 * 1000);
                    }
                }else if (!isHaveImei) {
                    Toast.makeText(getActivity(),R.string.phone_is_not_supported, Toast.LENGTH_LONG).show();
                }

            }
        });

        // Only when Helper reports the screen was reached from the main screen does the view take
        // focus and intercept keys.
        if (Helper.getIsStartingFromMain()) {
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Every key event is consumed: non-down actions return at once, and only a
                    // back press on its down action switches to the main screen fragment, so back
                    // never pops this fragment the usual way.
                    if (event.getAction() != KeyEvent.ACTION_DOWN)
                        return true;
                    if (keyCode == KeyEvent.KEYCODE_BACK)
                        ((MainActivity) getActivity()).FragmentViewer(R.id.nav_Main);
                    return true;
                }
            });
        }
        return view;
    }


    @Override
    public void onDestroy() {
        // the checks posted on Check must not run once this screen is gone
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Walks every network ConnectivityManager reports and returns true if any of type WIFI or
     * MOBILE is connected; any other network type counts as offline.
     */
    private boolean haveNetworkConnection() {

        boolean haveConnectedWifi = false;

        boolean haveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo[] netInfo = cm.getAllNetworkInfo();

        for (NetworkInfo ni : netInfo) {

            if (ni.getTypeName().equalsIgnoreCase("WIFI"))

                if (ni.isConnected()) {
                    haveConnectedWifi = true;
                }

            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))

                if (ni.isConnected()) {
                    haveConnectedMobile = true;
                }
        }

        return haveConnectedWifi || haveConnectedMobile;
    }

    /**
     * Wraps text in a font tag for Html.fromHtml without escaping it; the device name is
     * HTML-encoded before it is passed in.
     */
    private String getColoredSpanned(String text, String color) {
        return "<font color=" + color + ">" + text + "</font>";
    }

    /**
     * Shown when the lookup reports an error: the red UnRegistered string replaces the name
     * label's text (setText, not append) and the label is made visible.
     */
    private void setUnRegisterdTextWithRedColor(){
        String input = "<font color=" + "#ec0000" + ">" + getResources().getString(R.string.UnRegistered) + "</font>";
        // FROM_HTML_MODE_LEGACY needs API 24 (N); older devices use the one-argument fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txt_Phone_Name.setText(Html.fromHtml(input, Html.FROM_HTML_MODE_LEGACY));
        } else if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.N){
            txt_Phone_Name.setText(Html.fromHtml(input));
        }
        txt_Phone_Name.setVisibility(View.VISIBLE);
    }
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void AndroidN() {
        ValidPhone_txt.append(Html.fromHtml(ValidTxtColored, Html.FROM_HTML_MODE_LEGACY));
        txt_Phone_Days.append(Html.fromHtml(txt_Phone_DaysColored, Html.FROM_HTML_MODE_LEGACY));
        txt_Phone_Date.append(Html.fromHtml(txt_Phone_DateColored, Html.FROM_HTML_MODE_LEGACY));
        txt_Phone_Name.append(Html.fromHtml(txt_Phone_NameColored, Html.FROM_HTML_MODE_LEGACY));
    }

    public void AndroidLessThenN() {
        ValidPhone_txt.append(Html.fromHtml(ValidTxtColored));
        txt_Phone_Days.append(Html.fromHtml(txt_Phone_DaysColored));
        txt_Phone_Date.append(Html.fromHtml(txt_Phone_DateColored));
        txt_Phone_Name.append(Html.fromHtml(txt_Phone_NameColored));
    }

    /**
     * Picks the fromHtml variant by API level; the else branch covers every level below N.
     */
    void CheckText() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            AndroidN();
        } else if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.N){
            AndroidLessThenN();
        }

    }


    /**
     * Returns the whole days from endDate to startDate as a string. The millisecond gap is divided
     * by 86,400,000 with truncation toward zero: 172,800,000 ms gives "2", -86,400,000 gives "-1".
     * A null date throws inside the try, so the error string is returned instead.
     */
    public String printDifference(Date startDate, Date endDate) {
        try {
            //milliseconds

            long different = startDate.getTime() - endDate.getTime();

            long secondsInMilli = 1000;

            long minutesInMilli = secondsInMilli * 60;

            long hoursInMilli = minutesInMilli * 60;

            long daysInMilli = hoursInMilli * 24;

            long elapsedDays = different / daysInMilli;

            return Long.toString(elapsedDays);

        } catch (Exception ec) {
            ec.printStackTrace();
        }

        return getResources().getString(R.string.error_try_agin);
    }

    private void printResult() {

        if (model.getPhoneName() != null && !model.getIsHaveErrorMessage()) {
            SimpleDateFormat formatter;
            Date Endedate = null;
            Date currentDate = null;
            // Both branches use the default locale; the Arabic display-language check only changes
            // which constructor is used.
            if (Locale.getDefault().getDisplayLanguage().equals("العربية")) {

                formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            } else {
                formatter = new SimpleDateFormat("yyyy-MM-dd");
            }

            // With parsing and formatting in UTC, "today" is the current UTC date at midnight,
            // made by formatting now and parsing it back. Both dates therefore sit on UTC
            // midnights, and their gap is a whole number of days.
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

            try {

                Endedate = formatter.parse(model.getPhoneDate());

                String LocalDeviceDate = formatter.format(new Date());

                currentDate = formatter.parse(LocalDeviceDate);

                printDifference(Endedate, currentDate);

                // Strictly before: on the end date itself the two dates are equal and the device
                // is reported not valid.
                if (currentDate.before(Endedate)) {
                    ValidTxtColored = getColoredSpanned(" " + getResources().getString(R.string.valid_device), "#d6d6d6");
                } else {
                    ValidTxtColored = getColoredSpanned(" " + getResources().getString(R.string.not_Valid), "#d6d6d6");
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // A negative day count means the warranty is over and is shown as 0; for example, an
            // end date three days past gives "-3", displayed as " 0".
            if (printDifference(Endedate, currentDate).contains("-")) {
                txt_Phone_DaysColored = getColoredSpanned(" " + "0", "#d6d6d6");
            } else {
                txt_Phone_DaysColored = getColoredSpanned(" " + printDifference(Endedate, currentDate), "#d6d6d6");
            }

            // The server's device name is HTML-encoded so characters like < or & show literally
            // instead of being read as markup.
            txt_Phone_NameColored = getColoredSpanned(" " + TextUtils.htmlEncode(model.getPhoneName()), "#d6d6d6");
            txt_Phone_DateColored = getColoredSpanned(" " + formatter.format(Endedate), "#d6d6d6");

            // Hiding Check after a successful display stops another press from appending the
            // values to the labels again.
            Check_btn.setVisibility(View.INVISIBLE);

            CheckText();

            ImageWarranty.setVisibility(View.VISIBLE);
            txt_Phone_Days.setVisibility(View.VISIBLE);
            txt_Phone_Date.setVisibility(View.VISIBLE);
            txt_Phone_Name.setVisibility(View.VISIBLE);
            ValidPhone_txt.setVisibility(View.VISIBLE);

        } else if(model.getIsHaveErrorMessage()){
            setUnRegisterdTextWithRedColor();
        } else{
            Toast.makeText(getActivity(),R.string.connenction_slow, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Shows the spinner, then queues the asynchronous lookup; the outcome lands in model later and
     * is read by the delayed checks in the click handler.
     */
    private void getRepsonse(String imei){
        // no spinner is shown while the screen is stopped; the check still goes on
        if (getFragmentManager() != null && !getFragmentManager().isStateSaved()){
            loadingDialog.show(getFragmentManager(), "");
        }
        warrantyUrl.IMEI_Connection(getActivity(),imei);
    }
}
