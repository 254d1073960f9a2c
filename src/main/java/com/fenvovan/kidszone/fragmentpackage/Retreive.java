/*
 * Shows a screen that takes an email address and a password and sends a recover_account request
 * together with the token saved in the app's preferences. The send button hides the keyboard for
 * both fields, then checks the address, the password and the network in that order before calling
 * recover. recover posts through a queue built for that one request and shows every message in the
 * reply through Method.alertBox. On success it stores the returned token in the first entry of
 * Parent.parentModelList and in the database under Parent.pemail. The back button returns to Login
 * or User_account_screen according to Parent.from_dialog.
 */
package com.fenvovan.kidszone.fragmentpackage;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toolbar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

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
import com.fenvovan.kidszone.MainActivity;
import com.fenvovan.kidszone.Method;
import com.fenvovan.kidszone.Parent;
import com.fenvovan.kidszone.R;
import com.fenvovan.kidszone.service.TSLsocketfactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class Retreive extends Fragment {
    Method method;
    Toolbar toolbar;
    private ProgressDialog progressDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.retreive, container, false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        method = new Method(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        MainActivity.imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        final EditText editText_forgetPassword = view.findViewById(R.id.editText_fp);
        // Not declared final, but the listener can still use it because it is never reassigned.
        EditText editText_Password = view.findViewById(R.id.editText_ps);
        Button button_forgetPassword = view.findViewById(R.id.button_fp);
        Button btn_back = view.findViewById(R.id.button_back);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Value 0 leads back to Login. Value 1 leads to User_account_screen and resets the
                // flag to 0. Other values do nothing.
                if (Parent.from_dialog == 0) {
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                    ft.replace(R.id.fragmain, new Login());
                    ft.commit();
                } else if (Parent.from_dialog == 1) {
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                    ft.replace(R.id.fragmain, new User_account_screen());
                    ft.commit();
                    Parent.from_dialog = 0;
                }
            }
        });

        button_forgetPassword.setOnClickListener(new View.OnClickListener() {

            String str_mailForgetPassword, password;

            @Override
            public void onClick(View v) {

                editText_forgetPassword.clearFocus();
                editText_Password.clearFocus();
                MainActivity.imm.hideSoftInputFromWindow(editText_forgetPassword.getWindowToken(), 0);
                MainActivity.imm.hideSoftInputFromWindow(editText_Password.getWindowToken(), 0);
                str_mailForgetPassword = editText_forgetPassword.getText().toString();
                password = editText_Password.getText().toString();
                // Clears errors from a previous click on both fields before checking again.
                editText_forgetPassword.setError(null);
                editText_Password.setError(null);


                // The checks stop at the first failure. With an invalid address and an empty
                // password, only the email field shows an error.
                if (!isValidMail(str_mailForgetPassword) || str_mailForgetPassword.isEmpty()) {

                    editText_forgetPassword.requestFocus();
                    editText_forgetPassword.setError("please enter email");

                } else if (password.isEmpty()) {

                    editText_Password.requestFocus();
                    editText_Password.setError("please enter password");


                } else {
                    // The fields keep their text, so a failed attempt can be sent again without
                    // retyping.
                    if (method.isNetworkAvailable()) {
                        recover(str_mailForgetPassword,password);
                    } else {
                        method.alertBox("internet_connection", 3);
                    }
                }

            }
        });



        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private boolean isValidMail(String email) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Posts a recover_account request holding the address, the password and the stored token. It
     * needs method and progressDialog from onCreateView. A new cache, network and queue are built
     * on each call.
     */
    public void recover(final String email, final String str_password) {
        progressDialog.show();
        progressDialog.setMessage("loading");
        progressDialog.setCancelable(true);

        Gson gson = new GsonBuilder()
                .create();
        JsonObject body = gson.toJsonTree(new API(this)).getAsJsonObject();
        body.addProperty("p_email", email);
        body.addProperty("pass", str_password);
        // If the lookup returns null, addProperty stores a JSON null, so the body carries
        // "token":null.
        body.addProperty("token", method.pref.getString("token",null));
        body.addProperty("method_name", "recover_account");
        body.addProperty("package_name", API.package_name);
        body.addProperty("sign", API.sign);
        body.addProperty("salt", API.salt);

        DiskBasedCache diskBasedCache = new DiskBasedCache(getActivity().getCacheDir(), 1024 * 1024); // 1MB cap

        // If the factory cannot be built, sf stays null and HurlStack leaves HTTPS connections on
        // the platform's default socket factory.
        TSLsocketfactory sf = null;
        try {
            sf = new TSLsocketfactory();
        } catch (Exception e) {
        }
        Network network = new BasicNetwork(new HurlStack(null,sf));

        RequestQueue requestQueue = new RequestQueue(diskBasedCache, network);
        requestQueue.start();
        // Stops this queue once its only request finishes, on success or failure.
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                Parent.url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // Each PARENT_CONTROL entry must have msg and success. A success entry
                            // must also carry token; without it the JSONException skips that
                            // entry's alert and shows the help message instead.
                            JSONObject Jobject = new JSONObject(response);
                            JSONArray Jarray = Jobject.getJSONArray("PARENT_CONTROL");
                            for (int i = 0; i < Jarray.length(); i++) {
                                JSONObject jsonObject = Jarray.getJSONObject(i);
                                String msg = jsonObject.getString("msg");

                                if (jsonObject.getString("success").equals("1")) {
                                    String token = jsonObject.getString("token");
                                    // With an empty model list the token is neither kept in memory
                                    // nor written to the database, yet the success alert still
                                    // shows.
                                    if (!Parent.parentModelList.isEmpty()) {
                                        Parent.parentModelList.get(0).setToken(token);
                                        // The database row is chosen by Parent.pemail, not by the
                                        // address typed on this screen.
                                        Parent.dbhelper.addToken(token,Parent.pemail);
                                    }
                                    method.alertBox(msg, 2);
                                } else {
                                    method.alertBox(msg, 1);
                                }
                            }
                            progressDialog.dismiss();
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                            method.alertBox("Please contact us for Help", 1);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Timeouts and HTTP errors arrive here. Any exception while closing the
                        // dialog or showing the alert is discarded.
                        try {
                            progressDialog.dismiss();
                            method.alertBox("Please Retry", 3);
                        } catch (Exception ignored) {
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("data", API.toBase64(body.toString()));
                return params;
            }
        };

        // The first timeout is 5000 ms, with Volley's default single retry and multiplier 1.0. The
        // retry waits 10000 ms, about 15 s in all before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);

    }


}
