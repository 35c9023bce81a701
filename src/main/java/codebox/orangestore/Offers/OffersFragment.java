/*
 * Shows a list of store offers fetched as a JSON array over HTTP with Volley, in one column or,
 * when Helper.isTablet is true, two. onCreateView wires the views and posts the first fetchUrl
 * call. fetchUrl appends parsed OffersModel rows to OffersList, which the adapter shares, and
 * always ends by calling refresh. refresh requests again while the list is still empty, bounded by
 * retryCounter. Tapping or long-pressing a row copies that offer into Model's static setters and
 * opens DetailOffersActivity.
 */
package codebox.orangestore.Offers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import codebox.orangestore.DetailOffers.DetailOffersActivity;
import codebox.orangestore.DetailOffers.Model;
import codebox.orangestore.Helper;
import codebox.orangestore.MainActivity;
import codebox.orangestore.R;
import codebox.orangestore.RecyclerItemClickListener;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OffersFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    // retry counter used by refresh()
    private int retryCounter = 1;
    /**
     * Set only on the phone path; the tablet branch passes a GridLayoutManager straight to the
     * RecyclerView.
     */
    private RecyclerView.LayoutManager mLayoutManager;
    private RequestQueue requestQueue;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Backing list handed to CustomAdapterOffers by reference, so adding rows here and then
     * calling notifyDataSetChanged is how the list on screen updates. Whether it is empty decides
     * what onRefresh and refresh do.
     */
    private ArrayList<OffersModel> OffersList;
    private CustomAdapterOffers adapter;


    public OffersFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // If a NullPointerException is thrown before inflation finishes, null is returned; if it
        // is thrown later, the partly wired view is still returned.
        View view = null;
        try {
            view = inflater.inflate(R.layout.fragment_offers, container, false);
            ((MainActivity) getActivity()).NavColor(1);

            ((MainActivity) getActivity()).setActionBarTitle(getActivity().getResources().getString(R.string.offers));

            mRecyclerView = view.findViewById(R.id.recyclerView_mobile);
            OffersList = new ArrayList<>();

            swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout_Offers);
            swipeRefreshLayout.setColorSchemeResources(R.color.orange,
                    R.color.black);

            adapter = new CustomAdapterOffers(OffersList, getActivity());

            mRecyclerView = view.findViewById(R.id.recyclerView_mobile);
            adapter = new CustomAdapterOffers(OffersList, getActivity());
            mRecyclerView.setHasFixedSize(true);
            // Tablets get a two-column grid, other devices a vertical list.
            if (Helper.isTablet(getActivity())) {
                mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            } else {
                mLayoutManager = new LinearLayoutManager(getActivity());
                mRecyclerView.setLayoutManager(mLayoutManager);
            }
            mRecyclerView.setAdapter(adapter);

            swipeRefreshLayout.setOnRefreshListener(this);
            mRecyclerView.addOnItemTouchListener(
                    new RecyclerItemClickListener(getActivity(), mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // The chosen offer is handed over through Model's static setters, with
                            // the offers flag set to true, rather than through Intent extras.
                            // Every setter must run before startActivity. The position indexes
                            // OffersList directly because the adapter shows that same list.
                            Model.setIsOffers(true);
                            Model.setTitle(OffersList.get(position).Title);
                            Model.setIntroducedBy(OffersList.get(position).IntroducedBy);
                            Model.setVisitsCount(OffersList.get(position).VisitsCount);
                            Model.setEndDate(OffersList.get(position).EndDate);
                            Model.setStartDate(OffersList.get(position).StartDate);
                            Model.setIntro(OffersList.get(position).Intro);
                            Model.setImage(OffersList.get(position).Image);
                            Model.setMainText(OffersList.get(position).MainText);
                            Model.setHighlitedText(OffersList.get(position).HighlitedText);
                            Model.setConclusion(OffersList.get(position).Conclusion);

                            startActivity(new Intent(getActivity(), DetailOffersActivity.class));
                        }

                        @Override
                        public void onItemLongClick(View view, int position) {
                            // A long press takes exactly the same path as a normal tap.
                            Model.setIsOffers(true);
                            Model.setTitle(OffersList.get(position).Title);
                            Model.setIntroducedBy(OffersList.get(position).IntroducedBy);
                            Model.setVisitsCount(OffersList.get(position).VisitsCount);
                            Model.setEndDate(OffersList.get(position).EndDate);
                            Model.setStartDate(OffersList.get(position).StartDate);
                            Model.setIntro(OffersList.get(position).Intro);
                            Model.setImage(OffersList.get(position).Image);
                            Model.setMainText(OffersList.get(position).MainText);
                            Model.setHighlitedText(OffersList.get(position).HighlitedText);
                            Model.setConclusion(OffersList.get(position).Conclusion);
                            startActivity(new Intent(getActivity(), DetailOffersActivity.class));
                        }
                    })
            );
            // Posting defers the first load until the layout is attached, so the refresh spinner
            // can be shown while fetchUrl runs.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    fetchUrl();
                }
            });

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return view;
    }


    @Override
    public void onRefresh() {
        // A pull-to-refresh with data already loaded makes no new request; it only stops the
        // spinner and shows a snackbar. A request is made only when nothing has been loaded.
        if (!OffersList.isEmpty()) {
            swipeRefreshLayout.setRefreshing(false);
            ((MainActivity) getActivity()).SnackBar(getResources().getString(R.string.data_is_refreshed));
        } else {
            fetchUrl();
        }
    }

    public void fetchUrl() {
        swipeRefreshLayout.setRefreshing(true);
        // Each fetchUrl call adds one GET request to the queue supplied by Helper.
        requestQueue = Helper.getRequestQueue(getActivity());
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, "http://shop.example/en/api/SiteData/GetOffers", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Tracks the highest Id seen. Each time an object beats it, that object's index is
                // stored through Main.Model.setPostion, so after the loop it holds the index of
                // the largest Id. Example: Ids 3, 7, 5 store 0 and then 1, leaving 1.
                int LastID = 0;
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject obj = response.getJSONObject(i);
                        int id = Integer.parseInt(obj.getString("Id"));
                        if( id > LastID) {
                            LastID = id;
                            codebox.orangestore.Main.Model.setPostion(i);
                        }
                        String title = obj.getString("Title");
                        // The Image value is treated as a path and prefixed with the site host to
                        // form a full URL.
                        String ImageUrl = "http://shop.example" + obj.getString("Image");
                        String IntroducedBy = obj.getString("IntroducedBy");
                        String StartDate = obj.getString("StartDate");
                        String EndDate = obj.getString("EndDate");
                        String Intro = obj.getString("Intro");
                        String MainText = obj.getString("MainText");
                        String HighlitedText = obj.getString("HighlitedText");
                        String Conclusion = obj.getString("Conclusion");
                        String VisitsCount = obj.getString("VisitsCount");
                        OffersModel OM = new OffersModel(title, ImageUrl, IntroducedBy, StartDate, EndDate, Intro, MainText, HighlitedText, Conclusion, VisitsCount);
                        // Inserting at index i puts this response's rows at the front, in response
                        // order, ahead of any rows already in the list.
                        OffersList.add(i, OM);
                    }

                } catch (JSONException e) {
                    // A JSONException stops parsing at that element. Rows added before it are kept
                    // and are still shown by the notify below.
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                // refresh does nothing once at least one row exists, so a non-empty response ends
                // the cycle.
                refresh();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                // Errors take the same retry path as an empty response.
                refresh();
            }
        });
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Runs after every response or error. retryCounter starts at 1. With the list empty, the first
     * retry raises it to 2, and the next raises it to 3 and resets it to 0. The following empty
     * result only stops the spinner and sets the counter back to 1. That allows at most two extra
     * requests after the first, and a later failure starts the cycle again.
     */
    public void refresh() {
        if (OffersList.isEmpty()) {
            // A callback that arrives when the fragment is detached makes getActivity or
            // getResources fail, and both exception types are caught so the callback is simply
            // ignored.
            try {
                ((MainActivity) getActivity()).SnackBar(getResources().getString(R.string.connenction_slow));
                if (retryCounter < 3 && (retryCounter != 0)) {
                    retryCounter++;
                    ((MainActivity) getActivity()).SnackBar(getResources().getString(R.string.connenction_slow));
                    swipeRefreshLayout.setRefreshing(true);
                    fetchUrl();
                    // fetchUrl only enqueues the request, so this check runs at once, before the
                    // new response arrives.
                    if (retryCounter == 3) {
                        retryCounter = 0;
                    }
                } else if (retryCounter == 0) {
                    swipeRefreshLayout.setRefreshing(false);
                    retryCounter++;
                }
            }catch (NullPointerException ex){
                ex.printStackTrace();
            } catch (IllegalStateException ex){
                ex.printStackTrace();
            }
        }
    }
}
