/*
 * Holds the process-wide state of a child-lock app as static fields and keeps the device on the
 * allowed apps while an activity of this process has started. onCreate creates the DataBaseHelper
 * before init() copies the stored parent, children, settings, weekly schedule and allowed-app
 * lists into the static fields, so init must not run before that. onCreate also builds three
 * notifications with their channels and a receiver that restarts both background services. The
 * first activity start registers that receiver. Each activity start runs a status-bar collapse
 * loop and makes sure one 10-second poller is running. The poller reads the most recently used
 * package from usage stats and calls bringback() when that package is not in selectedApp.
 */
package com.fenvovan.kidszone;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;

import com.google.android.gms.ads.AdActivity;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.muddzdev.styleabletoast.StyleableToast;
import com.fenvovan.kidszone.models.AppListModel;
import com.fenvovan.kidszone.models.ChildModel;
import com.fenvovan.kidszone.models.Goals_Model;
import com.fenvovan.kidszone.models.Internet_Reg_stats_model;
import com.fenvovan.kidszone.models.SettingsModel;
import com.fenvovan.kidszone.models.SubCategoryList;
import com.fenvovan.kidszone.models.Web_SettingsModel;
import com.fenvovan.kidszone.models.access_type_model;
import com.fenvovan.kidszone.models.active_user_model;
import com.fenvovan.kidszone.models.categories_model;
import com.fenvovan.kidszone.models.credit_model;
import com.fenvovan.kidszone.models.fri_model;
import com.fenvovan.kidszone.models.game_model;
import com.fenvovan.kidszone.models.lock_home_model;
import com.fenvovan.kidszone.models.mon_model;
import com.fenvovan.kidszone.models.parent_model;
import com.fenvovan.kidszone.models.playlist_model;
import com.fenvovan.kidszone.models.sat_model;
import com.fenvovan.kidszone.models.search_model;
import com.fenvovan.kidszone.models.statistics_model;
import com.fenvovan.kidszone.models.sun_model;
import com.fenvovan.kidszone.models.thurs_model;
import com.fenvovan.kidszone.models.tues_model;
import com.fenvovan.kidszone.models.video_cat_model;
import com.fenvovan.kidszone.models.video_series_model;
import com.fenvovan.kidszone.models.wed_model;
import com.fenvovan.kidszone.service.BackgroundService;
import com.fenvovan.kidszone.service.BackgroundService2;
import com.unity3d.services.ads.adunit.AdUnitActivity;

import database.DataBaseHelper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class Parent extends Application {

    /**
     * Package treated as the parent's own app: getRunningApps marks it as allowed and sets
     * isParent, and killBackgroundApps skips it.
     */
    private static final String MY_APP = "com.example.kidszone";
    private static final String MY_APP2 = "com.mobiquiz.testzone";
    public static String url = "https://service.example/kidszone/access/api.php",
            url2 = "https://service.example/kidszone/access/api2.php",
            video = "https://media.example/kidszone/access/api_video.php";
    public Context con;
    public static List<Uri> bgnight = new ArrayList<Uri>();
    /**
     * Only not, not_collapse and timer are built here, by the three createforeground methods in
     * onCreate; volatile makes them safe to read from other threads once set.
     */
    public static volatile Notification timer, not2, not, not3, not_collapse;
    public static String is_task_video = "no", Reward_time = "0", kid_id, kid_name;
    public static NotificationChannel channel = null;
    public static Activity activity;
    public static int video_task_time = 0;
    public static int book_task_time = 0;
    public static int book_task_index = 0;
    public static int video_task_index = 0;
    public static CountDownTimer countertimer;
    public static int fruit_counter = 0;
    public static String default_child = "", current_app_click_count = "0";
    public static int restart_main = 0;
    /**
     * Set in onCreate; bringback and killBackgroundApps dereference it without a null check, so
     * they need onCreate to have run first.
     */
    public static ActivityManager acti = null;
    /**
     * Task that bringback moves to the front when a package that is not allowed is in the
     * foreground.
     */
    public static int task_id;
    public static int device_admin = 0;
    public static PeriodicWorkRequest periodic;
    public static OneTimeWorkRequest workRequest, workRequest_restart = null;
    /**
     * Default value, replaced in init by the master password from the first settings row whenever
     * settingsList is not empty.
     */
    public static String MasterPass = "12345";
    /**
     * Created in onCreate just before init(); the static init dereferences it, so an earlier call
     * would throw a NullPointerException.
     */
    public static DataBaseHelper dbhelper;
    public static int edit_id = 0;
    public static int draw_over = 0;
    public static long time = 1;
    public static int counttimervalue = 0;
    public static int usage_stats = 0;
    public static boolean hasCountdown_started = false;
    public static JSONArray jsonArrayUltimate;
    public static JSONObject jsonObjectUltimate;
    public static int is_parent_or_signup = 0;
    /**
     * These three flags come from the first settings row in init; collapse_lock is read by the
     * collapse loop on every 100 ms pass.
     */
    public static volatile boolean collapse_lock = false;
    public static volatile int volume_lock = 0;
    public static volatile boolean full_screen = false;
    public static String data_clear_by_android = null;
    public static Locale mylocal;
    public static lock_home_model lock_home = new lock_home_model();
    public static long Remaining_hour;
    /**
     * Replaced as a whole list by init and checkAppAvailability rather than edited in place;
     * volatile lets the main-thread poller see the newest reference.
     */
    public static volatile List<AppListModel> selectedApp = new ArrayList<AppListModel>();
    public static List<AppListModel> selectedApp_2 = new ArrayList<AppListModel>();
    public static volatile List<AppListModel> selectedApp_3 = new ArrayList<AppListModel>();
    public static List<AppListModel> OldTotalApp = new ArrayList<AppListModel>();
    public static List<ChildModel> childModelList = new ArrayList<ChildModel>();
    public static List<ChildModel> childModelList2 = new ArrayList<ChildModel>();
    public static List<ChildModel> CurrentchildModelList = new ArrayList<ChildModel>();
    public static List<parent_model> parentModelList = new ArrayList<parent_model>();
    public static List<Web_SettingsModel> WebsetModelList = new ArrayList<Web_SettingsModel>();
    public static List<Web_SettingsModel> WebsetModelListUnique = new ArrayList<Web_SettingsModel>();
    public static List<Goals_Model> educational_goals = new ArrayList<Goals_Model>();
    public static int profile_image_count = 0;
    public static List<video_series_model> vid_series = new ArrayList<video_series_model>();
    public static List<categories_model> category = new ArrayList<categories_model>();
    public static List<categories_model> category_search = new ArrayList<categories_model>();
    public static List<video_cat_model> vid_cat = new ArrayList<video_cat_model>();
    public static List<video_series_model> vid_stories = new ArrayList<video_series_model>();
    public static List<video_series_model> tv_series = new ArrayList<video_series_model>();
    public static List<video_series_model> dc_comics = new ArrayList<video_series_model>();
    public static List<playlist_model> playlist = new ArrayList<playlist_model>();
    public static List<playlist_model> movielist = new ArrayList<playlist_model>();
    public static List<playlist_model> learn2list = new ArrayList<playlist_model>();
    public static List<SubCategoryList> booklist = new ArrayList<SubCategoryList>();
    public static List<search_model> search_list = new ArrayList<search_model>();
    public static List<SettingsModel> settingsList = new ArrayList<SettingsModel>();
    public static List<statistics_model> statisticsList = new ArrayList<statistics_model>();
    public static List<statistics_model> statisticsList2 = new ArrayList<statistics_model>();
    public static List<AppListModel> inbuildApp = new ArrayList<AppListModel>();
    public static List<game_model> games = new ArrayList<game_model>();
    public static List<game_model> games_total = new ArrayList<game_model>();
    public static List<game_model> games_total2 = new ArrayList<game_model>();
    public static List<game_model> games2 = new ArrayList<game_model>();
    public static List<game_model> games_action = new ArrayList<game_model>();
    public static List<game_model> games_action2 = new ArrayList<game_model>();
    public static List<credit_model> credit = new ArrayList<credit_model>();
    public static List<Internet_Reg_stats_model> in_reg_stats = new ArrayList<Internet_Reg_stats_model>();
    public static int index_of_last_selected_app = 0;
    public static List<AppListModel> installedApps = new ArrayList<AppListModel>();
    public static List<mon_model> mon = new ArrayList<mon_model>();
    public static List<tues_model> tues = new ArrayList<tues_model>();
    public static List<wed_model> wed = new ArrayList<wed_model>();
    public static List<thurs_model> thurs = new ArrayList<thurs_model>();
    public static List<fri_model> fri = new ArrayList<fri_model>();
    public static List<sat_model> sat = new ArrayList<sat_model>();
    public static List<sun_model> sun = new ArrayList<sun_model>();
    public static Boolean automatic_login = false;
    public static PowerManager.WakeLock wakeLock;
    public static boolean isCharging = false;
    public static boolean isFull = false;
    public static boolean isParent = false;
    public static boolean isParentAvailable = false;
    public static List<Fragment> fraglist = new ArrayList<Fragment>();
    public static final String[] DATA = {"com.example.kidszone", "com.mobiquiz.testzone"};
    static int choice = 0;
    /**
     * Seconds that MyTask sleeps between two foreground checks.
     */
    public static final int SERVICE_TASK_TIMEOUT_SEC = 10;
    public static PackageManager pm;
    public static String pemail, pname, ppass;
    public static int bgs_checker = 0;
    public static String package_name = "";
    public static boolean first_time_open = true;
    public static boolean isTyping;
    public static int bgs_counter = 0;
    public static String access_type = "unlimited";
    public static List<access_type_model> access_type_per_acc = new ArrayList<access_type_model>();
    public static List<active_user_model> active_user_details = new ArrayList<active_user_model>();
    public static FragmentActivity currentActivity;
    public static Dialog dialog;
    public static YouTubeBaseActivity player_activity = null;
    public static int user_never_logout = 0;
    public static int from_dialog = 0;
    public static String game_url = "";
    public static int was_clicked = 0;
    public static int pc = 0, ac = 0, ic = 0;
    public static final List<Locale> SUPPORTED_LOCALES = Arrays.asList(
            new Locale("en", "US")
            , new Locale("es", "ES")
            , new Locale("fr", "FR")
            , new Locale("ar", "JO")
    );
    /**
     * Only the SCREENLAYOUT_SIZE_MASK bits of screenLayout are kept, so this holds one size
     * constant such as SCREENLAYOUT_SIZE_LARGE.
     */
    public static int screenSize;
    AudioManager audioManager;
    public Handler collapseNotificationHandler;
    /**
     * The foreground poller; null until the first activity start calls serviceTask.
     */
    public MyTask asyncTask=null;
    /**
     * Set to 1 the first time the UI is hidden; nothing in this class resets it.
     */
    int hidden = 0;
    /**
     * One filter per action, each registered separately against the same screen_status receiver.
     */
    IntentFilter screenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
    IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
    IntentFilter userPresentFilter = new IntentFilter(Intent.ACTION_USER_PRESENT);
    IntentFilter userUnlockedFilter = new IntentFilter(Intent.ACTION_USER_UNLOCKED);
    private BroadcastReceiver screen_status;
    /**
     * Keeps the four registerReceiver calls to one set per process, no matter how many activities
     * start.
     */
    private boolean screen_status_registered = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Registered before anything else so memory-trim events and every activity start are
        // observed from the beginning.
        registerComponentCallbacks(new ComponentCallback());
        registerActivityLifecycleCallbacks(new activitycallback());
        con = getApplicationContext();

        acti = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Must exist before init() and before any code that reads the database through dbhelper.
        dbhelper = new DataBaseHelper(getApplicationContext());
        // Builds the three notifications and, on Android O and later, their channels before any
        // service can post into them.
        createforeground();
        createforeground2();
        createforeground3();
        screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        // Loads every cached table into the static lists; depends on dbhelper from the line above.
        init();
        // kid_id is still whatever it holds at this point in startup, so the Browser entry gets
        // that id.
        load_inbuildApps();
        try {

            // Screen on, user present and user unlocked all restart both background services with
            // type "second", BackgroundService2 first. The receiver is only created here; it is
            // registered when the first activity starts.
            screen_status = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {

                    // All three handled actions start BackgroundService2 before BackgroundService;
                    // the screen-off branch does nothing.
                    if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                        // From Android O, services must be started with startForegroundService
                        // while the app may be in the background, and the started service must
                        // then call startForeground.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(new Intent(getApplicationContext(), BackgroundService2.class).putExtra("type", "second"));

                            startForegroundService(new Intent(getApplicationContext(), BackgroundService.class).putExtra("type", "second"));
                        } else {
                            startService(new Intent(getApplicationContext(), BackgroundService2.class).putExtra("type", "second"));

                            startService(new Intent(getApplicationContext(), BackgroundService.class).putExtra("type", "second"));
                        }
                    } else if (intent.getAction().equals("android.intent.action.SCREEN_OF")) {
                        // nothing to do here
                    } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(new Intent(getApplicationContext(), BackgroundService2.class).putExtra("type", "second"));

                            startForegroundService(new Intent(getApplicationContext(), BackgroundService.class).putExtra("type", "second"));
                        } else {
                            startService(new Intent(getApplicationContext(), BackgroundService2.class).putExtra("type", "second"));

                            startService(new Intent(getApplicationContext(), BackgroundService.class).putExtra("type", "second"));
                        }

                    } else if (intent.getAction().equals(Intent.ACTION_USER_UNLOCKED)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(new Intent(getApplicationContext(), BackgroundService2.class).putExtra("type", "second"));

                            startForegroundService(new Intent(getApplicationContext(), BackgroundService.class).putExtra("type", "second"));
                        } else {
                            startService(new Intent(getApplicationContext(), BackgroundService2.class).putExtra("type", "second"));

                            startService(new Intent(getApplicationContext(), BackgroundService.class).putExtra("type", "second"));
                        }

                    }

                }
            };


        } catch (Exception e) {
            // Only construction of the receiver is guarded here; a failure leaves screen_status
            // null for the later registration.
            System.out.println(e.toString());
        }


    }

    /**
     * Rebuilds the cached state from the database, replacing each static list with the one the
     * helper returns. Parent-dependent values (pemail, pname, first_time_open, childModelList)
     * change only when a parent row exists; otherwise they keep their earlier values. Only the
     * first parent row and the first settings row are used.
     */
    public static void init() {


        // Empties the old list object before the field is pointed at a new one, so any other code
        // still holding the old reference sees it empty.
        parentModelList.clear();

        selectedApp = dbhelper.getApplist();

        parentModelList = dbhelper.getParent();

        if (!parentModelList.isEmpty()) {
            pemail = parentModelList.get(0).getP_email();
            pname = parentModelList.get(0).getPname();
            // parseBoolean gives true only for "true" in any letter case; "yes", "1" or null all
            // give false.
            first_time_open = Boolean.parseBoolean(parentModelList.get(0).getFirst());
            // Children are looked up by the first parent's email, so with no parent row the
            // previous childModelList stays.
            childModelList = dbhelper.getchildren(pemail);


        }
        WebsetModelList = dbhelper.getweb_Settings();

        settingsList = dbhelper.getSettings();
        active_user_details = dbhelper.getActiveUser();

        mon = dbhelper.getMonday();
        tues = dbhelper.getTuesday();
        wed = dbhelper.getWednesday();
        thurs = dbhelper.getThursday();
        fri = dbhelper.getFriday();
        sat = dbhelper.getSaturday();
        sun = dbhelper.getSunday();

        in_reg_stats = dbhelper.getInternet_reg_stats();

        // Reflects whether the database had at least one parent row on this load.
        if (parentModelList.isEmpty()) {
            isParentAvailable = false;
        } else {
            isParentAvailable = true;
        }
        // Without a settings row, MasterPass and the three lock flags keep their current values.
        if (!settingsList.isEmpty()) {

            MasterPass = settingsList.get(0).getMasterPassword();
            collapse_lock = settingsList.get(0).getlock_notification_bar();
            volume_lock = settingsList.get(0).getlock_volume_botton();
            full_screen = settingsList.get(0).getfullscreen_mode();


        }

        // Appends one default stats entry after the loaded ones; for example two stored rows end
        // up as three entries.
        in_reg_stats.add(new Internet_Reg_stats_model());
    }


    public void load_inbuildApps() {
        try {
            Uri uri = Uri.parse("android.resource://" + getResources().getResourcePackageName(R.drawable.browser_real)
                    + '/' + getResources().getResourceTypeName(R.drawable.browser_real) + '/' + getResources().getResourceEntryName(R.drawable.browser_real));

            InputStream stream = getApplicationContext().getContentResolver().openInputStream(uri);
            Drawable d = Drawable.createFromStream(stream, uri.toString());
            stream.close();

            inbuildApp.clear();
            inbuildApp.add(new AppListModel("Browser", d, "browser", true, kid_id));
        } catch (Exception e) {

        }


    }


    /**
     * Returns the launcher apps that are also in selectedApp. Each result takes its label and icon
     * from the live PackageManager and its id from the matching stored entry, so apps that were
     * uninstalled drop out. selectedApp itself is replaced later, on the main thread.
     */
    public List<AppListModel> checkAppAvailability() {


        PackageManager pm = getApplicationContext().getPackageManager();

        List<AppListModel> apps = new ArrayList<>();

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Every activity that declares MAIN and LAUNCHER, so a package with two launcher
        // activities is seen twice.
        List<ResolveInfo> infos = pm.queryIntentActivities(mainIntent, 0);


        Drawable d = null;
        Uri uri = Uri.parse("android.resource://" + getResources().getResourcePackageName(R.drawable.browser_real)
                + '/' + getResources().getResourceTypeName(R.drawable.browser_real) + '/' + getResources().getResourceEntryName(R.drawable.browser_real));
        InputStream stream = null;

        try {
            stream = getApplicationContext().getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        d = Drawable.createFromStream(stream, uri.toString());
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // Outer loop over launcher activities, inner loop over stored apps; the result order
        // follows the PackageManager's order, not selectedApp's.
        for (ResolveInfo ri : infos) {


            String currentapp = ri.loadLabel(pm).toString();
            Drawable image = ri.activityInfo.loadIcon(pm);
            String packageName = ri.activityInfo.packageName;
            // Stops at the first stored entry with the same package, so duplicate stored entries
            // still add only one result per launcher activity.
            for (int i = 0; i <= selectedApp.size() - 1; i++) {

                if (selectedApp.get(i).getPackages().equals(packageName)) {


                    apps.add(new AppListModel(currentapp, image, packageName, true, selectedApp.get(i).getId()));
                    break;
                }

            }


        }
        try {
            // The swap is posted to the main looper so it happens on the thread where the poller
            // reads selectedApp; the caller gets apps at once, before the field changes.
            Handler mainHandler = new Handler(Looper.getMainLooper());

            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {

                    selectedApp = apps;
                }
            };
            mainHandler.post(myRunnable);
        } catch (Exception e) {

        }


        return apps;
    }

    public void setLocale() {

        Locale myLocale = new Locale("fr");


    }

    /**
     * Sets the JVM default locale to Persian and pushes a Configuration with it into the
     * application resources, so strings loaded afterwards use it; screens already shown keep their
     * text.
     */
    public static void setLocaleFa(Context con) {

        Locale locale = new Locale("fa");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        con.getApplicationContext().getResources().updateConfiguration(config, null);
    }

    /**
     * Same steps as setLocaleFa but with the en-US locale.
     */
    public static void setLocaleEn(Context con) {

        Locale locale = new Locale("en", "US");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        con.getApplicationContext().getResources().updateConfiguration(config, null);
    }

    /**
     * Builds the play_zone notification into not. On Android O and later it also creates the
     * matching channel at default importance. Errors from either step are shown as a long Toast
     * instead of being thrown.
     */
    void createforeground() {
        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);

        try {
            not = new NotificationCompat.Builder(getApplicationContext(), "play_zone")
                    .setContentTitle("Fenvovan")
                    .setContentText("Watch Master Running")
                    .setSmallIcon(R.drawable.account)
                    .setTicker("ticker").build();
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Kept in the static channel field, which createforeground2 overwrites with its
                // own channel just after.
                channel = new NotificationChannel("play_zone", "play zone1", NotificationManager.IMPORTANCE_DEFAULT);
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);

                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Same steps as createforeground for the play_zone_statusbar channel, with the notification
     * stored in not_collapse.
     */
    void createforeground2() {
        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);

        try {
            not_collapse = new NotificationCompat.Builder(getApplicationContext(), "play_zone_statusbar")
                    .setContentTitle("Fenvovan")
                    .setContentText("Status Bar Protection")
                    .setSmallIcon(R.drawable.appset)
                    .setTicker("ticker").build();
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    channel = new NotificationChannel("play_zone_statusbar", "play zone2", NotificationManager.IMPORTANCE_DEFAULT);
                    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.createNotificationChannel(channel);
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Same steps for the play_zone_timer channel, storing the notification in timer; its channel
     * is a local and does not replace the static field.
     */
    void createforeground3() {
        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);

        try {
            timer = new NotificationCompat.Builder(getApplicationContext(), "play_zone_timer")
                    .setContentTitle("Fenvovan")
                    .setContentText("Timer Active")
                    .setSmallIcon(R.drawable.time2)
                    .setTicker("ticker").build();
            try {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("play_zone_timer", "play zone3", NotificationManager.IMPORTANCE_DEFAULT);
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Moves the task in task_id to the front, flagged as not a user action, which needs the
     * REORDER_TASKS permission; the result is true whenever no exception is thrown.
     */
    public boolean bringback() {


        acti.moveTaskToFront(task_id, ActivityManager.MOVE_TASK_NO_USER_ACTION);


        acti.moveTaskToFront(task_id, ActivityManager.MOVE_TASK_NO_USER_ACTION);

        return true;
    }

    /**
     * Returns the last started activity not left out by the lifecycle callback, or null if none
     * has started.
     */
    public FragmentActivity check_current_fragment() {

        return currentActivity;

    }

    /**
     * Goes through every installed application except system packages and MY_APP and asks the
     * system to end its background processes, then shows a confirmation toast.
     */
    private void killBackgroundApps() {

        PackageManager pm = this.getPackageManager();
        //get a list of installed apps.
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);

        for (ApplicationInfo packageInfo : packages) {
            // FLAG_SYSTEM has the bit value 1, so the masked value equals 1 exactly when the
            // package is a system app.
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) continue;
            if (packageInfo.packageName.equalsIgnoreCase(MY_APP)) continue;
            // From Android O killBackgroundProcesses is used; on older versions restartPackage is
            // called instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) acti.killBackgroundProcesses(packageInfo.packageName);

            else acti.restartPackage(packageInfo.packageName);


        }
        new StyleableToast.Builder(getApplicationContext())
                .text("Low Memory Apps Killed")
                .textColor(Color.WHITE)
                .backgroundColor(Color.BLUE)
                .show();
    }

    /**
     * Creates the Handler once, on the looper of the first calling thread (the main thread when
     * called from the lifecycle callback). Each call posts a runnable that first runs after 200 ms
     * and then posts itself again every 100 ms.
     */
    public void collapseNow() {

        if (collapseNotificationHandler == null) {
            collapseNotificationHandler = new Handler();
        }

        collapseNotificationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (collapse_lock) {
                    // The status bar service is not in the public API, so the service and its
                    // class are reached through reflection by name.
                    Object statusBarService = getSystemService("statusbar");
                    Class<?> statusbarManager = null;


                    try {
                        statusbarManager = Class.forName("android.app.StatusBarManager");
                    } catch (ClassNotFoundException exc) {


                        exc.printStackTrace();
                    }

                    java.lang.reflect.Method collapseStatusBar = null;


                    // Newer releases name the method collapsePanels(), older ones collapse()

                    try {
                        // From API 17 (above JELLY_BEAN) the method is looked up as
                        // collapsePanels, below that as collapse.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                            collapseStatusBar = statusbarManager.getMethod("collapsePanels");
                        } else {
                            collapseStatusBar = statusbarManager.getMethod("collapse");
                        }

                    } catch (NoSuchMethodException exc) {


                        exc.printStackTrace();
                        // Without the method there is nothing to call, so the loop ends here.
                        return;
                    }

                    // Needed so invoke works on a method the public SDK does not expose.
                    collapseStatusBar.setAccessible(true);


                    try {
                        collapseStatusBar.invoke(statusBarService);
                    } catch (IllegalArgumentException exc) {


                        exc.printStackTrace();
                    } catch (IllegalAccessException exc) {


                        exc.printStackTrace();
                    } catch (InvocationTargetException exc) {


                        exc.printStackTrace();
                    }
                }
                // Reposts even while collapse_lock is false, so turning the lock on takes effect
                // within 100 ms without another call.
                collapseNotificationHandler.postDelayed(this, 100);
            }
        }, 200);
    }

    /**
     * Finds the most recently used package from daily usage stats over the past year and returns
     * it. On the way it sets isParent and package_name, and calls bringback() when the package is
     * not allowed. Without usage access the stats come back empty, the result is "", and that
     * empty name then counts as not allowed when two or more apps are selected.
     */
    public String getRunningApps() {
        String topPackageName = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                UsageStatsManager mUsageStatsManager = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.YEAR, -1);

                List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, calendar.getTimeInMillis(), System.currentTimeMillis());
                // Sort the stats by the last time used
                if (stats != null) {
                    SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                    for (UsageStats usageStats : stats) {
                        // Stats are keyed by last-use time; when two packages share a timestamp,
                        // the later one in the list replaces the earlier one.
                        mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                    }
                    if (!mySortedMap.isEmpty()) {

                        // lastKey is the largest timestamp, i.e. the package used most recently.
                        topPackageName = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
                    }
                }

            }



            if (topPackageName.equals(MY_APP)) {
                isParent = true;
                package_name = "Allowed";
            } else if (topPackageName.equalsIgnoreCase("android")) {
                package_name = "Allowed";
                isParent = false;
            } else if (topPackageName.equalsIgnoreCase("com.android.phone")) {
                package_name = "Allowed";
                isParent = false;
            } else {
                isParent = false;

                // The check runs only with two or more selected apps; with zero or one,
                // package_name keeps its previous value and bringback is not called.
                if (selectedApp.size() >= 2) {
                    for (int i = 0; i <= selectedApp.size() - 1; i++) {
                        String s = selectedApp.get(i).getPackages();


                        // package_name ends up "Allowed" only if some entry matches. With
                        // selectedApp [a, b] and b in front, the first pass sets "Not Allowed" and
                        // the second sets "Allowed" and breaks.
                        if (s.equalsIgnoreCase(topPackageName)) {
                            package_name = "Allowed";

                            break;
                        } else {
                            package_name = "Not Allowed";
                        }
                    }
                    if (package_name.equalsIgnoreCase("Not Allowed")) bringback();
                }

            }
        } catch (Exception e) {
            // Any failure, including one from bringback, is shown as a Toast and the current top
            // package is still returned.
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
        }

        return topPackageName;
    }



    /**
     * Background loop that asks for a foreground check every SERVICE_TASK_TIMEOUT_SEC seconds.
     * publishProgress hands each check to onProgressUpdate on the main thread, so getRunningApps
     * and bringback never run on the worker thread.
     */
    class MyTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            try {
                while (true){
                    // Sleeps first, so the first check comes 10 seconds after the task starts.
                    // cancel(true) interrupts this sleep, and the InterruptedException ends the
                    // loop.
                    TimeUnit.SECONDS.sleep(SERVICE_TASK_TIMEOUT_SEC);

                    if (isCancelled()) {
                        break;
                    }
                    publishProgress();
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

                // Runs on the main thread, where the main-thread swap in checkAppAvailability also
                // writes selectedApp.
                getRunningApps();

        }
    }
    /**
     * Needs serviceTask to have run at least once, since asyncTask is null until then; a later
     * serviceTask call starts a fresh task once this one is cancelled.
     */
    public void cancelTask() {
      if(!asyncTask.isCancelled())
        asyncTask.cancel(true);
    }

    /**
     * Creates and starts the poller only when none runs yet (none exists, or the last one was
     * cancelled), so repeated calls do not start a second loop.
     */
    private void serviceTask() {
        if(asyncTask==null) {
            asyncTask=new MyTask();
            asyncTask.execute();
        }
        else {
            // A cancelled task can't run again, so a new one takes its place.
            if (asyncTask.isCancelled()) {
                asyncTask=new MyTask();
                asyncTask.execute();
            }
        }



    }



    /**
     * Of the lifecycle events, only onActivityStarted does anything; the other callbacks are
     * empty.
     */
    private class activitycallback implements Application.ActivityLifecycleCallbacks  {


        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        /**
         * The first activity start registers the receiver for all four screen/user actions, for
         * the rest of the process. Every activity start starts a status-bar collapse loop.
         */
        @Override
        public void onActivityStarted(Activity activity) {
            if (!screen_status_registered) {
                registerReceiver(screen_status, screenOnFilter);
                registerReceiver(screen_status, screenOffFilter);
                registerReceiver(screen_status, userPresentFilter);
                registerReceiver(screen_status, userUnlockedFilter);
                screen_status_registered = true;
            }
            // Ad activities and logout_alertdialog are skipped so currentActivity keeps pointing
            // at the last app screen; the video player is kept separately in player_activity.
            if (activity instanceof AdActivity) {

            } else if (activity instanceof youtube_player) {
                player_activity = (YouTubeBaseActivity) activity;
            }
            else if (activity instanceof logout_alertdialog) {

            } else if (activity instanceof AdUnitActivity) {

            } else {



                // Any other activity is cast to FragmentActivity, so every other activity in the
                // process has to extend it or this line throws ClassCastException.
                currentActivity = (FragmentActivity) activity;


            }
            collapseNow();
            // Starts the poller only if none is running, so repeated starts do not add extra
            // loops.
            serviceTask();
        }


        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {




        }
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {


        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }


    }

    /**
     * Tracks memory-trim levels; only TRIM_MEMORY_UI_HIDDEN changes state, by setting hidden.
     */
    private class ComponentCallback implements ComponentCallbacks2 {

        @Override
        public void onTrimMemory(int level) {
            if (level == Application.TRIM_MEMORY_UI_HIDDEN) {
                hidden = 1;
            } else if (level == Application.TRIM_MEMORY_MODERATE) {
                if (hidden == 1) {
                    // nothing to release
                }
            } else if (level == Application.TRIM_MEMORY_COMPLETE) {
                // nothing to release
            }
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
        }

        @Override
        public void onLowMemory() {
            // Handled as TRIM_MEMORY_COMPLETE, which changes no state in onTrimMemory.
            onTrimMemory(Application.TRIM_MEMORY_COMPLETE);
        }
    }

}
