/*
 * The kids' home inside Swipe_home. It makes the child at child_index the current one by copying
 * that child's id and name into Parent, and then shows the video categories in a grid backed by
 * Parent.vid_cat. The static load_list is the request path it shares with Video_views. It builds a
 * signed JSON body, sends it once as Base64 form data to Parent.video through a fresh Volley
 * queue, and then replaces the given list from one array of the reply and notifies the adapter.
 */
package com.fenvovan.kidszone.fragmentpackage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.fenvovan.kidszone.API;
import com.fenvovan.kidszone.Parent;
import com.fenvovan.kidszone.R;
import com.fenvovan.kidszone.adaptors.VideoCatAdapter;
import com.fenvovan.kidszone.models.ChildModel;
import com.fenvovan.kidszone.models.video_cat_model;
import com.fenvovan.kidszone.service.TSLsocketfactory;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The kids' home screen: makes the child at child_index the current one and shows the video
 * categories (Parent.vid_cat) of the video service. total_task_time is read by the goals gate of
 * VideoCatAdapter.
 */
public class new_home_screen extends Fragment {
    /**
     * Add_child sets this to the tapped child's position. The default 0 means the first child.
     */
    public static int child_index = 0;
    public static int total_task_time = 0;
    VideoCatAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_screen, container, false);
        // An index outside the list skips the copy, so Parent.kid_id and kid_name keep whatever
        // they held before.
        if (child_index < Parent.childModelList.size()) {
            ChildModel child = Parent.childModelList.get(child_index);
            Parent.kid_id = child.getKid_id();
            Parent.kid_name = child.getName();
        }
        ((TextView) view.findViewById(R.id.home_kid)).setText(Parent.kid_name);
        RecyclerView recyclerView = view.findViewById(R.id.cat_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mAdapter = new VideoCatAdapter(getActivity(), Parent.vid_cat, "category", this);
        recyclerView.setAdapter(mAdapter);
        load_list(this, "get_category", "category", Parent.vid_cat, video_cat_model.class, mAdapter);
        return view;
    }

    /** Asks the video service for one of its lists (method_name) and shows it in adapter. */
    static <T> void load_list(Fragment fragment, String method_name, final String key, final List<T> into,
                              final Class<T> type, final RecyclerView.Adapter<?> adapter) {
        // The constructor draws a new salt and sign into API's statics before they are read below.
        // The instance serializes to an empty object, which the properties then fill.
        final JsonObject body = new Gson().toJsonTree(new API(fragment)).getAsJsonObject();
        body.addProperty("method_name", method_name);
        body.addProperty("package_name", API.package_name);
        body.addProperty("sign", API.sign);
        body.addProperty("salt", API.salt);

        TSLsocketfactory sf = null;
        // If building the factory throws, sf stays null, and HurlStack then leaves Volley's
        // default HTTPS socket factory in place.
        try {
            sf = new TSLsocketfactory();
        } catch (Exception e) {
        }
        // A new queue with a 1 MiB disk cache is built on every call.
        RequestQueue requestQueue = new RequestQueue(new DiskBasedCache(fragment.requireActivity().getCacheDir(), 1024 * 1024),
                new BasicNetwork(new HurlStack(null, sf)));
        requestQueue.start();
        // The queue stops after its first finished request, so each call's queue carries exactly
        // one request.
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());

        StringRequest request = new StringRequest(Request.Method.POST, Parent.video, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply must have the form {"EBOOK_APP": {key: [...]}}. For example, key
                    // "category" reads EBOOK_APP.category. A missing level throws JSONException,
                    // and the list is left unchanged.
                    JSONArray items = new JSONObject(response).getJSONObject("EBOOK_APP").getJSONArray(key);
                    // The list is cleared only after the array was found, so a reply that fails to
                    // parse keeps the old items on screen.
                    into.clear();
                    Gson gson = new Gson();
                    for (int i = 0; i < items.length(); i++) {
                        into.add(gson.fromJson(items.getJSONObject(i).toString(), type));
                    }
                    // Volley delivers the response on the main thread, so the adapter can be
                    // notified directly.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    System.out.println("error " + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("error 2 " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The whole JSON body travels Base64-encoded in a single form field named data.
                params.put("data", API.toBase64(body.toString()));
                return params;
            }
        };
        // The policy allows 80 s for the first attempt and then up to 3 retries. Volley adds
        // timeout × 1.0 before each retry, so the waits are 80, 160, 320 and 640 s.
        request.setRetryPolicy(new DefaultRetryPolicy(80000, 3, 1.0f));
        requestQueue.add(request);
    }
}
