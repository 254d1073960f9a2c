/*
 * Shows a two-column grid of videos for the category or playlist held in the static fields, with a
 * poster and a title above it. Each onResume opens a loading dialog and calls load_vid. load_vid
 * posts to Parent.video, refills the shared Parent.vid_series list from the reply and installs a
 * new VideoSeriesAdapter over it. Until then the grid shows whatever that list already holds,
 * through an adapter made in onCreateView. The back button picks its target from Direct and
 * Category.
 */
package com.fenvovan.kidszone.fragmentpackage;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.fenvovan.kidszone.API;
import com.fenvovan.kidszone.Parent;
import com.fenvovan.kidszone.R;
import com.fenvovan.kidszone.Swipe_home;
import com.fenvovan.kidszone.adaptors.VideoSeriesAdapter;
import com.fenvovan.kidszone.models.video_series_model;
import com.fenvovan.kidszone.service.TSLsocketfactory;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class Video_series extends Fragment{
    View parentview;
    RecyclerView recyclerView;
    public Uri url;
    public Dialog dialog;
    public VideoSeriesAdapter mAdapter2;
    /**
     * Static state read by onCreateView and load_vid. Category picks the request and the title.
     * For "Latest Playlist", the title comes from playlist_name and the request sends playlist_id.
     * poster is what Picasso loads into the header.
     */
    public static String Category = "",playlist_name = "",playlist_id = "",poster = "";
    int Tag;
    ImageView back,insert;
    TextView vid_series;
    /**
     * When true, back goes to new_home_screen whatever Category holds, and the flag is reset to
     * false.
     */
    public static Boolean Direct = false;

    String data = null;



    /**
     * The dialog is kept in Parent.dialog. Each call replaces the previous reference, so load_vid
     * keeps the one shown for its own request and its callbacks dismiss that one. The background
     * 0x7F000000 is black at alpha 127 of 255, about half opacity.
     */
    public void showCustomDialog() {

        Parent.dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);

        /* Remove the window title */
        Parent.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancelable, so the back key can close the loader while the request keeps running.
        Parent.dialog.setCancelable(true);
        Parent.dialog.setContentView(R.layout.layout_dialog2);
        ImageView loader = Parent.dialog.findViewById(R.id.loader);
        Animation rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        loader.startAnimation(rotation);
        Parent.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x7F000000));
        Parent.dialog.show();
    }

    /**
     * Resets the shared typing, full-screen and first-open flags, sets restart_main to 3 and
     * writes "false" through UpdateParent for the first parent's email. It needs at least one
     * entry in parentModelList, or get(0) throws.
     */
    public void showSystemUI(){

        Parent.isTyping = false;
        Parent.restart_main = 3;
        Parent.full_screen = false;
        Parent.first_time_open = false;

        Parent.dbhelper.UpdateParent("false",Parent.parentModelList.get(0).getP_email());
    }

    private void hideSystemUI() {

        // Only acts when Parent.full_screen is true; otherwise the window's UI flags are left
        // untouched.
        if(Parent.full_screen){

            // Set the IMMERSIVE flag.
            // Set the content to appear under the system bars so that the content
            // doesn't resize when the system bars hide and show.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        }



    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen reloads the list behind a new loader.
        // The dialog is created first so that load_vid can capture it.
        showCustomDialog();
        load_vid(Category);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentview = inflater.inflate(R.layout.fragment_video_series, container, false);
        recyclerView = parentview.findViewById(R.id.adapt);

        recyclerView.setHasFixedSize(true);
        // Both branches give two columns, so isBig does not change the grid.
        if (Swipe_home.isBig){
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        }else {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        }
        recyclerView.setFocusable(false);

        back = parentview.findViewById(R.id.back);
        vid_series = parentview.findViewById(R.id.vid_series);

        ImageView posterView = parentview.findViewById(R.id.poster);
        // Picasso shows fresh2 while the poster loads and if it fails to load.
        Picasso
                .get()
                .load(poster)
                .placeholder(R.drawable.fresh2)
                .error(R.drawable.fresh2)
                .into(posterView);

        // The exact string "Latest Playlist" shows the playlist's name; any other category shows
        // its own text as the title.
        if (Category.equals("Latest Playlist"))
            vid_series.setText(playlist_name);
        else
            vid_series.setText(Category);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // requireActivity throws if the fragment is no longer attached when back is
                // pressed.
                FragmentTransaction ft =  requireActivity().getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.enter_from_left,R.anim.exit_to_right);
                // Direct wins over Category. A "Latest Playlist" screen reached without Direct
                // goes back to Video_views, and the home paths make the fab and apps views visible
                // again.
                if (Direct){
                    ft.replace(R.id.dfrag, new new_home_screen());
                    Swipe_home.fab.setVisibility(View.VISIBLE);
                    Swipe_home.apps.setVisibility(View.VISIBLE);
                    Direct = false;
                }else if (Category.equals("Latest Playlist")){
                    ft.replace(R.id.dfrag, new Video_views());
                }else {
                    ft.replace(R.id.dfrag, new new_home_screen());
                    Swipe_home.fab.setVisibility(View.VISIBLE);
                    Swipe_home.apps.setVisibility(View.VISIBLE);
                }
                ft.commit();
            }
        });

        // Until load_vid answers, the grid shows the current contents of Parent.vid_series, with
        // mode "vid series" and a new Fragment rather than this one.
        mAdapter2 = new VideoSeriesAdapter(getActivity(), Parent.vid_series, "vid series", new Fragment());
        recyclerView.setAdapter(mAdapter2);
        return parentview;
    }

    /**
     * Builds the body from the Gson tree of a new API object plus method_name and the signing
     * fields. Any category other than "Latest Playlist" is itself sent as method_name; for
     * example, "super book" sends method_name "super book". "Latest Playlist" sends get_playlist
     * together with playlist_id.
     */
    public void load_vid(String vid_cat) {
        JsonObject body;
        Gson gson = new GsonBuilder()
                .create();
        body = gson.toJsonTree(new API(this))
                .getAsJsonObject();

        // This test is case-sensitive, while the ordering tests in the response ignore case. So
        // "latest playlist" is sent as a method name of its own, yet keeps the server's order.
        if (vid_cat.equals("Latest Playlist")){
            body.addProperty("method_name", "get_playlist");
            body.addProperty("playlist_id", playlist_id);
        }else
            body.addProperty("method_name", vid_cat);

        body.addProperty("package_name", API.package_name);
        body.addProperty("sign", API.sign);
        body.addProperty("salt", API.salt);
        final Dialog loader = Parent.dialog;

        // The cache holds at most 1,048,576 bytes in the app's cache folder.
        DiskBasedCache diskBasedCache = new DiskBasedCache(requireActivity().getCacheDir(), 1024 * 1024); // 1MB cap
        // If the factory cannot be built, sf stays null and HurlStack uses the platform's default
        // socket factory for HTTPS.
        TSLsocketfactory sf = null;
        try {
            sf = new TSLsocketfactory();
        } catch (Exception e) {
        }
        Network network = new BasicNetwork(new HurlStack(null, sf));

    RequestQueue requestQueue = new RequestQueue(diskBasedCache, network);
        requestQueue.start();
        // Stops this queue's threads once its only request finishes.
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                Parent.video,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("am called " + response);
                        try {

                            // Expects EBOOK_APP.video as an array of objects, each with title,
                            // descr, pix, channame, position and video_url. A missing key throws
                            // and is handled by the catch below.
                            JSONObject Jobject = new JSONObject(response);
                            JSONObject JObj = Jobject.getJSONObject("EBOOK_APP");
                            JSONArray Jarray = JObj.getJSONArray("video");
                            // The list is cleared only after the array is found. A parse error
                            // inside the loop leaves it partly filled, and the old adapter stays
                            // in place and is told of the change.
                            Parent.vid_series.clear();
                            for (int i = 0; i < Jarray.length(); i++) {
                                JSONObject jsonObject = Jarray.getJSONObject(i);
                                String vt = jsonObject.getString("title");
                                String vd = jsonObject.getString("descr");
                                String vp = jsonObject.getString("pix");
                                String vc = jsonObject.getString("channame");
                                String vsp = jsonObject.getString("position");
                                String vu = jsonObject.getString("video_url");
                                // Entries titled "Deleted video" or "Private video" are dropped,
                                // so the list can be shorter than the array.
                                if (!vt.equals("Deleted video")&&!vt.equals("Private video")){
                                    video_series_model video_series_model = new video_series_model(vt,vd,vp,vc,vsp,vu);
                                    Parent.vid_series.add(video_series_model);
                                }

                            }

                            // Server order is kept for "super book" and "Latest Playlist", in any
                            // letter case. Every other category is reversed, so entries A, B, C
                            // show as C, B, A.
                            if (vid_cat.equalsIgnoreCase("super book")){
                                mAdapter2 = new VideoSeriesAdapter(getActivity(), Parent.vid_series, "series", Video_series.this);
                            }else if (vid_cat.equalsIgnoreCase("Latest Playlist")){
                                mAdapter2 = new VideoSeriesAdapter(getActivity(), Parent.vid_series, "series", Video_series.this);
                            }else {
                                Collections.reverse(Parent.vid_series);
                                mAdapter2 = new VideoSeriesAdapter(getActivity(), Parent.vid_series, "series", Video_series.this);
                            }
                            // A new adapter is set rather than notifying the old one, so the mode
                            // "series" and this fragment reach the grid.
                            recyclerView.setAdapter(mAdapter2);
                            loader.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            System.out.println("error " + e);
                            mAdapter2.notifyDataSetChanged();
                            loader.dismiss();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Timeouts and HTTP errors only close the loader, and the grid keeps its
                        // previous contents.
                        System.out.println("error 2 " + error);
                        loader.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Sends the JSON as one form field named data, holding the text API.toBase64
                // returns for the body.
                params.put("data", API.toBase64(body.toString()));
                return params;
            }
        };

        // The first timeout is 80000 ms, with 3 retries and multiplier 1.0, which doubles each
        // wait: 80, 160, 320 and 640 s. A failing request can keep the loader up for about 1200 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(80000, 3, 1.0f));
        requestQueue.add(stringRequest);
    }
}
