/*
 * Shows video categories as thumbnail cards. A tap either shows an alert while educational goals
 * are pending or swaps a Video_series fragment into R.id.dfrag for that category. The category
 * title and poster reach Video_series through its static fields, and Swipe_home's static floating
 * views are hidden when the series screen opens. An opened category is logged for today locally
 * through Parent.dbhelper and, when online, remotely through SET_USER_DETAILS; the blocked path
 * logs nothing.
 */
package com.fenvovan.kidszone.adaptors;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvovan.kidszone.Method;
import com.fenvovan.kidszone.Parent;
import com.fenvovan.kidszone.R;
import com.fenvovan.kidszone.SET_USER_DETAILS;
import com.fenvovan.kidszone.Swipe_home;
import com.fenvovan.kidszone.fragmentpackage.Video_series;
import com.fenvovan.kidszone.fragmentpackage.new_home_screen;
import com.fenvovan.kidszone.models.statistics_model;
import com.fenvovan.kidszone.models.video_cat_model;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the caller's list by reference; size and binding read its current contents, and changes
 * need a notify call on this adapter to appear.
 */
public class VideoCatAdapter extends RecyclerView.Adapter<VideoCatAdapter.ViewHolder> {
    List<video_cat_model> mItems;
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
     * The list is stored as given. The Method bound to the activity serves both the network check
     * and the goal alert, and frag is only passed on to add_statistics.
     */
    public VideoCatAdapter(Activity context, List<video_cat_model> item,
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
                view = LayoutInflater.from(mContext).inflate(R.layout.newcatview2, parent, false);
                break;

            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                view = LayoutInflater.from(mContext).inflate(R.layout.newcatview2, parent, false);
                break;

            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                view = LayoutInflater.from(mContext).inflate(R.layout.newcatview2_large, parent, false);
                break;


            default:
                view = LayoutInflater.from(mContext).inflate(R.layout.newcatview2_large, parent, false);
                break;
        }

        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Picasso loads the category picture asynchronously, with video10 shown while loading and
        // left in place on failure.
        Picasso.get()
                .load(mItems.get(position).getPix_url()).placeholder(R.drawable.video10)
                .error(R.drawable.video10).into(holder.image);

        holder.card.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The poster is assigned before the goal check, so Video_series.poster changes
                // even when the tap is blocked.
                Video_series.poster = mItems.get(position).getPix_url();
                // The tap is blocked only when total_task_time is nonzero and the first goal's
                // learn-first flag is anything but "false", case ignored. When total_task_time is
                // 0 the list is never read; otherwise Parent.educational_goals needs at least one
                // entry with a non-null flag.
                if(new_home_screen.total_task_time != 0 && !Parent.educational_goals.get(0).getLearn_first().equalsIgnoreCase("false")) {

                   method.alertBox("Please Finish Your Educational Goals", 3);
                }else {

                    Video_series.Category = mItems.get(position).getTitle();
                    // v.getContext() must be a FragmentActivity for this cast. The new
                    // Video_series replaces whatever dfrag holds, slides in from the left, and is
                    // not added to the back stack.
                    FragmentTransaction ft = ((FragmentActivity) v.getContext()).getSupportFragmentManager()
                            .beginTransaction();
                    ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                    ft.replace(R.id.dfrag, new Video_series());
                    ft.commit();
                    // Swipe_home's static fab, apps and book_lay must already hold views. Nothing
                    // in this adapter makes them visible again.
                    Swipe_home.fab.setVisibility(View.GONE);
                    Swipe_home.apps.setVisibility(View.GONE);
                    Swipe_home.book_lay.setVisibility(View.GONE);

                    // Month, day and four-digit year joined by dashes, with ASCII digits under
                    // Locale.US. The same string goes to both records.
                    DateFormat df = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                    Calendar calobj = Calendar.getInstance();
                    String todaydate = df.format(calobj.getTime());

                    // Apostrophes are removed, so "Kid's Songs" becomes "Kids Songs", and this
                    // stripped title is used in both the local and the remote record.
                    String title = mItems.get(position).getTitle().replace("'", "");

                    statistics_model record = new statistics_model(Parent.kid_id,
                            title,
                            null,
                            "1",
                            todaydate,
                            Parent.pname);

                    // Written on every opened category; the remote call below only runs when the
                    // network check passes.
                    Parent.dbhelper.addstatistics(record, title, Parent.kid_id);

                    if(method.isNetworkAvailable()) {

                        // Sends Parent.current_app_click_count rather than the local "1", tagged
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
            }
        });

    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly, so a null list from the constructor fails here.
        return mItems.size();
    }

    /**
     * Only card and image are looked up; the remaining fields are never assigned here.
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
