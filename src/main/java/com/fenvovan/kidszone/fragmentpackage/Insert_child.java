/*
 * Shows a form for adding a child profile, checks it, stores the child and seven weekday rows in
 * the shared lists on Parent and through Parent.dbhelper, then returns to Add_child. onCreateView
 * picks a layout by screen size, wires the spinners and buttons, and builds then hides a showcase
 * guide so show2 exists before any handler reads it. The day, month and year spinners feed
 * updateLabel, which writes the dob field that save later reads. A photo comes from the gallery
 * picker (profile_pix, onRequestPermissionsResult, onActivityResult, getPath) and is held in
 * filename and url; with no photo, the save handler picks a bundled avatar Uri instead. Much of
 * the state, such as full_screen, first_time_open and profile_image_count, lives in static fields
 * of Parent rather than in this fragment.
 */
package com.fenvovan.kidszone.fragmentpackage;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.fenvovan.kidszone.MainActivity;
import com.fenvovan.kidszone.Method;
import com.fenvovan.kidszone.Parent;
import com.fenvovan.kidszone.R;
import com.fenvovan.kidszone.SET_USER_DETAILS;
import com.fenvovan.kidszone.adaptors.ChildAdapter;
import com.fenvovan.kidszone.models.ChildModel;
import com.fenvovan.kidszone.models.Internet_Reg_stats_model;
import com.fenvovan.kidszone.models.fri_model;
import com.fenvovan.kidszone.models.mon_model;
import com.fenvovan.kidszone.models.sat_model;
import com.fenvovan.kidszone.models.sun_model;
import com.fenvovan.kidszone.models.thurs_model;
import com.fenvovan.kidszone.models.tues_model;
import com.fenvovan.kidszone.models.wed_model;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Serves as the listener for all three date spinners and, through ShowGuide, for the showcase
 * guide's clicks, so onItemSelected and onClick below handle those views.
 */
public class Insert_child extends Fragment  implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    EditText name, dob,password;
    Spinner gender,days,months,year;
    ImageView back;
    CircleImageView profile;
    Button save;
    View parentview;
    private static final int PICK_FROM_GALLERY = 1;
    /**
     * Image for the new child: the picker's content Uri when a photo was chosen, otherwise an
     * android.resource Uri of a default avatar set by the save handler. save passes it to
     * ChildModel only when filename is empty.
     */
    public Uri url;
    public Method method;
    /**
     * Absolute file path of the picked photo; an empty string means no photo, which both the save
     * handler and save test for.
     */
    public String filename="";
    ChildAdapter mAdapter2;
    public Bitmap bit,bit1,bit2,bit4,bit5;
    /**
     * Static, so one guide reference is kept across instances; onCreateView assigns it before any
     * click handler reads it.
     */
    public static ShowcaseView show2;
    String data=null;
    TextView status;
    int Tag;
    /**
     * Created once with the fragment, so its time in millis is fixed; save uses it as the prefix
     * of every kid_id this instance makes.
     */
    final Calendar myCalendar = Calendar.getInstance();

    @Override
    public void onResume() {
        // Reapplies the stable layout flags each time the fragment comes back while
        // Parent.full_screen is set.
        super.onResume();
        if(Parent.full_screen){
            showSystemUIStart();
        }
    }
    /**
     * Marks the user as typing and lays content out as if the bars were hidden, without hiding
     * them, so the keyboard and system bars stay usable.
     */
    public void showSystemUIStart(){
        Parent.isTyping=true;
        View decorView = getActivity().getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }
    /**
     * Leaves full-screen mode: clears the Parent flags, stores false for the first parent's record
     * through UpdateParent, then finishes the activity and starts MainActivity again.
     */
    public void showSystemUI(){
        Parent.isTyping=false;
        Parent.restart_main=10;
        Parent.full_screen=false;
        Parent.first_time_open=false;
        Parent.dbhelper.UpdateParent("false",Parent.parentModelList.get(0).getP_email());
        Intent i=new Intent(getActivity(), MainActivity.class);
        getActivity().finish();
        getActivity().startActivity(i);
    }
    /**
     * Immersive mode is applied only while Parent.full_screen is true; otherwise the window keeps
     * the flags it already has.
     */
    private void hideSystemUI() {
        if(Parent.full_screen){
            // Hide the nav bar and status bar
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                     View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            // Set the content to appear under the system bars so that the content
                            // doesn't resize when the system bars hide and show.
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Each call builds a new guide over anchor and stores it in the static show2, replacing the
     * previous reference; clicks on it reach this fragment's onClick.
     */
    void ShowGuide(View anchor){
        ViewTarget target = new ViewTarget(anchor);
        show2 = new ShowcaseView.Builder(getActivity())
                .setTarget(target)
                .useDecorViewAsParent()
                .setStyle(R.style.CustomShowcaseTheme)
                .setContentTitle("click to go back")
                .setOnClickListener(this)
                .build();
        show2.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Masks out only the size bits of screenLayout. Small and normal screens get the compact
        // layout; large, xlarge and anything else, such as an undefined size, get the large
        // layout.
        switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                parentview = inflater.inflate(R.layout.fragment_insert_child_large, container, false);
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                parentview = inflater.inflate(R.layout.fragment_insert_child, container, false);
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                parentview = inflater.inflate(R.layout.fragment_insert_child, container, false);
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                parentview = inflater.inflate(R.layout.fragment_insert_child_large, container, false);
                break;
            default:
                parentview = inflater.inflate(R.layout.fragment_insert_child_large, container, false);
                break;
        }
        name=(EditText)parentview.findViewById(R.id.name);
        dob=(EditText)parentview.findViewById(R.id.dob);
        password=(EditText)parentview.findViewById(R.id.pass);
        profile=(CircleImageView)parentview.findViewById(R.id.profile_pic);
        back=(ImageView)parentview.findViewById(R.id.back);
        gender=(Spinner)parentview.findViewById(R.id.gender);
        days=(Spinner)parentview.findViewById(R.id.days);
        months=(Spinner)parentview.findViewById(R.id.months);
        year=(Spinner)parentview.findViewById(R.id.years);
        save=(Button)parentview.findViewById(R.id.save) ;
        // Only the day and year spinners are filled here, each with a placeholder at index 0 that
        // the save checks look for.
        populate_spinner(days);
        populate_spinner_year(year);
        // All three spinners report to onItemSelected, which rewrites dob from their current
        // values.
        days.setOnItemSelectedListener(this);
        months.setOnItemSelectedListener(this);
        year.setOnItemSelectedListener(this);

        // Building and then hiding the guide at once leaves show2 set for the back handler and
        // save; save shows it again on a first run.
        ShowGuide(back);
        show2.hide();
        // Method is given a live activity; requireActivity throws rather than passing null.
        method = new Method(requireActivity());

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a first run the guide may be showing over the back button, so it is hidden
                // and Parent.ac is set before leaving.
                if(Parent.first_time_open){
                    Parent.ac=1;
                    show2.hide();
                }
                Parent.isTyping=false;
                hideSystemUI();
                // Replaces the content of fragmain with a fresh Add_child rather than popping the
                // back stack.
                FragmentTransaction tran = getActivity().getSupportFragmentManager().beginTransaction();
                tran.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                tran.replace(R.id.fragmain,  new Add_child());
                tran.commit();

            }
        });
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profile_pix();
            }
        });


        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String na=name.getText().toString();
                String pas=password.getText().toString();
                // getSelectedItem returns whatever entry is showing, so an untouched spinner gives
                // its placeholder text, which the checks below catch.
                String gen=gender.getSelectedItem().toString();
                String dy=days.getSelectedItem().toString();
                String mon=months.getSelectedItem().toString();
                String yr=year.getSelectedItem().toString();

                // Checks run in order and stop at the first failure: name, gender, day, month,
                // year. A name of two spaces passes, since only the empty string and a single
                // space are rejected.
                if(na.equals("")||na.equals(" ")){
                    name.setError("Child's Name Required");
                }
                else if(gen.equals("Select Gender")){
                    SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Gender Required");
                    pDialog.show();
                }
                else if(dy.equals("Day")){
                    SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Day Required");
                    pDialog.show();
                }
                else if(mon.equals("Month")){
                    SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Month Required");
                    pDialog.show();
                }
                else if(yr.equals("Year")){
                    SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Year Required");
                    pDialog.show();
                }
                else if(filename.equals("")||filename.equals(" ")){
                    // No picture picked: cycle through the bundled default avatars
                    if(Parent.profile_image_count<5) {
                        Parent.profile_image_count++;
                        if (Parent.profile_image_count == 1) {
                            url = Uri.parse("android.resource://" + getActivity().getResources().getResourcePackageName(R.drawable.touxiang00)
                                    + '/' + getActivity().getResources().getResourceTypeName(R.drawable.touxiang00) + '/' + getActivity().getResources().getResourceEntryName(R.drawable.touxiang00));

                        } else if (Parent.profile_image_count == 2) {
                            url = Uri.parse("android.resource://" + getActivity().getResources().getResourcePackageName(R.drawable.touxiang01)
                                    + '/' + getActivity().getResources().getResourceTypeName(R.drawable.touxiang01) + '/' + getActivity().getResources().getResourceEntryName(R.drawable.touxiang01));

                        } else if (Parent.profile_image_count == 3) {
                            url = Uri.parse("android.resource://" + getActivity().getResources().getResourcePackageName(R.drawable.touxiang02)
                                    + '/' + getActivity().getResources().getResourceTypeName(R.drawable.touxiang02) + '/' + getActivity().getResources().getResourceEntryName(R.drawable.touxiang02));

                        } else if (Parent.profile_image_count == 4) {
                            url = Uri.parse("android.resource://" + getActivity().getResources().getResourcePackageName(R.drawable.touxiang03)
                                    + '/' + getActivity().getResources().getResourceTypeName(R.drawable.touxiang03) + '/' + getActivity().getResources().getResourceEntryName(R.drawable.touxiang03));

                        } else if (Parent.profile_image_count == 5) {
                            url = Uri.parse("android.resource://" + getActivity().getResources().getResourcePackageName(R.drawable.touxiang04)
                                    + '/' + getActivity().getResources().getResourceTypeName(R.drawable.touxiang04) + '/' + getActivity().getResources().getResourceEntryName(R.drawable.touxiang04));

                        }
                    }
                    else{
                        Parent.profile_image_count=0;
                        url = Uri.parse("android.resource://" + getActivity().getResources().getResourcePackageName(R.drawable.touxiang02)
                                + '/' + getActivity().getResources().getResourceTypeName(R.drawable.touxiang02) + '/' + getActivity().getResources().getResourceEntryName(R.drawable.touxiang02));

                    }

                    // Turns a single-space filename into the empty string, since save passes url
                    // to ChildModel only when filename equals the empty string.
                    filename="";
                    // A blank password is replaced by the text none in the field itself, because
                    // save reads the password from the EditText, not from pas.
                    if(pas.equals("")||pas.equals(" ")){
                        password.setText("none");
                    }
                    save();
                }

                else{
                    // Same password default as the avatar branch; here filename holds the picked
                    // photo path.
                    if(pas.equals("")||pas.equals(" ")){
                        password.setText("none");
                    }
                    save();
                }
            }
        });

        return parentview;
    }

    /**
     * Joins the three spinner values as day / month / year into dob, e.g. day 12 and year 2015
     * give 12 / month / 2015 with the month entry in the middle; a spinner still on its
     * placeholder puts the placeholder text in. Any exception is swallowed and dob keeps its old
     * text.
     */
    private void updateLabel() {
        try {
            String da=days.getSelectedItem().toString();
            String mo=months.getSelectedItem().toString();
            String yr=year.getSelectedItem().toString();
            da=da+" / "+mo+" / "+yr;
            dob.setText(da);
        }
        catch (Exception e){

        }



    }

    /**
     * Adds the child, sends it to the server when online, adds seven weekday rows, writes all of
     * it through Parent.dbhelper, clears the form, then shows the guide on a first run or returns
     * to Add_child. Everything sits in one try block, so an exception at any step silently skips
     * every later step, while list additions already made stay.
     */
    private void save(){
        try{
            Parent.ac=1;
            long r;
            // kid_id is this fragment's fixed creation time followed by the name, e.g. time 5000
            // and name ab give 5000ab; two children with the same name saved from one instance get
            // the same id.
            String kid_id=myCalendar.getTimeInMillis()+name.getText().toString();
            // With no photo the longer constructor stores url, two "00" values and two false
            // flags; with a photo only the file path is passed.
            if(filename.equals("")){
                Parent.childModelList.add(new ChildModel(name.getText().toString(),filename, gender.getSelectedItem().toString(), dob.getText().toString(), password.getText().toString(), Parent.parentModelList.get(0).getP_email(), "Unlimited", kid_id,"00","00",false,false,url));

            }
            else{
                Parent.childModelList.add(new ChildModel(name.getText().toString(),filename, gender.getSelectedItem().toString(),dob.getText().toString(), password.getText().toString(), Parent.parentModelList.get(0).getP_email(), "Unlimited", kid_id));

            }
            // Server sign-up runs only when a network is available; both calls receive this
            // fragment and the activity.
            if(method.isNetworkAvailable()){
                SET_USER_DETAILS se=new SET_USER_DETAILS();
                se.addChildren(Parent.parentModelList.get(0).getP_email(),kid_id,filename,name.getText().toString(),gender.getSelectedItem().toString(),password.getText().toString(),dob.getText().toString(),Insert_child.this,getActivity());
                String cc="012";
                se.open_child_book_account(name.getText().toString(),kid_id,password.getText().toString(),cc,Insert_child.this,getActivity());
            }

            // Each new child gets one row per weekday, keyed by kid_id, with "00", "00" and
            // "Unlimited" as its starting values.
            Parent.mon.add(new mon_model("00","00",kid_id,"Unlimited"));
            Parent.tues.add(new tues_model("00","00",kid_id,"Unlimited"));
            Parent.wed.add(new wed_model("00","00",kid_id,"Unlimited"));
            Parent.thurs.add(new thurs_model("00","00",kid_id,"Unlimited"));
            Parent.fri.add(new fri_model("00","00",kid_id,"Unlimited"));
            Parent.sat.add(new sat_model("00","00",kid_id,"Unlimited"));
            Parent.sun.add(new sun_model("00","00",kid_id,"Unlimited"));
            // Parent.kid_name keeps the name for later use, such as the text that
            // createExpiredForegroundNoti builds.
            Parent.kid_name=name.getText().toString();
            // The form is cleared before the database writes; the new child is already in the
            // lists by then. Only gender is reset among the spinners, so the date spinners keep
            // their values.
            name.setText("");
            filename="";
            gender.setSelection(0);
            dob.setText("");
            password.setText("");
            // Each add call is given the whole shared weekday list, not just the new row.
            Parent.dbhelper.addMonday(Parent.mon);
            Parent.dbhelper.addTuesday(Parent.tues);
            Parent.dbhelper.addWednesday(Parent.wed);
            Parent.dbhelper.addThursday(Parent.thurs);
            Parent.dbhelper.addFriday(Parent.fri);
            Parent.dbhelper.addSaturday(Parent.sat);
            Parent.dbhelper.addSunday(Parent.sun);
            // addChild likewise receives the full child list; its return value goes into r.
            r=Parent.dbhelper.addChild(Parent.childModelList);
            // Offline, a registration status row is stored that copies has_reg and times from the
            // first entry of Parent.in_reg_stats and sets the last value to true; if in_reg_stats
            // is empty the exception skips the success dialog and navigation.
            if(!method.isNetworkAvailable()){
                Parent.dbhelper.addIsRegInternet(new Internet_Reg_stats_model(Parent.in_reg_stats.get(0).getHas_reg(),Parent.in_reg_stats.get(0).getTimes(),"true"));
            }
            SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText("Child Added");
            pDialog.show();

            // Matches the Unlimited value given to the new child and its weekday rows.
            Parent.access_type="unlimited";
            // On a first run the user stays here with the guide pointing at the back button; its
            // click goes to onClick, which leaves full-screen mode.
            if(Parent.first_time_open){
                ShowGuide(back);
            }
            else{
                Parent.isTyping=false;
                hideSystemUI();
                FragmentTransaction tran = getActivity().getSupportFragmentManager().beginTransaction();
                tran.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                tran.replace(R.id.fragmain, new Add_child());
                tran.commit();
            }
        }

        catch(Exception e){
        }
    }
    /**
     * When read access is missing, asks for storage read and write with request code 1; otherwise
     * opens the gallery picker with request code 20, which onActivityResult checks.
     */
    public   void  profile_pix(){
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            // Permission has already been granted
            Intent intent=new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 20);
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Only code 1, the one profile_pix uses, is handled, and only the first result, the read
        // permission, decides whether the picker opens.
        switch (requestCode) {
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent=new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 20);


                } else {

                    Toast.makeText(getActivity(), "Permission denied", Toast.LENGTH_LONG).show();
                }
                return;
            }

        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            url = data.getData();
            // The picked content Uri is turned into a file path through the DATA column. Setting
            // filename makes the save button take the photo branch. A picture with no file behind
            // it, such as a cloud photo, is not taken, so the default avatar stays.
            String path = getPath(url);
            if (path == null) return;
            File file=new File(path);
            filename = file.getAbsolutePath();

            try {
                // The path string has no scheme; a failure to show it is only logged, and filename
                // stays set so the save handler still takes the photo branch.
                profile.setImageURI(Uri.parse(new File(filename).toString()));

            } catch (Exception e) {
                e.printStackTrace();

            }

        }
    }
    /**
     * Reads the DATA column of the first row that managedQuery returns for uri; the value can be
     * null, which onActivityResult checks before using it.
     */
    public String getPath(Uri uri){
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
    public void populate_spinner(Spinner sp){
        List<String> spinnerArray =  new ArrayList<String>();
        // Produces 32 entries: Day at position 0 and 1 to 31 after it, so position n shows day n
        // whatever month is chosen.
        for(int i=1;i<=31;i++){
            spinnerArray.add(String.valueOf(i));
        }
        spinnerArray.add(0,"Day");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(),android.R.layout.simple_list_item_checked, spinnerArray );


        sp.setAdapter(adapter);


    }
    public void populate_spinner_year(Spinner sp){
        List<String> spinnerArray =  new ArrayList<String>();
        // Produces 32 entries: Year at position 0 and 2000 to 2030 after it.
        for(int i=2000;i<=2030;i++){
            spinnerArray.add(String.valueOf(i));
        }
        spinnerArray.add(0,"Year");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(),android.R.layout.simple_list_item_checked, spinnerArray );


        sp.setAdapter(adapter);


    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // A selection on any of the three spinners rewrites dob from all three, so dob follows the
        // spinners whenever one changes.
        if (adapterView.getSelectedItem() != null) {
            updateLabel();
        }



    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
    /**
     * Builds a time-up notification naming Parent.kid_name on channel kidszone2 and stores it in
     * Parent.not2; this method does not post it. On Android O and later the channel is created
     * after the build. Exceptions are swallowed.
     */
    public void createExpiredForegroundNoti(){
        Intent notificationIntent = new Intent(getActivity(), MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0, notificationIntent, 0);
        try{
            Parent.not2 = new NotificationCompat.Builder(getActivity(), "kidszone2")
                    .setContentTitle("Time is Up")
                    .setContentText("Your Time Has Expired "+Parent.kid_name)
                    .setSmallIcon(R.drawable.lock)
                    .setTicker("ticker")
                    .build();
            // NotificationChannel
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = "kidszone2";
                String channelName = "Kids zone 2.0";
                NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(chan);
            }
        }
        catch(Exception e){

        }
    }
    @Override
    public void onClick(View v) {
        // Only a click on a Button counts; it hides the guide and leaves full-screen mode, which
        // restarts MainActivity.
        if(v instanceof Button){
            show2.hide();
            showSystemUI();
        }
    }
}
