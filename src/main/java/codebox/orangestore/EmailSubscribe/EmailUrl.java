package codebox.orangestore.EmailSubscribe;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import codebox.orangestore.Helper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

class EmailUrl {

    RequestQueue requestQueue;
    // EmailActivity's check of the reply, run once the reply or the failure has arrived
    Runnable replyCheck;

    // sends the email to the shop and keeps its reply in DataHolder for EmailActivity
    void SubScribe_Connection(Activity activity, String email) {
        // a failed or late request must not leave an earlier attempt's reply behind
        DataHolder.setMESSAGE("null");
        requestQueue = Helper.getRequestQueue(activity);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                "http://shop.example/en/api/SiteData/Subscribe?email=" + Uri.encode(email),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            DataHolder.setMESSAGE(response.getString("Message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        replyCheck.run();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.v("Error", error.toString());
                        replyCheck.run();
                    }
                });
        // the activity cancels its requests when it is destroyed
        jsonObjectRequest.setTag(activity);
        requestQueue.add(jsonObjectRequest);
    }
}
