/*
 * Sends one GET lookup per IMEI to the store's device-check endpoint through the app's shared
 * Volley queue. The outcome is not returned but recorded in the static model fields, so callers
 * must wait and then read model.
 */
package codebox.orangestore.Warranty;

import android.app.Activity;
import android.util.Log;

import codebox.orangestore.Helper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

class WarrantyUrl {

    RequestQueue requestQueue;
    /**
     * The IMEI is appended to the query string unencoded; Volley calls the listeners later, so
     * this method returns before model changes.
     */
    void IMEI_Connection(Activity activity, String Imei) {
        requestQueue = Helper.getRequestQueue(activity);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                "http://shop.example/en/api/SiteData/CheckDeviceImeI?imei="+Imei,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Both keys must be present: a missing one makes getString throw and
                            // sets the error flag, and PhoneDate may already hold the new end date
                            // by then.
                            model.setPhoneDate(response.getString("EndDate"));
                            model.setPhoneName(response.getString("DeviceName"));
                            model.setIsHaveErrorMessage(false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            model.setIsHaveErrorMessage(true);
                        }
                    }

                },
               new Response.ErrorListener() {
                   @Override
                   public void onErrorResponse(VolleyError error) {
                       Log.v("Error", error.toString());
                       // Network failures, timeouts and HTTP error statuses all arrive here and
                       // mark the lookup failed.
                       model.setIsHaveErrorMessage(true);
                   }
               });
        // Add the request to the RequestQueue.
        requestQueue.add(jsonObjectRequest);

    }
}
