package com.fenvovan.kidszone.fragmentpackage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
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
import com.fenvovan.kidszone.Swipe_home;
import com.fenvovan.kidszone.models.playlist_model;
import com.fenvovan.kidszone.service.TSLsocketfactory;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The playlists of the video service (Parent.playlist). A tap opens Video_series in playlist mode
 * ("Latest Playlist"), whose back button returns here; back from here returns to the home.
 */
public class Video_views extends Fragment {
    RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_views, container, false);
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new new_home_screen());
                Swipe_home.fab.setVisibility(View.VISIBLE);
                Swipe_home.apps.setVisibility(View.VISIBLE);
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.playlists);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.newhomeview, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final playlist_model item = Parent.playlist.get(position);
                ((TextView) holder.itemView.findViewById(R.id.vidname)).setText(item.getPlaylist_name());
                Picasso.get().load(item.getPoster()).placeholder(R.drawable.video10).error(R.drawable.video10)
                        .into((ImageView) holder.itemView.findViewById(R.id.image));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Video_series.Category = "Latest Playlist";
                        Video_series.playlist_id = item.getPlaylist_id();
                        Video_series.playlist_name = item.getPlaylist_name();
                        Video_series.poster = item.getPoster();
                        open(new Video_series());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return Parent.playlist.size();
            }
        };
        recyclerView.setAdapter(mAdapter);
        load_playlists();
        return view;
    }

    void open(Fragment next) {
        FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
        ft.replace(R.id.dfrag, next);
        ft.commit();
    }

    /** Asks the video service for its playlists (get_playlists) and shows them. */
    public void load_playlists() {
        final JsonObject myCustomArray = new Gson().toJsonTree(new API(this)).getAsJsonObject();
        myCustomArray.addProperty("method_name", "get_playlists");
        myCustomArray.addProperty("package_name", API.package_name);
        myCustomArray.addProperty("sign", API.sign);
        myCustomArray.addProperty("salt", API.salt);

        TSLsocketfactory sf = null;
        try {
            sf = new TSLsocketfactory();
        } catch (Exception e) {
        }
        RequestQueue requestQueue = new RequestQueue(new DiskBasedCache(requireActivity().getCacheDir(), 1024 * 1024),
                new BasicNetwork(new HurlStack(null, sf)));
        requestQueue.start();

        StringRequest request = new StringRequest(Request.Method.POST, Parent.video, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray Jarray = new JSONObject(response).getJSONObject("EBOOK_APP").getJSONArray("playlist");
                    Parent.playlist.clear();
                    Gson gson = new Gson();
                    for (int i = 0; i < Jarray.length(); i++) {
                        Parent.playlist.add(gson.fromJson(Jarray.getJSONObject(i).toString(), playlist_model.class));
                    }
                    mAdapter.notifyDataSetChanged();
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
                params.put("data", API.toBase64(myCustomArray.toString()));
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(80000, 3, (float) 1.0));
        requestQueue.add(request);
    }
}
