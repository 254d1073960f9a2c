/*
 * Registers a parent account from a form. It validates the name, the password pair and the terms
 * checkbox, then stores the parent in the local database through Parent.dbhelper. When the network
 * is available it posts the details to the server; when offline it goes straight back to the Login
 * fragment. onCreateView wires the buttons and starts a self-restarting eight-second countdown
 * that shakes the mascot, and that countdown is cancelled on back, after the parent is stored and
 * in onDestroyView. On success, results are written into static fields of Parent rather than
 * returned.
 */
package com.fenvovan.kidszone.fragmentpackage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import com.android.volley.Cache;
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
import com.google.gson.JsonObject;
import com.muddzdev.styleabletoast.StyleableToast;
import com.fenvovan.kidszone.API;
import com.fenvovan.kidszone.Parent;
import com.fenvovan.kidszone.R;
import com.fenvovan.kidszone.models.Internet_Reg_stats_model;
import com.fenvovan.kidszone.models.parent_model;
import com.fenvovan.kidszone.service.TSLsocketfactory;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parent_register extends Fragment {
    View parentview;
    CircularProgressButton btn;
    Button done;
    TextView back;
    TextView policy;
    /**
     * Password pattern for regixp: needs at least one digit, one lowercase letter, one uppercase
     * letter and one of @ # $ %, with a total length of 6 to 12; because matches() is used the
     * whole string must fit, so "Ab1@xy" matches and "abc123" does not.
     */
    String ppat = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%]).{6,12})";
    EditText name, pass, cpass, email,middlename,phone,user;
    CheckBox ch1, ch2;
    Pattern pattern;
    Matcher matcher;
    /**
     * Built in onCreateView from the hosting activity; supplies the preference store holding
     * "token", the network check and the alert dialogs used by completed and signup.
     */
    private com.fenvovan.kidszone.Method method;
    ProgressDialog progress;
    ImageView Ninos_Mascot;
    Animation moving_mascot,moving_mascot_shake;
    private InputMethodManager imm;
    private ProgressDialog progressDialog;
    public String result = "";
    Spinner state2;
    /**
     * Holds only the newest countdown, because each finished timer creates a fresh one in
     * count_down; cancel() must therefore go through this field to stop the loop.
     */
    CountDownTimer timer;

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets layout-stable flags without the hide flags, so the bars can show again while content
     * stays laid out full screen; unlike hideSystemUI it does not check Parent.full_screen.
     */
    public void showSystemUI() {
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Applies the immersive flags only when Parent.full_screen is set; otherwise the window's
     * flags are left as they are.
     */
    private void hideSystemUI() {
        if(Parent.full_screen) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
            );
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        parentview = inflater.inflate(R.layout.parent_register, container, false);
        // Keeps only the size bits of screenLayout: small and normal screens get the face
        // background, while large, xlarge and any other value get freshkid.
        int layout = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        LinearLayout parent_background = parentview.findViewById(R.id.parent);
        switch (layout) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                parent_background.setBackgroundResource(R.drawable.face);
                break; // small
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                parent_background.setBackgroundResource(R.drawable.face);
                break; // normal
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                parent_background.setBackgroundResource(R.drawable.freshkid);
                break; // large
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                parent_background.setBackgroundResource(R.drawable.freshkid);
                break; // xlarge
            default:
                parent_background.setBackgroundResource(R.drawable.freshkid);
        }

        btn = (CircularProgressButton) parentview.findViewById(R.id.done);
        back = parentview.findViewById(R.id.back);

        policy = parentview.findViewById(R.id.policy);

        Ninos_Mascot = parentview.findViewById(R.id.mascut);

        method = new com.fenvovan.kidszone.Method(getActivity());
        imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the mascot loop before Login replaces this fragment; this transaction is
                // not added to the back stack.
                timer.cancel();
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                ft.replace(R.id.fragmain, new Login());
                ft.commit();
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard using the root view's window token, then runs validation
                // and registration.
                imm.hideSoftInputFromWindow(v.getRootView().getWindowToken(), 0);
                completed();
            }
        });

        policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the static Parent.is_parent_or_signup flag to 1 before opening web_payment;
                // unlike back, this transaction goes on the back stack so Back returns here.
                Parent.is_parent_or_signup = 1;

                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);

                ft.replace(R.id.fragmain, new web_payment()); //This is where we put the frgament were we are transferring too
                ft.addToBackStack(null);
                ft.commit();
            }
        });

        name = (EditText) parentview.findViewById(R.id.name);
        pass = (EditText) parentview.findViewById(R.id.pass1);
        cpass = (EditText) parentview.findViewById(R.id.cpass);
        email = (EditText) parentview.findViewById(R.id.email);

        ch1 = (CheckBox) parentview.findViewById(R.id.check1);
        ch2 = (CheckBox) parentview.findViewById(R.id.check2);

        // Only ch1 changes password visibility; ch2 is the terms box that completed requires to be
        // checked.
        ch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check();
            }
        });

        moving_mascot = AnimationUtils.loadAnimation(getActivity(),
                R.anim.bounce);

        moving_mascot_shake = AnimationUtils.loadAnimation(getActivity(),
                R.anim.shake);

        // Starts the first countdown, which then keeps rescheduling itself until cancelled.
        count_down();

        Ninos_Mascot.setOnClickListener(new View.OnClickListener() {  //first click
            @Override
            public void onClick(View v) {
                Ninos_Mascot.startAnimation(moving_mascot);
            }
        });

        return parentview;

    }

    /**
     * Both fields stay in the number input class either way: unchecked gives masked numeric
     * password input, checked gives plain numeric input so the digits are visible.
     */
    public void check() {

        boolean checked = ch1.isChecked();
        if (!checked) {
            pass.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            cpass.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else if (checked) {
            pass.setInputType(InputType.TYPE_CLASS_NUMBER);
            cpass.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // count_down starts again when the view is made again.
        timer.cancel();
    }

    /**
     * Each call creates and starts an 8000 ms timer ticking every 1000 ms with an empty onTick;
     * onFinish shakes the mascot and calls count_down again, so the shake repeats every eight
     * seconds until the newest instance is cancelled.
     */
    void count_down(){

        timer = new CountDownTimer(8000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                Ninos_Mascot.startAnimation(moving_mascot_shake);
                count_down();
            }

        }.start();
    }

    //Given only english alphabet, digit and some special_char and length between 6/12
    public boolean regixu(String usr) {
        // Compiles upat on every call and keeps the pattern and matcher in shared fields; for
        // example "kid_01" gives true and "kid 01" gives false.
        pattern = Pattern.compile(upat);
        matcher = pattern.matcher(usr);
        return matcher.matches();
    }

    /**
     * Same approach with ppat; whichever of regixu or regixp ran last owns the shared pattern and
     * matcher fields.
     */
    public boolean regixp(String pwd) {
        pattern = Pattern.compile(ppat);
        matcher = pattern.matcher(pwd);
        return matcher.matches();
    }


    String upat = "^[A-Za-z0-9_-]{6,12}";

    /**
     * Checks the name, the password match, password presence and the terms box in that order,
     * showing only the first failing error and reverting the button. For example, an empty
     * password with an empty confirmation passes the mismatch test (both "") and then fails on
     * "Password Required". Only "" and " " count as a missing name.
     */
    public void completed() {
        Parent.isTyping = false;

        btn.startAnimation();

        String pname = name.getText().toString();
        String ppass = pass.getText().toString();
        String cppass = cpass.getText().toString();
        String pemail = email.getText().toString();

        if (pname.equals("") || pname.equals(" ")) {   // check for username
            name.setError("Username Required");
            btn.revertAnimation();

        }
        else if (!ppass.equals(cppass)) {
            cpass.setError("Password Mismatch");

            btn.revertAnimation();
        }

        else if (ppass.equals("")) {
            pass.setError("Password Required");
            btn.revertAnimation();
        }

        else if (!ch2.isChecked()) {
            ch2.setError("please Accept Terms and Condition");
            btn.revertAnimation();

        }


        else {
            // Resets the in-memory parent list to this single parent, with "true" as the fourth
            // argument and the saved token from preferences, or null if no token is saved.
            Parent.parentModelList.clear();
            Parent.parentModelList.add(new parent_model(pname, pemail, ppass, "true", method.pref.getString("token", null)));
            Long stored = Parent.dbhelper.addParent(new parent_model(pname, pemail, ppass, "true", method.pref.getString("token", null)));

            // Only a return value of exactly 1 counts as stored; any other value shows "Account
            // Creation Failed" and keeps the user on the form.
            if (stored == 1) {
                Parent.init();
                Parent.pname = pname;
                Parent.pemail = pemail;
                Parent.isParentAvailable = true;
                // cppass equals ppass here, because a mismatch was rejected earlier.
                Parent.ppass = cppass;
                Parent.automatic_login = true;

                if (timer != null) {
                    timer.cancel();
                }

                // Online path: the button keeps animating until signup's response or error
                // listener reverts it and, on success, navigates.
                if (method.isNetworkAvailable()) //server page
                {
                    signup(pemail, cppass, pname, "true");
                }

                //offline
                else {
                    btn.revertAnimation();
                    // Offline path records the internet-registration status as ("false", "0")
                    // because no server call is made, then returns to Login.
                    Parent.dbhelper.addIsRegInternet(new Internet_Reg_stats_model("false", "0"));
                    StyleableToast.makeText(getActivity(), "Account Created Successfully", Toast.LENGTH_LONG, R.style.mytoast3).show();
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();

                    ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                    ft.replace(R.id.fragmain, new Login());
                    ft.commit();
                }

            } else {
                btn.revertAnimation();
                StyleableToast.makeText(getActivity(), "Account Creation Failed", Toast.LENGTH_LONG, R.style.mytoast).show();
            }
        }
    }

    public void terms(View v) {

    }

    /**
     * Starts from a Gson tree of a new API instance, adds email, password, name, the is_parent
     * value under "first", the saved token, method_name "parent_register" and API's package_name,
     * sign and salt. It then POSTs this to Parent.url. The reply is read as an object holding a
     * PARENT_CONTROL array of entries with success and msg.
     */
    public void signup(final String sendEmail,
                       final String sendPass,
                       final String name, String is_parent) {

        JsonObject js = (new Gson()).toJsonTree(new API(this)).getAsJsonObject();
        js.addProperty("email", sendEmail);
        js.addProperty("password", sendPass);
        js.addProperty("name", name);
        js.addProperty("first", is_parent);
        js.addProperty("token",  method.pref.getString("token", null));

        js.addProperty("method_name", "parent_register");
        js.addProperty("package_name", API.package_name);
        js.addProperty("sign", API.sign);
        js.addProperty("salt", API.salt);
        final JsonObject jsObj = js;

        // Each call builds its own RequestQueue backed by a 1 MB disk cache in the app's cache
        // directory.
        Cache cache = new DiskBasedCache(getActivity().getCacheDir(), 1024 * 1024); // 1MB cap

        // If constructing TSLsocketfactory throws, the exception is ignored and HurlStack is given
        // null.
        TSLsocketfactory newSSLSocketFactory = null;
        try {
            newSSLSocketFactory = new TSLsocketfactory();
        } catch (Exception e) {}

        Network network = new BasicNetwork(new HurlStack(null,newSSLSocketFactory));

// Instantiate the RequestQueue with the cache and network.
        RequestQueue requestQueue = new RequestQueue(cache, network);

// Start the queue
        requestQueue.start();
        // Stops this one-shot queue's dispatcher threads as soon as its request finishes, so
        // repeated signups do not leave queues running.
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());

        StringRequest str = new StringRequest(Request.Method.POST, Parent.url , new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                Log.d("Response", response);

                try
                {
                    JSONObject jsonRootObject = new JSONObject(response);
                    JSONArray jsonArray = jsonRootObject.getJSONArray("PARENT_CONTROL");
                    // Each array entry is handled in turn: a success of "1" records the parent and
                    // goes to Login, and any other value shows that entry's msg.
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String success = jsonObject.getString("success");
                        String msg = jsonObject.getString("msg");
                        if (success.equals("1"))
                        {
                            Parent.pname = name;
                            Parent.pemail = sendEmail;
                            Parent.isParentAvailable = true;
                            btn.revertAnimation();

                            method.alertBox("Account Created Successfully", 2);

                            // Records the registration as sent to the server with ("true", "0"),
                            // in contrast to the offline path's "false".
                            Parent.dbhelper.addIsRegInternet(new Internet_Reg_stats_model("true", "0"));

                            FragmentManager fm = getActivity().getSupportFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();
                            ft.setCustomAnimations(R.anim.enter_from_right, R .anim.exit_to_left);
                            ft.replace(R.id.fragmain, new Login());
                            ft.commit();
                        } else {
                            btn.revertAnimation();
                            method.alertBox(msg,1);
                        }
                    }
                }
                catch (JSONException e)
                {
                    // A body that is not JSON, or that lacks PARENT_CONTROL, success or msg, lands
                    // here, and the raw response text is shown in the alert.
                    e.printStackTrace();
                    btn.revertAnimation();
                    method.alertBox(response,3);
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error)
            {

                // Volley routes timeouts, connection failures and HTTP error statuses here; all of
                // them show the same retry message, and exceptions raised while doing so are
                // ignored.
                try {
                    btn.revertAnimation();
                    method.alertBox("Failed, please retry", 3);

                }
                catch (Exception exception)
                {
                }
            }
        })
        {
            @Override
            protected Map<String,String> getParams()
            {
                Map<String,String> params = new HashMap<>();
                // Volley reads getParams to build the form body, so the whole JSON payload travels
                // as a single Base64-encoded "data" field.
                params.put("data", API.toBase64(jsObj.toString()));

                return params;
            }
        };

        // The first attempt times out after 5000 ms. One retry follows, with the timeout grown by
        // 5000 × 1.0 to 10000 ms, so a silent server is reported after about 15 seconds.
        str.setRetryPolicy(new DefaultRetryPolicy(5000,
                1,
                1.0f));

        requestQueue.add(str);
    }


}
