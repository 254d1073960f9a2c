/*
 * Shows a kid's app-usage statistics for a period chosen in a spinner, with a back button to
 * Parent_control. Choosing a period shows a loader dialog, clears the shared lists held in Parent,
 * and starts a worker thread. That thread loads records through Parent.dbhelper and hands them to
 * checkAppAvailability. That method pairs records with installed launcher apps, writes the display
 * order into Parent.statisticsList2 and Parent.statisticsList, then posts to the main thread to
 * attach a new adapter and dismiss the dialog. The kid id and name, both lists, the dialog and the
 * database helper are static fields of Parent, so the fragment and its worker threads all read and
 * write the same objects.
 */
package com.fenvovan.kidszone.fragmentpackage;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvovan.kidszone.Parent;
import com.fenvovan.kidszone.R;
import com.fenvovan.kidszone.adaptors.StatisticsAdapter;
import com.fenvovan.kidszone.models.statistics_model;

import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class statistics extends Fragment implements  AdapterView.OnItemSelectedListener{

    ImageView back;
    TextView kidname;
    Spinner stats;

    View parentview;

    RecyclerView recycle2;
    StatisticsAdapter mAdapter2;
    RecyclerView recyclerView;

    ImageView add_black;

    /**
     * Keeps the dialog in Parent.dialog so that the main-thread runnable posted by
     * checkAppAvailability can dismiss it. Each call replaces the reference with a new dialog.
     */
    public void showCustomDialog() {
        Parent.dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);

        Parent.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Parent.dialog.setCancelable(true);
        Parent.dialog.setContentView(R.layout.layout_dialog);

        ImageView imageView=Parent.dialog.findViewById(R.id.loader);
        Animation animation= AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        imageView.startAnimation(animation);
        // half-transparent black backdrop behind the loader
        Parent.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(127, 0, 0, 0)));
        Parent.dialog.show();
    }
    /**
     * Acts only when Parent.full_screen is false: it lays the content out behind the system bars
     * and leaves the bars visible.
     */
    public void showSystemUI() {

        if (!Parent.full_screen) {
            getActivity().getWindow().getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

    }
    /**
     * Acts only when Parent.full_screen is true: it adds the hide-navigation, fullscreen and
     * immersive flags to the layout flags, which hides both the status bar and the navigation bar.
     */
    private void hideSystemUI() {

        if (Parent.full_screen) {
            getActivity().getWindow().getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        parentview=inflater.inflate(R.layout.statistics_view,container,false);
        back=parentview.findViewById(R.id.back);
        kidname=parentview.findViewById(R.id.kidname);
        stats=parentview.findViewById(R.id.choice);

        // The adapter is set before the listener. The spinner then reports its first selection,
        // "Today", after layout, and that starts the first load.
        populate_spinner(stats);

        stats.setOnItemSelectedListener(this);

        recyclerView=parentview.findViewById(R.id.adapt);
        recyclerView.setHasFixedSize(true);
        // A span count of 1 gives a single column of rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),1));
        recyclerView.setFocusable(false);



        kidname.setText(Parent.kid_name);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Parent.pc=4;
                FragmentTransaction fragmentTransaction = getActivity()
                        .getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                fragmentTransaction.replace(R.id.fragmain, new Parent_control());
                fragmentTransaction.commit();



            }
        });



        // Starts with whatever Parent.statisticsList holds at this point; the worker later swaps
        // in a fresh adapter.
        mAdapter2=new StatisticsAdapter(getActivity(),Parent.statisticsList);
        recyclerView.setAdapter(mAdapter2);




        return parentview;
    }

    /**
     * Each label must match a string compared in updateLabel exactly; a label with no branch there
     * starts no load and shows no dialog.
     */
    public void populate_spinner(Spinner s){

        List<String> catList= new ArrayList<>();


        catList.add("Today");
        catList.add("Yesterday");
        catList.add("This Week");
        catList.add("Last Week");
        catList.add("Last Month");
        catList.add("All Time");



        ArrayAdapter<String> timeslots = new ArrayAdapter<>(getActivity(),android.R.layout.simple_list_item_checked, catList);

        s.setAdapter(timeslots);



    }


    /**
     * Every branch shows the loader, clears both shared lists on the main thread, then starts a
     * new thread. That thread replaces Parent.statisticsList with a fresh query and calls
     * checkAppAvailability. "All Time" uses the query that takes only the kid id. The other
     * branches pass the current date, the activity and a period key of "today", "yesterday",
     * "week", "last week" or "last month". The outer catch swallows any exception thrown while
     * starting.
     */
    private void updateLabel(String selection) {
        try {
        if (selection.equals("All Time")) {

            showCustomDialog();

            Parent.statisticsList.clear();
            Parent.statisticsList2.clear();

            new Thread(new Runnable() {
                @Override
                public void run() {

                    // The assignment swaps the list object, and checkAppAvailability reads
                    // Parent.statisticsList, so the call has to come after it.
                    Parent.statisticsList = Parent.dbhelper.getstatistics(Parent.kid_id);

                    checkAppAvailability();

                }
            }).start();



        } else if (selection.equals("Today")) {

            showCustomDialog();

            Parent.statisticsList.clear();
            Parent.statisticsList2.clear();

            new Thread(new Runnable() {
                @Override
                public void run() {

                    Date now = new Date();
                    try {


                        // If this throws ParseException, Parent.statisticsList keeps its cleared
                        // contents, and checkAppAvailability still runs on that empty list and
                        // posts the dialog dismissal.
                        Parent.statisticsList = Parent.dbhelper.getstatistics(Parent.kid_id, now,getActivity(),"today");

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    checkAppAvailability();

                }
            }).start();


        } else if (selection.equals("Yesterday")) {

            showCustomDialog();

            Parent.statisticsList.clear();
            Parent.statisticsList2.clear();

            new Thread(new Runnable() {
                @Override
                public void run() {

                    Date now = new Date();
                    try {


                        Parent.statisticsList = Parent.dbhelper.getstatistics(Parent.kid_id, now,getActivity(),"yesterday");

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    checkAppAvailability();

                }
            }).start();



        } else if (selection.equals("This Week")) {

            showCustomDialog();

            Parent.statisticsList.clear();
            Parent.statisticsList2.clear();

            new Thread(new Runnable() {
                @Override
                public void run() {

                    Date now = new Date();
                    try {


                        Parent.statisticsList = Parent.dbhelper.getstatistics(Parent.kid_id, now,getActivity(),"week");

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                    checkAppAvailability();

                }
            }).start();


        } else if (selection.equals("Last Week")) {

            showCustomDialog();

            Parent.statisticsList.clear();
            Parent.statisticsList2.clear();

            new Thread(new Runnable() {
                @Override
                public void run() {

                    Date now = new Date();
                    try {


                        Parent.statisticsList = Parent.dbhelper.getstatistics(Parent.kid_id, now,getActivity(),"last week");

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                    checkAppAvailability();

                }
            }).start();



        } else if (selection.equals("Last Month")) {

            showCustomDialog();

            Parent.statisticsList.clear();
            Parent.statisticsList2.clear();

            new Thread(new Runnable() {
                @Override
                public void run() {

                    Date now = new Date();
                    try {


                        Parent.statisticsList = Parent.dbhelper.getstatistics(Parent.kid_id, now,getActivity(),"last month");

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                    checkAppAvailability();

                }
            }).start();


        }
        } catch (Exception e){}

    }


    /**
     * Routing goes by the selected item's text rather than its position, so the labels in
     * populate_spinner decide which query runs.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        if(parent.getSelectedItem() != null) {

            String item = parent.getSelectedItem().toString();
            updateLabel(item);

        }
    }

    /**
     * This runs on a worker thread, which may end after the user has left the screen; the list's
     * own context stays when the fragment's activity is gone. A statistics record is matched to a
     * launchable app by label, and a match takes that app's installed icon.
     */
    public  List<statistics_model> checkAppAvailability() {

        PackageManager packageManager = recyclerView.getContext().getPackageManager();

        // Records that matched a launcher label go here, with the installed app's icon.
        final List<statistics_model> list = new ArrayList<>();
        // Records with no label match. The list is cleared at the start of each launcher app's
        // pass, so only the entries from the last app's pass are still here after the loop.
        List<statistics_model> others=new ArrayList<>();
        // Both start as blank models and are replaced only by the browser and "Games" records;
        // isEmpty decides below whether they are added.
        statistics_model entry=new statistics_model();
        statistics_model entry2=new statistics_model();

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        Drawable icon=null;
        Drawable gaming=null;


        // Loads two bundled drawables through android.resource URIs as fallback icons. Any failure
        // is ignored and leaves the icon null.
        try {
            Uri imageUri = Uri.parse("android.resource://" + getResources().getResourcePackageName(R.drawable.fruit1_small)
                    + '/' + getResources().getResourceTypeName(R.drawable.fruit1_small) + '/' + getResources().getResourceEntryName(R.drawable.fruit1_small) );
            InputStream inputStream = getActivity().getContentResolver().openInputStream(imageUri);
            icon = Drawable.createFromStream(inputStream, imageUri.toString());
            inputStream.close();

            Uri imageUri2 = Uri.parse("android.resource://" + getResources().getResourcePackageName(R.drawable.games)
                    + '/' + getResources().getResourceTypeName(R.drawable.games) + '/' + getResources().getResourceEntryName(R.drawable.games) );
            InputStream inputStream2 = getActivity().getContentResolver().openInputStream(imageUri2);
            gaming = Drawable.createFromStream(inputStream2, imageUri2.toString());
            inputStream2.close();

        }catch (Exception ex){}

        // Lists every activity with MAIN plus LAUNCHER. A package with two launcher entries is
        // visited twice, so a record that matches its label is added to list twice.
        List<ResolveInfo> pkgAppsList = packageManager.queryIntentActivities(mainIntent, 0);

        for (ResolveInfo resolveInfo : pkgAppsList) {


            List<String> keys=new ArrayList<>();

            String label = resolveInfo.loadLabel(packageManager).toString();
            Drawable appIcon = resolveInfo.activityInfo.loadIcon(packageManager);

            String packageName = resolveInfo.activityInfo.packageName;

                // With no records, no pass adds anything, and the result is only whatever entry
                // and entry2 contribute.
                if (!Parent.statisticsList.isEmpty()) {

                    others.clear();

                    for (int j = 0; j <= Parent.statisticsList.size() - 1; j++) {

                        // Exact, case-sensitive label match. For example, a record named "Camera"
                        // and a launcher label "Camera" give a row with the installed camera icon
                        // and the record's count, date and id.
                        if (Parent.statisticsList.get(j).getApp_name().equals(label)) {

                            list.add(new statistics_model(Parent.kid_id, label, appIcon, Parent.statisticsList.get(j).times_opened, Parent.statisticsList.get(j).getDate_open(),Parent.statisticsList.get(j).getP_ID() ));

                        } else {

                            if (Parent.statisticsList.get(j).getApp_name().equals("Ninos Browser")) {
                                // The browser record gets the fruit icon. Since this runs on every
                                // pass where the label differs, entry is rebuilt each time and the
                                // last build stays.
                                entry = new statistics_model(Parent.kid_id, Parent.statisticsList.get(j).getApp_name(), icon, Parent.statisticsList.get(j).times_opened, Parent.statisticsList.get(j).getDate_open(),Parent.statisticsList.get(j).getP_ID() );
                            }

                            else if (Parent.statisticsList.get(j).getApp_name().equals("Games")) {
                                entry2 = new statistics_model(Parent.kid_id, Parent.statisticsList.get(j).getApp_name(), gaming, Parent.statisticsList.get(j).times_opened, Parent.statisticsList.get(j).getDate_open(),Parent.statisticsList.get(j).getP_ID() );

                            }

                            else if(Parent.statisticsList.get(j).getApp_name().endsWith("_")) {
                                String folder=Parent.statisticsList.get(j).getApp_name().replace("_","");
                                others.add(new statistics_model(Parent.kid_id, folder, gaming, Parent.statisticsList.get(j).times_opened, Parent.statisticsList.get(j).getDate_open(),Parent.statisticsList.get(j).getP_ID() ));
                            }else {
                                    String app=Parent.statisticsList.get(j).getApp_name();
                                others.add(new statistics_model(Parent.kid_id,app, icon, Parent.statisticsList.get(j).times_opened, Parent.statisticsList.get(j).getDate_open(), Parent.statisticsList.get(j).getP_ID()));
                            }

                        }
                    }
                }


        }
        // A record that a launcher app matched is listed once, with that app's icon.
        for (statistics_model app : list) {
            for (int k = others.size() - 1; k >= 0; k--) if (others.get(k).getApp_name().equals(app.getApp_name())) others.remove(k);
        }

        // Cleared here so that it can be refilled from statisticsList2 in the final order.
        Parent.statisticsList.clear();



        // entry is inserted at index 0 first and entry2 after it, so the order becomes the Games
        // record, then the browser record, then matched apps, then the unmatched rest.
        if(!entry.isEmpty()){
            list.add(0,entry);
        }

        if(!entry2.isEmpty()){
            list.add(0,entry2);
        }

        if(!others.isEmpty()){
            list.addAll(others);
        }

        // After these two steps both shared lists hold the same records, in the same order.
        Parent.statisticsList2.addAll(list);

        // The UI is still showing this list object, and the runnable below gives it a new adapter.
        Parent.statisticsList.addAll(0,Parent.statisticsList2);




        // Adapter and dialog changes have to run on the main looper. Any exception from creating
        // the handler or posting is swallowed.
        try{
            Handler handler=new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {

                    mAdapter2=new StatisticsAdapter(recyclerView.getContext(),Parent.statisticsList);
                    recyclerView.setAdapter(mAdapter2);

                    // Dismisses whichever dialog Parent.dialog holds at that moment; if the user
                    // picked another period in the meantime, that is the newer dialog.
                    Parent.dialog.dismiss();


                }
            });
        }catch (Exception ex){}

        return list;

    }

    /**
     * Nothing reloads when the selection disappears, so the list keeps its last contents.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
