/*
 * Shows a list of mobile phones loaded from a web service, as a single column on phones and two
 * columns on tablets. onCreateView builds the list and its adapter around the shared modelList,
 * then posts the first fetchUrl call. Each response or error ends in refresh, which re-runs
 * fetchUrl while the list is still empty, with retryCounter limiting how many times. A
 * pull-to-refresh calls onRefresh, which fetches only when nothing has loaded yet. Tapping or
 * long-pressing a row opens a details dialog for that phone, and the back key returns the activity
 * to its main screen.
 */
package codebox.orangestore.MobilePhone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import codebox.orangestore.Helper;
import codebox.orangestore.MainActivity;
import codebox.orangestore.PhoneDetailsDialog.PhoneDetailsDialog;
import codebox.orangestore.PhoneDetailsDialog.PhoneDetailsDialogHelper;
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

public class MobilePhoneFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    private SwipeRefreshLayout swipeRefreshLayout;
    private CustomAdapterMobile adapter;
    private RecyclerView mRecyclerView;
    /**
     * Backs the adapter and is filled in place by fetchUrl, so the adapter sees new rows after
     * notifyDataSetChanged; whether it is empty decides what both onRefresh and refresh do.
     */
    private ArrayList<mobModel> modelList;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Reassigned from Helper on each fetchUrl call.
     */
    private RequestQueue requestQueue;
    /**
     * Starts at 1; refresh moves it through 2, 3, then 0 and back to 1, as traced there.
     */
    private int retryCounter=1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_mobile, container, false);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout_mobile);
        swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.black);
        mRecyclerView = view.findViewById(R.id.recyclerView_mobile);
        modelList = new ArrayList<>();
        adapter = new CustomAdapterMobile(modelList, getActivity());
        // Tells the RecyclerView that its own size does not change with the adapter's contents.
        mRecyclerView.setHasFixedSize(true);

        // Tablets get a two-column grid; mLayoutManager is set only in the single-column branch,
        // so it stays null on tablets.
        if(Helper.isTablet(getActivity())) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        } else {
            mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);
        }

        mRecyclerView.setAdapter(adapter);

        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        mRecyclerView.setItemAnimator(itemAnimator);

        swipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The position indexes modelList directly, so rows and list entries must
                        // stay in the same order. The helper object is not kept and the dialog is
                        // built with no arguments, so the row's values reach the dialog only
                        // through this constructor call.
                        new PhoneDetailsDialogHelper(modelList.get(position).Mobile_title,
                                modelList.get(position).Asus_Processor,modelList.get(position).Asus_Ram,modelList.get(position).Asus_Battery,
                                modelList.get(position).Asus_FrontCamera,modelList.get(position).Asus_BackCamera
                                ,modelList.get(position).Asus_InternalStorage,modelList.get(position).Asus_ScreenSize,
                                modelList.get(position).Asus_SimCount,modelList.get(position).Asus_OS,modelList.get(position).Asus_Price,
                                modelList.get(position).Asus_NetworkType,modelList.get(position).Asus_AdditionalFeatures);

                        PhoneDetailsDialog hawDialog = new PhoneDetailsDialog();
                        hawDialog.show(getFragmentManager(), "");
                    }


                    @Override
                    public void onItemLongClick(View view, int position) {
                        // A long press does exactly the same as a tap.
                        new PhoneDetailsDialogHelper(modelList.get(position).Mobile_title,
                                modelList.get(position).Asus_Processor,modelList.get(position).Asus_Ram,modelList.get(position).Asus_Battery,
                                modelList.get(position).Asus_FrontCamera,modelList.get(position).Asus_BackCamera
                                ,modelList.get(position).Asus_InternalStorage,modelList.get(position).Asus_ScreenSize,
                                modelList.get(position).Asus_SimCount,modelList.get(position).Asus_OS,modelList.get(position).Asus_Price,
                                modelList.get(position).Asus_NetworkType,modelList.get(position).Asus_AdditionalFeatures);

                        PhoneDetailsDialog hawDialog = new PhoneDetailsDialog();
                        hawDialog.show(getFragmentManager(), "");
                    }
                })
        );

        // Posted to the view's message queue so the spinner is turned on after the layout is
        // attached rather than during inflation; fetchUrl then starts the first load.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                fetchUrl();
            }
        });
        // The root view must be focusable and hold focus for the key listener below to receive the
        // back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Key-up and other actions are consumed without acting, so only a key press can
                // trigger navigation.
                if( event.getAction() != KeyEvent.ACTION_DOWN ) {
                    return true;
                }
                // Back switches the activity to its main section and stops any spinner still
                // running for this list.
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    ((MainActivity) getActivity()).FragmentViewer(R.id.nav_Main);
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Every key is reported as handled, so no key event passes on from this view.
                return true;

            }
        });
        return view;
    }

    @Override
    public void onRefresh() {
        // Once rows exist, a pull only stops the spinner and shows a message; no request is made,
        // so data is fetched again only while the list is empty.
        if (!modelList.isEmpty()) {
            swipeRefreshLayout.setRefreshing(false);
            ((MainActivity) getActivity()).SnackBar(getResources().getString(R.string.data_is_refreshed));
        } else { fetchUrl(); }
    }

    public void fetchUrl(){
        swipeRefreshLayout.setRefreshing(true);
        // The queue comes from Helper on every call; the request runs asynchronously, so fetchUrl
        // returns before any rows arrive.
        requestQueue = Helper.getRequestQueue(getActivity());
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET,"http://shop.example/en/api/SiteData/GetProducts?page=1&type=" + Helper.getMobileURL() , new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // Each element must carry every key read below; getString throws on a missing
                    // key, which ends the loop, keeping the rows already added and skipping the
                    // rest.
                    for (int i = 0; i< response.length(); i++) {
                        JSONObject obj = response.getJSONObject(i);
                        String DeviceName = obj.getString("Name");
                        // The image field holds a path that is joined to the site host to form a
                        // full address.
                        String Images = "http://shop.example" + obj.getString("Image");
                        String Processor = obj.getString("Processor");
                        String Ram = obj.getString("Ram");
                        String Battery = obj.getString("Battery");
                        String FrontCamera = obj.getString("FrontCamera");
                        String BackCamera = obj.getString("BackCamera");
                        String InternalStorage = obj.getString("InternalStorage");
                        String ScreenSize = obj.getString("ScreenSize");
                        String SimCount = obj.getString("SimCount");
                        String OS = obj.getString("OperatingSystem");
                        String Price = obj.getString("Price");
                        String AdditionalFeatures = obj.getString("AdditionalFeatures");
                        String NetworkType = obj.getString("NetworkType");
                        mobModel HM = new mobModel(Images, DeviceName, Processor, Ram, Battery, FrontCamera, BackCamera, InternalStorage, ScreenSize, SimCount,OS,Price,NetworkType,AdditionalFeatures);
                        // Inserting at index i into a list that starts empty appends the items in
                        // response order.
                        modelList.add(i, HM);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs whether or not parsing failed, then hands over to refresh, which retries
                // only if nothing was added.
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                refresh();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request takes the same path as an empty result, so network errors use
                // up the same retry count.
                swipeRefreshLayout.setRefreshing(false);
                refresh();

            }

        });

        requestQueue.add(jsonArrayRequest);

    }

    // While the list stays empty, retries the request twice, then stops until the next round
    public void refresh(){

        // With retryCounter at 1, an empty result sets it to 2 and retries. The next sets it to 3,
        // retries, and wraps it to 0. A third stops the spinner and resets it to 1, so a later pull
        // gets two more retries.
        if (modelList.isEmpty()) {
            // This first message appears on every empty result, including the one that finally
            // stops the spinner.
            try {
                ((MainActivity) getActivity()).SnackBar(getResources().getString(R.string.connenction_slow));
                if (retryCounter<3 && retryCounter != 0) {
                    retryCounter++;
                    ((MainActivity) getActivity()).SnackBar(getResources().getString(R.string.connenction_slow));
                    swipeRefreshLayout.setRefreshing(true);
                    // fetchUrl only queues the request, so the counter check below runs before its
                    // response arrives.
                    fetchUrl();

                    if(retryCounter==3){retryCounter=0;}

                } else if (retryCounter == 0) {
                    // The third empty result in a row ends retrying without a request; the spinner
                    // stays off until a pull calls onRefresh again.
                    swipeRefreshLayout.setRefreshing(false);
                    retryCounter++;
                }
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            } catch (IllegalStateException ex) {
                // the fragment has left its activity, so no retry follows
                ex.printStackTrace();
            }
        }
    }
}
