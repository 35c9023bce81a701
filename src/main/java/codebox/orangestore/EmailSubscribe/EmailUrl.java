package codebox.orangestore.EmailSubscribe;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

class EmailUrl {

    RequestQueue requestQueue;

    // sends the email to the shop and keeps its reply in DataHolder for EmailActivity
    void SubScribe_Connection(Activity activity, String email) {
        // a failed or late request must not leave an earlier attempt's reply behind
        DataHolder.setMESSAGE("null");
        requestQueue = Volley.newRequestQueue(activity);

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
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.v("Error", error.toString());
                    }
                });
        requestQueue.add(jsonObjectRequest);
    }
}
