/*
 * Lists the episodes of one video series as numbered thumbnail cards and opens the tapped episode
 * in youtube_player. onBindViewHolder sets the title and picture, then calls set_stuff, which
 * stores the item and the whole list on the holder and attaches the click listener that reads
 * them. Outside the player, the tap hands youtube_player the full list along with the video URL
 * through its static fields; inside it, only the URL and category are set. Each tap is logged for
 * today locally and, when the network is up, remotely through SET_USER_DETAILS.
 */
package com.fenvovan.kidszone.adaptors;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvovan.kidszone.Method;
import com.fenvovan.kidszone.Parent;
import com.fenvovan.kidszone.R;
import com.fenvovan.kidszone.SET_USER_DETAILS;
import com.fenvovan.kidszone.Swipe_home;
import com.fenvovan.kidszone.models.statistics_model;
import com.fenvovan.kidszone.models.video_series_model;
import com.fenvovan.kidszone.youtube_player;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The empty list is replaced in the constructor by the caller's list, which is then kept by
 * reference.
 */
public class VideoSeriesAdapter extends RecyclerView.Adapter<VideoSeriesAdapter.ViewHolder> {
    List<video_series_model> mItems = new ArrayList<>();
    Swipe_home main;
    Dialog dialog;
    View view;

    String paid_data = null;

    String paid_data_name = null;

    private ViewGroup parent;

    private int viewType;

    private int lastPosition = -1;
    private Activity mContext;
    private String type;
    Fragment frag;
    public Method method;

    private int index = 0;

    /**
     * No Swipe_home is created here, unlike the sibling adapters. The Method serves the network
     * check, and frag is only passed on to add_statistics.
     */
    public VideoSeriesAdapter(Activity context, List<video_series_model> item,
                              String type, Fragment frag) {
        mContext = context;
        this.type = type;
        mItems = item;
        this.frag = frag;
        method = new Method(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        this.parent = parent;
        this.viewType = viewType;
        view = null;
        // Small and normal screens use newhomeview, and large or any other size uses
        // newhomeview_large. Both must contain cardView, image and a TextView with id vidname,
        // since the holder casts all three.
        switch (Parent.screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                view = LayoutInflater.from(mContext).inflate(R.layout.newhomeview, parent, false);
                break;

            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                view = LayoutInflater.from(mContext).inflate(R.layout.newhomeview, parent, false);
                break;

            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                view = LayoutInflater.from(mContext).inflate(R.layout.newhomeview_large, parent, false);
                break;


            default:
                view = LayoutInflater.from(mContext).inflate(R.layout.newhomeview_large, parent, false);
                break;
        }

        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Numbering is one-based, with two spaces after the dot: an item at position 0 titled
        // "Intro" shows as "1.  Intro".
        String title = (position + 1) + ".  " + mItems.get(position).getTitle();
        holder.name.setText(title);

        // Picasso loads the episode picture asynchronously, with video10 shown while loading and
        // kept on failure.
        Picasso.get().load(mItems.get(position).getPix_url()).placeholder(R.drawable.video10).error(R.drawable.video10).into(holder.image);
        // Each holder keeps the whole list so its click handler can pass it to the player.
        holder.allItems = mItems;
        // set_stuff rebinds holder.item on every bind, so the listener reads the episode the card
        // currently shows.
        holder.set_stuff(holder.card, holder, mItems.get(position));

    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout card;
        ImageView lockstatus;
        TextView duration, pack, expire, expiretext, status;
        ImageView image, image_done;
        LinearLayout ll;
        TextView name, package_name;

        /**
         * Replaced by set_stuff on every bind; this default instance is all a holder has before
         * its first bind.
         */
        video_series_model item = new video_series_model();

        /**
         * Overwritten with the adapter's list on every bind; the empty list is only the value
         * before the first one.
         */
        List<video_series_model> allItems = new ArrayList<>();

        public ViewHolder(View view) {

            super(view);

            card = (LinearLayout) view.findViewById(R.id.cardView);
            image = (ImageView) view.findViewById(R.id.image);
            // Unlike the sibling adapters, this holder also looks up the title view, which
            // onBindViewHolder fills.
            name = (TextView) view.findViewById(R.id.vidname);
        }


        /**
         * Called from onBindViewHolder with the holder's own card and the holder itself. The
         * listener reads holder.item and holder.allItems when the card is tapped, not when the
         * listener is set.
         */
        public void set_stuff(LinearLayout card, final ViewHolder holder, video_series_model item) {
            holder.item = item;
            holder.card = card;

            card.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                   Intent intent;
                    // When already in the player, the running player is finished before a new one
                    // starts. On this branch the category becomes "tv_series" and
                    // youtube_player.data is left as it was.
                    if (mContext instanceof youtube_player) {

                        youtube_player.video = holder.item.getVideo_url();
                        youtube_player.category = "tv_series";
                        intent = new Intent(mContext,
                                youtube_player.class);
                        mContext.finish();
                        mContext.startActivity(intent);
                    } else {
                        // The player reads its input from these static fields, so all three are
                        // set before startActivity.
                        youtube_player.data = holder.allItems;
                        youtube_player.video = holder.item.getVideo_url();
                        youtube_player.category = "video_series";
                        intent = new Intent(mContext,
                                youtube_player.class);
                        mContext.startActivity(intent);
                    }

                    DateFormat df = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                    Calendar calobj = Calendar.getInstance();
                    String todaydate = df.format(calobj.getTime());

                    // Apostrophes are stripped, so "Tom's Trip" becomes "Toms Trip", and this
                    // title goes to both records.
                    String title = holder.item.getTitle().replace("'", "");

                    statistics_model record = new statistics_model(Parent.kid_id,
                            title,
                            null,
                            "1",
                            todaydate,
                            Parent.pname);

                    // The local record is written on every tap; the remote one below depends on
                    // the network check.
                    Parent.dbhelper.addstatistics(record, title, Parent.kid_id);

                    if(method.isNetworkAvailable()) {

                        // Sends Parent.current_app_click_count instead of the local "1", tagged
                        // "icon".
                        new SET_USER_DETAILS().add_statistics(
                                Parent.kid_id,
                                title,
                                Parent.current_app_click_count,
                                todaydate,
                                "icon",
                                frag,
                                mContext);
                    }

                }
            });
        }

    }

}
