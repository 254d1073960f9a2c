/*
 * Shows one of three permission pages picked by the pos argument (0 for drawing over other apps, 1
 * for device admin, 2 for usage access) and sends the user to the matching system settings screen.
 * Grant state is kept in four public static int flags that every instance shares. A button sets
 * its flag, a check clears it while the settings screen is open, and onActivityResult sets it
 * again when a known request code comes back with RESULT_OK, then bringback brings the task to the
 * front. onResume reads the flags in a fixed order, and for the first one that is set it replaces
 * the fragmain container with Parent_control and clears that flag.
 */
package com.fenvovan.kidszone.fragmentpackage;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import com.fenvovan.kidszone.MainActivity;
import com.fenvovan.kidszone.R;

import java.util.ArrayList;
import java.util.List;

public class setPermissions extends Fragment {
    /**
     * Page index taken from the arguments: 0, 1 and 2 each pick a layout, and on a fresh instance
     * any other value leaves parent null, so onCreateView returns null.
     */
    int pos;

    ViewPager2 vp;
    View parent;

    Button permit_usage_stat;
    Button permit_draw_over;
    Button permit_admin;
    Button permit_launcher;

    public static DevicePolicyManager policyMgr;

    /**
     * Each flag holds 0 or 1. Because they are static they outlive this instance and are shared by
     * all three pages; onResume clears the one it acts on.
     */
    public static int device_admin = 0;
    public static int draw_over = 0;
    public static int launcher = 0;
    public static int usage_stats = 0;

    /**
     * The system recreates the page through this constructor and restores pos from the arguments.
     */
    public setPermissions() {
    }

    /**
     * Stores the position in the arguments bundle as well as the field, because onCreate reads it
     * back from the arguments and those survive when the system recreates the fragment.
     */
    public setPermissions(int position) {
        pos=position;
        Bundle args = new Bundle();
        args.putInt("pos", position);
        setArguments(args);
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when no arguments were set, so every
        // instance needs a "pos" entry before onCreate runs.
        pos = requireArguments().getInt("pos");

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Page 0 holds the overlay button and a cancel button.
        if(pos==0){
            parent=inflater.inflate(R.layout.set_permissions2,container,false);

            permit_draw_over=parent.findViewById(R.id.draw_over);
            Button cancel=parent.findViewById(R.id.cancel);

            permit_draw_over.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The flag is set before the check; setDrawOverOtherApps clears it while the
                    // settings screen asks, and onActivityResult sets it again on a grant.
                    draw_over = 1;
                    setDrawOverOtherApps();


                }
            });

            // Cancel goes back to Parent_control with the slide animation and leaves every flag as
            // it is.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    FragmentTransaction fragmentTransaction = getActivity()
                            .getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                    fragmentTransaction.replace(R.id.fragmain, new Parent_control());
                    fragmentTransaction.commit();
                }
            });

        }
        else if(pos==1){
            parent=inflater.inflate(R.layout.set_permissions3,container,false);

            permit_admin=parent.findViewById(R.id.admin);

            // The device-admin button only sets the flag; no settings screen is started from here,
            // and onResume reads the flag the next time it runs.
            permit_admin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    device_admin = 1;

                }


            });

        }
        else if(pos==2){
            parent=inflater.inflate(R.layout.set_permissions4,container,false);

            permit_usage_stat=parent.findViewById(R.id.usage_stats);

            Button cancel=parent.findViewById(R.id.cancel);

            permit_usage_stat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This is set before the check; usage_stat clears it while the settings
                    // screen asks, and onActivityResult sets it again on a grant.
                    usage_stats = 1;

                    usage_stat();

                }


            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    FragmentTransaction fragmentTransaction = getActivity()
                            .getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                    fragmentTransaction.replace(R.id.fragmain, new Parent_control());
                    fragmentTransaction.commit();

                }
            });

        }


        return parent;


    }
    /**
     * Reads the usage-stats app op for this uid and package. MODE_DEFAULT falls back to checking
     * the PACKAGE_USAGE_STATS permission, and any other mode counts as granted only when it equals
     * MODE_ALLOWED. Below KITKAT, mode stays 0, which is the value of MODE_ALLOWED, so the check
     * counts as granted.
     */
    public void usage_stat() {

        AppOpsManager appOpsManager = null;
        int mode = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            appOpsManager = (AppOpsManager)getActivity().getSystemService(Context.APP_OPS_SERVICE);

            mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), getActivity().getPackageName());

        }
        boolean granted = false;
        if (mode == AppOpsManager.MODE_DEFAULT) {
            granted = (getActivity().checkCallingOrSelfPermission(android.Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED);
        } else {
            granted = (mode == AppOpsManager.MODE_ALLOWED);
        }

        if(!granted){
            usage_stats = 0;
            // Request code 2024 routes the settings result to the usage_stats branch of
            // onActivityResult.
            startActivityForResult(new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS),2024);
        }

        else {
            usage_stats = 1;

        }


    }
    /**
     * Runs the same grant check as usage_stat but only updates usage_stats and never opens a
     * settings screen.
     */
    public void usage_stat_Check(){
        AppOpsManager appOpsManager = null;
        int mode = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            appOpsManager = (AppOpsManager)getActivity().getSystemService(Context.APP_OPS_SERVICE);

            mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), getActivity().getPackageName());

        }
        boolean granted = false;
        if (mode == AppOpsManager.MODE_DEFAULT) {
            granted = (getActivity().checkCallingOrSelfPermission(android.Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED);
        } else {
            granted = (mode == AppOpsManager.MODE_ALLOWED);
        }

        if(!granted){
            usage_stats=0;
        }

        else{
            usage_stats=1;
        }

    }


    /**
     * Opens the home settings only when no preferred home activity belongs to this package.
     * isMyAppLauncherDefault also updates the launcher flag on the way.
     */
    public void startLuncherSelection(){
        if(!isMyAppLauncherDefault()){


            setAsHomeApp();
        }

    }


    /**
     * Collects the preferred activities that match a MAIN plus HOME filter and returns true at the
     * first one in this package. An empty result, where no default home is chosen, gives false and
     * sets launcher to 0.
     */
    private boolean isMyAppLauncherDefault() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);

        List<IntentFilter> filters = new ArrayList<IntentFilter>();
        filters.add(filter);

        String myPackageName = getActivity().getPackageName();
        List<ComponentName> activities = new ArrayList<ComponentName>();
        final PackageManager packageManager = getActivity().getPackageManager();

        // You can use name of your package here as third argument
        packageManager.getPreferredActivities(filters, activities, null);

        for (ComponentName activity : activities) {
            if (myPackageName.equals(activity.getPackageName())) {
                launcher = 1;
                return true;
            }
        }

        launcher = 0;
        return false;
    }
    /**
     * From Lollipop on, this opens the system home-app settings; on older versions it opens the
     * app details page for the package URI built below. Request code 2021 routes the result to the
     * launcher branch.
     */
    public void setAsHomeApp(){

        Intent intent = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent = new Intent(Settings.ACTION_HOME_SETTINGS);
        }
        else{
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:com." + "example.kidszone"));
        }

        startActivityForResult(intent,2021);

    }

    /**
     * Below M no check is made, so draw_over keeps the 1 that the click handler set.
     */
    public void setDrawOverOtherApps(){

        // Check if Android M or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getActivity())) {
                Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getActivity().getPackageName()));
                draw_over = 0;
                // Request code 1993 ties the result to the draw_over branch of onActivityResult.
                startActivityForResult(myIntent,1993);


            }
            else{
                draw_over = 1;
            }
        }

    }

    /**
     * Unlike setDrawOverOtherApps, this sets draw_over to 1 below M, so older versions count as
     * granted.
     */
    public void setDrawOverOtherAppsCheck(){

        // Check if Android M or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!Settings.canDrawOverlays(getActivity())) {



                draw_over = 0;


            }
            else{
                draw_over = 1;
            }
        }
        else{
            draw_over=1;
        }

    }


    /**
     * Resolves the current default HOME activity with MATCH_DEFAULT_ONLY. When that activity is in
     * another package, it disables and then re-enables MainActivity's component with
     * DONT_KILL_APP, and starts the HOME intent as a new single-top task.
     */
    public void resetPreferredLauncherAndOpenChooser(Context context) {
        Intent selector = new Intent(Intent.ACTION_MAIN);
        selector.addCategory(Intent.CATEGORY_HOME);

        PackageManager pm = getActivity().getPackageManager();
        ComponentName cn = new ComponentName(context, MainActivity.class);

        ResolveInfo resolveInfo = pm.resolveActivity(selector, PackageManager.MATCH_DEFAULT_ONLY);


        if(!resolveInfo.activityInfo.packageName.equals(getActivity().getPackageName())) {

            pm.setComponentEnabledSetting(cn,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            selector.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            selector.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);


            pm.setComponentEnabledSetting(cn,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            startActivity(selector);
        }
    }

    /**
     * Flags are checked in the order usage_stats, device_admin, draw_over, and only the first one
     * set acts on each resume. If two are set, the second stays at 1 until a later resume, which
     * by then runs on whatever fragment replaced this one.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (usage_stats == 1){
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
            fragmentTransaction.replace(R.id.fragmain, new Parent_control());
            fragmentTransaction.commit();

            usage_stats = 0;

        }else if (device_admin == 1) {
            FragmentTransaction fragmentTransaction = getActivity()
                    .getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
            fragmentTransaction.replace(R.id.fragmain, new Parent_control());
            fragmentTransaction.commit();

            device_admin = 0;

        } else if (draw_over == 1) {
            FragmentTransaction fragmentTransaction = getActivity()
                    .getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
            fragmentTransaction.replace(R.id.fragmain, new Parent_control());
            fragmentTransaction.commit();

            draw_over = 0;
        }
    }

    /**
     * Only RESULT_OK with one of the four request codes updates a flag; any other result leaves
     * the flags as the earlier check left them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2020 && resultCode == Activity.RESULT_OK) {

            device_admin = 1;

            bringback();

        }
        else if (requestCode == 2021 && resultCode == Activity.RESULT_OK) {
            launcher = 1;
            bringback();


        } else if (requestCode == 1993 && resultCode == Activity.RESULT_OK) {
            draw_over = 1;
            bringback();
        } else if (requestCode == 2024&& resultCode == Activity.RESULT_OK) {
            usage_stats = 1;
            bringback();
        }
    }

    /**
     * Moves this activity's task to the front with MOVE_TASK_NO_USER_ACTION, so the app comes back
     * over the settings screen without the user switching to it.
     */
    void bringback(){
        ActivityManager am = (ActivityManager) getActivity()
                .getSystemService(Context.ACTIVITY_SERVICE);
        am.moveTaskToFront(getActivity().getTaskId(), ActivityManager.MOVE_TASK_NO_USER_ACTION);
    }


}
