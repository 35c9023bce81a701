/*
 * Builds a cancelable dialog listing one phone's specifications. onCreateDialog inflates the
 * layout and reads the thirteen values stored statically in PhoneDetailsDialogHelper. It wraps
 * each value in an HTML font tag of one fixed colour through getColoredSpanned. AndroidN or
 * AndroidLessThenN, chosen by platform version, then appends the parsed result to the matching
 * TextView. The values must be placed in PhoneDetailsDialogHelper before the dialog is shown,
 * because nothing is passed in through arguments.
 */
package codebox.orangestore.PhoneDetailsDialog;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import codebox.orangestore.MainActivity;
import codebox.orangestore.R;

public class PhoneDetailsDialog extends DialogFragment {
    /**
     * Each label keeps its own text from the layout; the value is appended after it.
     */
    private TextView DeviceName, Processor, Ram, Battery, FrontCamera, BackCamera, InternalStorage, ScreenSize, SimCount, OperatingSystem, Price, NetWorkType, AdditionalFeatures;
    /**
     * HTML strings built in onCreateDialog and read by the two append methods, so those methods
     * must run after these are filled.
     */
    private String DeviceName_colored, Processor_colored, Ram_colored, Battery_colored, FrontCamera_colored, BackCamera_colored,
            InternalStorage_colored, ScreenSize_colored, SimCount_colored, OperatingSystem_colored, Price_colored, NetWorkType_colored, AdditionalFeatures_colored;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent, because AlertDialog's setView attaches the view later.
        final View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_phone_details, null, false);

        DeviceName = view.findViewById(R.id.DeviceName_txt);
        Processor = view.findViewById(R.id.Processor_txt);
        Ram = view.findViewById(R.id.Ram_txt);
        Battery = view.findViewById(R.id.Battery_txt);
        FrontCamera = view.findViewById(R.id.FrontCamera_txt);
        BackCamera = view.findViewById(R.id.BackCamera_txt);
        InternalStorage = view.findViewById(R.id.InternalStorage_txt);
        ScreenSize = view.findViewById(R.id.ScreenSize_txt);
        SimCount = view.findViewById(R.id.SimCount_txt);
        OperatingSystem = view.findViewById(R.id.OperatingSystem_txt);
        Price = view.findViewById(R.id.Price_txt);
        NetWorkType = view.findViewById(R.id.NetWorkType_txt);
        AdditionalFeatures = view.findViewById(R.id.additionalFeatures_txt);


        // Each value gets a leading space and a trailing period, and a null value becomes the text
        // "null". Example: "4GB" becomes "<font color=#d6d6d6> 4GB.</font>", shown as " 4GB." in
        // that colour.
        DeviceName_colored =  getColoredSpanned(" " + PhoneDetailsDialogHelper.getDeviceName() + ".","#d6d6d6");
        Processor_colored = getColoredSpanned(" " + PhoneDetailsDialogHelper.getProcessor() + ".", "#d6d6d6");
        Ram_colored = getColoredSpanned(" " + PhoneDetailsDialogHelper.getRam() + ".","#d6d6d6");
        Battery_colored = getColoredSpanned(" " + PhoneDetailsDialogHelper.getBattery() + ".","#d6d6d6");
        FrontCamera_colored = getColoredSpanned(" " + PhoneDetailsDialogHelper.getFronCamera() + ".","#d6d6d6");
        BackCamera_colored = getColoredSpanned(" " + PhoneDetailsDialogHelper.getBackCamera() + ".","#d6d6d6");
        InternalStorage_colored = getColoredSpanned(" " + PhoneDetailsDialogHelper.getInternalStorage() + ".","#d6d6d6");
        ScreenSize_colored = getColoredSpanned(" " + PhoneDetailsDialogHelper.getScreenSize() + ".","#d6d6d6");
        SimCount_colored = getColoredSpanned(" " + PhoneDetailsDialogHelper.getSimNumber() + ".","#d6d6d6");
        OperatingSystem_colored = getColoredSpanned(" " + PhoneDetailsDialogHelper.getOperatingSystem() + ".","#d6d6d6");
        Price_colored = getColoredSpanned(" " + PhoneDetailsDialogHelper.getPrice() + ".", "#d6d6d6");
        NetWorkType_colored = getColoredSpanned(" " + PhoneDetailsDialogHelper.getNetWorkType() + ".","#d6d6d6");
        AdditionalFeatures_colored = getColoredSpanned(" " +PhoneDetailsDialogHelper.getAdditionalFeatures() + ".","#d6d6d6");

        // The same thirteen views are passed to the hosting MainActivity's CustomFont, and the
        // cast means the dialog must be shown from a MainActivity.
        TextView[] txtViewArray = new TextView[]{DeviceName, Processor, Ram, Battery, FrontCamera, BackCamera, InternalStorage,
                ScreenSize, SimCount, OperatingSystem, Price, NetWorkType, AdditionalFeatures};
        ((MainActivity)getActivity()).CustomFont(txtViewArray);

        // On N itself the first branch runs, so the second branch is reached only below N.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
           AndroidN();
        else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N)
            AndroidLessThenN();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setView(view);
        final AlertDialog alert = builder.create();

        // The dialog can be dismissed with back and by touching outside it.
        setCancelable(true);
        alert.setCanceledOnTouchOutside(true);
        return alert;
    }

    /**
     * The text is inserted without escaping, so any markup characters in a value are parsed as
     * HTML too.
     */
    private String getColoredSpanned(String text, String color) {
        return "<font color="+color+">"+text+"</font>";
    }

    /**
     * The two-argument fromHtml exists only from API 24, hence the annotation and the version
     * check. Legacy mode keeps the older parsing behaviour.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void AndroidN(){
        DeviceName.append(Html.fromHtml(DeviceName_colored, Html.FROM_HTML_MODE_LEGACY));
        Processor.append(Html.fromHtml(Processor_colored, Html.FROM_HTML_MODE_LEGACY));
        Ram.append(Html.fromHtml(Ram_colored, Html.FROM_HTML_MODE_LEGACY));
        Battery.append(Html.fromHtml(Battery_colored, Html.FROM_HTML_MODE_LEGACY));
        FrontCamera.append(Html.fromHtml(FrontCamera_colored, Html.FROM_HTML_MODE_LEGACY));
        BackCamera.append(Html.fromHtml(BackCamera_colored, Html.FROM_HTML_MODE_LEGACY));
        InternalStorage.append(Html.fromHtml(InternalStorage_colored, Html.FROM_HTML_MODE_LEGACY));
        ScreenSize.append(Html.fromHtml(ScreenSize_colored, Html.FROM_HTML_MODE_LEGACY));
        SimCount.append(Html.fromHtml(SimCount_colored, Html.FROM_HTML_MODE_LEGACY));
        OperatingSystem.append(Html.fromHtml(OperatingSystem_colored, Html.FROM_HTML_MODE_LEGACY));
        Price.append(Html.fromHtml(Price_colored, Html.FROM_HTML_MODE_LEGACY));
        NetWorkType.append(Html.fromHtml(NetWorkType_colored, Html.FROM_HTML_MODE_LEGACY));
        AdditionalFeatures.append(Html.fromHtml(AdditionalFeatures_colored, Html.FROM_HTML_MODE_LEGACY));
    }

    /**
     * Uses the single-argument fromHtml, which is deprecated from N but is the only form available
     * below it.
     */
    public void AndroidLessThenN(){
        DeviceName.append(Html.fromHtml(DeviceName_colored));
        Processor.append(Html.fromHtml(Processor_colored));
        Ram.append(Html.fromHtml(Ram_colored));
        Battery.append(Html.fromHtml(Battery_colored));
        FrontCamera.append(Html.fromHtml(FrontCamera_colored));
        BackCamera.append(Html.fromHtml(BackCamera_colored));
        InternalStorage.append(Html.fromHtml(InternalStorage_colored));
        ScreenSize.append(Html.fromHtml(ScreenSize_colored));
        SimCount.append(Html.fromHtml(SimCount_colored));
        OperatingSystem.append(Html.fromHtml(OperatingSystem_colored));
        Price.append(Html.fromHtml(Price_colored));
        NetWorkType.append(Html.fromHtml(NetWorkType_colored));
        AdditionalFeatures.append(Html.fromHtml(AdditionalFeatures_colored));
    }
}
