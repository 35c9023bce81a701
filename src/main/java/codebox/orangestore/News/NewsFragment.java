/*
 * Shows a list of news items loaded from a web service, as a single column on phones and two
 * columns on tablets. onCreateView marks the news entry in the activity's navigation, sets the
 * title, builds the list around the shared ModelList and posts the first fetchUrl call. Each
 * response or error ends in refresh, which re-runs fetchUrl while the list is empty, counting
 * retries in retryCounter. A pull-to-refresh fetches only when nothing has loaded yet.
 */
package codebox.orangestore.News;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import codebox.orangestore.Helper;
import codebox.orangestore.MainActivity;
import codebox.orangestore.Offers.CustomAdapterNews;
import codebox.orangestore.R;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    private SwipeRefreshLayout swipeRefreshLayout;
    private CustomAdapterNews adapter;
    private RecyclerView mRecyclerView;
    /**
     * Filled in place by fetchUrl and read by the adapter; whether it is empty decides what both
     * onRefresh and refresh do.
     */
    private ArrayList<Model> ModelList;
    private RecyclerView.LayoutManager mLayoutManager;
    private RequestQueue requestQueue;
    /**
     * Starts at 1 and cycles through 2, 3 and 0 back to 1 as empty results come in.
     */
    private int retryCounter=1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity)getActivity()).NavColor(5);
        View view= inflater.inflate(R.layout.fragment_news, container, false);
        ((MainActivity) getActivity()).setActionBarTitle(getActivity().getResources().getString(R.string.news));

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout_news);
        swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.black);
        mRecyclerView = view.findViewById(R.id.recyclerView_news);
        ModelList = new ArrayList<>();
        // The adapter is given the fragment manager as well as the list and context.
        adapter = new CustomAdapterNews(ModelList, getActivity(),getFragmentManager());
        mRecyclerView.setHasFixedSize(true);
        // Tablets get a two-column grid; mLayoutManager is set only on the single-column path.
        if(Helper.isTablet(getActivity())) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        } else {
            mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);
        }
        mRecyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(this);
        // Posting waits until the view is attached so the spinner shows, then starts the first
        // load.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                fetchUrl();
            }
        });
        return view;
    }

    @Override
    public void onRefresh() {
        // With rows already loaded, a pull makes no request; it stops the spinner and shows a
        // message.
        if (!ModelList.isEmpty()) {
            swipeRefreshLayout.setRefreshing(false);
            ((MainActivity) getActivity()).SnackBar(getResources().getString(R.string.data_is_refreshed));
        } else { fetchUrl(); }
    }

    public void fetchUrl(){
        swipeRefreshLayout.setRefreshing(true);
        requestQueue = Helper.getRequestQueue(getActivity());
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET,"http://shop.example/en/api/SiteData/GetNews" , new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // A missing key makes getString throw and ends the loop, leaving the items
                    // already added in place.
                    for (int i = 0; i< response.length(); i++) {
                        JSONObject obj = response.getJSONObject(i);
                        String MainTextNews = obj.getString("MainText");
                        String titleNews = obj.getString("Title");
                        String Images = "http://shop.example" + obj.getString("Image");
                        String DateString = obj.getString("Date");
                        // A new UTC formatter per item parses the leading year-month-day part of
                        // the date; parse ignores any text after it and format drops it, so the
                        // stored date is just the day.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date date = null;
                        // If parsing fails, date stays null and the raw string is kept unchanged.
                        try { date = formatter.parse(DateString);} catch (ParseException e) {e.printStackTrace();}
                        Model SM = new Model(titleNews,MainTextNews,Images,date != null ? formatter.format(date) : DateString);
                        // Inserting at i into the list that starts empty keeps the response order.
                        ModelList.add(i, SM);
                    }
                } catch (JSONException e) {e.printStackTrace();}
                // Runs even after a parse error; refresh then retries only if nothing was added.
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                refresh();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors take the same retry path as an empty response.
                swipeRefreshLayout.setRefreshing(false);
                refresh();
            }
        });
        requestQueue.add(jsonArrayRequest);
    }

    // While the list stays empty, retries the request twice, then stops until the next round
    public void refresh(){
        if (ModelList.isEmpty()) {
            try {
                if (retryCounter<3 && retryCounter != 0) {
                    retryCounter++;
                    // A failure while showing the message or spinner is caught here, so the retry
                    // request below still goes out.
                    try {
                        ((MainActivity) getActivity()).SnackBar(getResources().getString(R.string.connenction_slow));
                        swipeRefreshLayout.setRefreshing(true);
                    } catch (IllegalStateException ex) {ex.printStackTrace();} catch (NullPointerException ex) {ex.printStackTrace();}
                    // The request is only queued, so the counter check that follows runs before
                    // its answer arrives.
                    fetchUrl();
                    // After the second retry retryCounter wraps to 0. The next empty result stops the
                    // spinner and resets it to 1.
                    if(retryCounter==3){retryCounter=0;}
                } else if (retryCounter == 0) {
                    // The third empty result stops without another request; a later pull through
                    // onRefresh starts the cycle again with the counter back at 1.
                    swipeRefreshLayout.setRefreshing(false);
                    retryCounter++;
                }
            } catch (NullPointerException ex) { ex.printStackTrace(); }
        }
    }
}
