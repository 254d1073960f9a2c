/*
 * Shows the video service's playlists as a two-column grid inside Swipe_home's R.id.dfrag. The
 * adapter reads Parent.playlist directly, and load_list clears and refills that list and then
 * notifies the adapter. A tap writes the playlist's details into Video_series's static fields and
 * opens that screen. Back reopens new_home_screen and shows the fab and apps buttons again, which
 * Swipe_home hid when it opened this screen.
 */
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

import com.fenvovan.kidszone.Parent;
import com.fenvovan.kidszone.R;
import com.fenvovan.kidszone.Swipe_home;
import com.fenvovan.kidszone.models.playlist_model;
import com.squareup.picasso.Picasso;

/**
 * The playlists of the video service (Parent.playlist). A tap opens Video_series in playlist mode
 * ("Latest Playlist"), whose back button returns here; back from here returns to the home.
 */
public class Video_views extends Fragment {
    /**
     * Kept so that load_list can notify it once the playlists arrive.
     */
    RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_views, container, false);
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new new_home_screen());
                // Swipe_home hid these two views when it opened this screen, and the home screen
                // needs them back. book_lay is not touched here.
                Swipe_home.fab.setVisibility(View.VISIBLE);
                Swipe_home.apps.setVisibility(View.VISIBLE);
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.playlists);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
                // newhomeview row.
                return new RecyclerView.ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.newhomeview, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final playlist_model item = Parent.playlist.get(position);
                ((TextView) holder.itemView.findViewById(R.id.vidname)).setText(item.getPlaylist_name());
                // video10 is shown while the poster loads and again if loading fails.
                Picasso.get().load(item.getPoster()).placeholder(R.drawable.video10).error(R.drawable.video10)
                        .into((ImageView) holder.itemView.findViewById(R.id.image));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Video_series is created without arguments, so its statics have to be set
                        // before it is opened. Category "Latest Playlist" puts it in playlist
                        // mode.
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
                // Until the request returns, the grid shows whatever Parent.playlist held from
                // before, which may be empty.
                return Parent.playlist.size();
            }
        };
        recyclerView.setAdapter(mAdapter);
        // Fills the grid asynchronously: on success Parent.playlist is replaced and mAdapter is
        // notified; on failure the list stays as it was.
        new_home_screen.load_list(this, "get_playlists", "playlist", Parent.playlist, playlist_model.class, mAdapter);
        return view;
    }

    void open(Fragment next) {
        FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
        // Animates from the left, the opposite direction to Login.open, and also adds nothing to
        // the back stack.
        ft.replace(R.id.dfrag, next);
        ft.commit();
    }
}
