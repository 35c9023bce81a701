/*
 * Shows the accessories catalogue as a pull-to-refresh list that is a single column on phones and
 * a two-column grid on tablets. After the view is laid out it starts a GET for a JSON array, turns
 * each element into an AccessoriesModel in the list the adapter also holds, then calls refresh,
 * which fetches again while the list is still empty, counting tries in retryCounter. Tapping or
 * long-pressing an item stores its description in DialogHelper before opening AccessoriesDialog,
 * which reads it back. A back-key press on the view sends the activity to the main screen.
 */
package codebox.orangestore.Accessories;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import codebox.orangestore.DialogInfo.AccessoriesDialog;
import codebox.orangestore.DialogInfo.DialogHelper;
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

public class AccessoriesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * The adapter holds this same list object, so items added here appear only after
     * notifyDataSetChanged is called.
     */
    private ArrayList<AccessoriesModel> modelList;
    private CustomAdapterAccessories adapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private RequestQueue requestQueue;
    /**
     * Drives the retries in refresh: 1 or 2 allow another fetch, and 0 means the tries are used
     * up.
     */
    private int retryCounter = 1;

    @Override
    public void onResume() {
        // The refresh listener is set again on every resume, as well as once in onCreateView.
        swipeRefreshLayout.setOnRefreshListener(this);
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_accessories, container, false);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout_accessories);
        swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.black);
        mRecyclerView = view.findViewById(R.id.recyclerView_accessories);
        modelList = new ArrayList<>();
        adapter = new CustomAdapterAccessories(modelList, getActivity());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);

        // isTablet is true for large and extra-large screens, and those get two columns.
        if (Helper.isTablet(getActivity())) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        } else {
            mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);
        }
        mRecyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), mRecyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The description must be stored before show, because the dialog reads it
                        // from DialogHelper's static field when it builds its view.
                        new DialogHelper(modelList.get(position).Accessoties_Description);
                        AccessoriesDialog acDialog = new AccessoriesDialog();
                        acDialog.show(getFragmentManager(), "");
                        System.gc();
                        acDialog.onLowMemory();

                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                        // A long press does exactly what a tap does.
                        new DialogHelper(modelList.get(position).Accessoties_Description);
                        AccessoriesDialog acDialog = new AccessoriesDialog();
                        acDialog.show(getFragmentManager(), "");
                        System.gc();
                        acDialog.onLowMemory();

                    }
                }));

        // Posting waits until the view is attached and laid out, so the spinner can be drawn
        // before the first fetch starts.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                fetchUrl();
            }
        });
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Every key event, down or up and of any key, is reported as consumed; only a
                // back-key press does anything.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Respond to a press of the back key
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        ((MainActivity) getActivity()).FragmentViewer(R.id.nav_Main);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    return true;
                } else
                    // Consume event
                    return true;
            }
        });

        return view;
    }

    @Override
    public void onRefresh() {

        // A pull only fetches when nothing has loaded yet; once the list has items it just stops
        // the spinner and shows a message.
        if (!modelList.isEmpty()) {
            swipeRefreshLayout.setRefreshing(false);
            ((MainActivity) getActivity()).SnackBar(getResources().getString(R.string.data_is_refreshed));
        } else {


            fetchUrl();
        }
    }

    public void fetchUrl() {

        swipeRefreshLayout.setRefreshing(true);

        requestQueue = Helper.getRequestQueue(getActivity());
        // Helper.getUrl gives the site root, and the API path is appended to it.
        String url =  Helper.getUrl()+"/en/api/SiteData/GetAccessories";


        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        try {
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject obj = response.getJSONObject(i);
                                String title = obj.getString("Name");
                                String Description = obj.getString("Description");
                                // The Image value is joined straight onto Helper.url with nothing
                                // added between them, so the server's value supplies any slash.
                                String ImageUrl = Helper.url + obj.getString("Image");

                                AccessoriesModel AM = new AccessoriesModel(title, ImageUrl, Description);
                                // Inserting at index i puts the new items at the front in server
                                // order, ahead of anything already in the list; two elements land
                                // at positions 0 and 1.
                                modelList.add(i, AM);
                            }


                        } catch (JSONException e) {
                            // A malformed element ends the loop there, and the items parsed before
                            // it stay in the list and are still shown.
                            e.printStackTrace();
                        }

                        adapter.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);
                        // Success and failure both end in refresh, which retries only when no item
                        // ended up in the list.
                        refresh();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                refresh();

            }
        });

        // The shared queue sends the request off the main thread and delivers both callbacks back
        // on it.
        requestQueue.add(jsonArrayRequest);
    }

    public void refresh() {

        // A non-empty list skips the retry logic and shows no message.
        if (modelList.isEmpty()) {
            try {
                ((MainActivity) getActivity()).SnackBar(getResources().getString(R.string.connenction_slow));
                // Example starting from retryCounter = 1: the first empty result sets it to 2 and
                // refetches. The second sets it to 3, refetches and resets it to 0. The third stops
                // the spinner and sets it back to 1, so a later failure retries again.
                // Retry the request a limited number of times
                if (retryCounter < 3 && retryCounter != 0) {
                    retryCounter++;

                    ((MainActivity) getActivity()).SnackBar(getResources().getString(R.string.connenction_slow));
                    // The callback has just stopped the spinner, so it is turned back on for the
                    // retry.
                    swipeRefreshLayout.setRefreshing(true);
                    fetchUrl();
                    if (retryCounter == 3)
                        retryCounter = 0;

                } else if (retryCounter == 0) {
                    swipeRefreshLayout.setRefreshing(false);
                    retryCounter++;
                }

            } catch (NullPointerException ex) {
                // Reached when getActivity is null after the fragment has been detached; no retry
                // follows.
                ex.printStackTrace();
            } catch (IllegalStateException ex) {
                // the fragment has left its activity, so no retry follows
                ex.printStackTrace();
            }
        }

    }


}
