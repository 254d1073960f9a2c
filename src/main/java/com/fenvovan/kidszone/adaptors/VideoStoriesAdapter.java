/*
 * Shows video stories as thumbnail cards and, on a tap, opens the story's video in youtube_player,
 * then logs the tap. onCreateViewHolder picks a layout from Parent.screenSize, and
 * onBindViewHolder loads the picture and attaches a click listener. The listener passes the video
 * URL and a category through youtube_player's static fields. It then writes a statistics record
 * for today through Parent.dbhelper, and sends one through SET_USER_DETAILS when Method reports a
 * network. The listener reads Parent's static kid_id, pname, dbhelper and current_app_click_count,
 * which must be set by then.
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
import com.fenvovan.kidszone.models.video_story_model;
import com.fenvovan.kidszone.youtube_player;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the caller's list by reference; changes to it need a notify call on this adapter before
 * they appear.
 */
public class VideoStoriesAdapter extends RecyclerView.Adapter<VideoStoriesAdapter.ViewHolder> {
    List<video_story_model> mItems;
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
     * The list is stored without copying. The Method bound to the activity is used for the network
     * check, and frag is only passed on to add_statistics.
     */
    public VideoStoriesAdapter(Activity context, List<video_story_model> item,
                               String type, Fragment frag) {
        mContext = context;
        this.type = type;
        main = new Swipe_home();
        mItems = item;
        this.frag = frag;
        method = new Method(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        this.parent = parent;
        this.viewType = viewType;
        view = null;
        // Small and normal screens get the standard layout, and large or any other size gets
        // the large one. Both layouts must hold a LinearLayout with id cardView and an ImageView
        // with id image.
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
        // Picasso loads the picture asynchronously; video2 shows while loading and remains if the
        // URL fails.
        Picasso.get()
                .load(mItems.get(position).getPix_url()).placeholder(R.drawable.video2)
                .error(R.drawable.video2).into(holder.image);

        // Setting the listener on every bind replaces the one left from the view's previous item.
        holder.card.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                 Intent intent;
                // Inside the player, the running player activity is finished before a new one
                // starts, and the category becomes "tv_series" instead of "video_stories".
                if (mContext instanceof youtube_player) {


                    youtube_player.video = mItems.get(position).getVideo_url();
                    youtube_player.category = "tv_series";
                    intent = new Intent(mContext,
                            youtube_player.class);
                    mContext.finish();
                    mContext.startActivity(intent);
                } else {


                    // The player reads these static fields, so they must be set before
                    // startActivity.
                    youtube_player.video = mItems.get(position).getVideo_url();
                    youtube_player.category = "video_stories";
                    intent = new Intent(mContext,
                            youtube_player.class);
                    mContext.startActivity(intent);
                }

                // Month, day and four-digit year joined by dashes, with ASCII digits under
                // Locale.US; both records share this string.
                DateFormat df = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                Calendar calobj = Calendar.getInstance();
                String todaydate = df.format(calobj.getTime());

                // The tap counts as "1", and the title is stored unchanged, apostrophes included.
                statistics_model record = new statistics_model(Parent.kid_id,
                        mItems.get(position).getTitle(),
                        null,
                        "1",
                        todaydate,
                        Parent.pname);

                // Written on every tap; offline, this local record is the only one made.
                Parent.dbhelper.addstatistics(record, mItems.get(position).getTitle(), Parent.kid_id);

                if(method.isNetworkAvailable()) {

                    // The remote record uses Parent.current_app_click_count instead of "1", tagged
                    // "icon".
                    new SET_USER_DETAILS().add_statistics(
                            Parent.kid_id,
                            mItems.get(position).getTitle(),
                            Parent.current_app_click_count,
                            todaydate,
                            "icon",
                            frag,
                            mContext);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly, so a null list from the constructor fails here.
        return mItems.size();
    }

    /**
     * Only card and image are looked up; the other fields stay null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout card;
        ImageView lockstatus;
        TextView duration, pack, expire, expiretext, status;
        ImageView image, image_done;
        LinearLayout ll;
        TextView name, package_name;

        public ViewHolder(View view) {

            super(view);

            card = (LinearLayout) view.findViewById(R.id.cardView);
            image = (ImageView) view.findViewById(R.id.image);
        }
    }

}
