/*
 * Shows a screen that takes an email address and asks the server to handle a forgotten password
 * for it. The send button hides the keyboard, checks the address and the network, clears the field
 * and passes the address to recover. recover posts a Volley request on a queue of its own and
 * shows each message in the reply through Method.alertBox. The back button picks the screen to
 * return to from the shared Parent.from_dialog flag. The Method helper and the progress dialog are
 * created in onCreateView, so recover relies on that having run first.
 */
package com.fenvovan.kidszone.fragmentpackage;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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
public class Recover extends Fragment {
    Method method;
    Toolbar toolbar;
    private ProgressDialog progressDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.recover, container, false);

        // The status bar colour call exists only from API 21, so older devices keep their default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        method = new Method(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        // Stores the input method manager in the shared MainActivity.imm, where the send handler
        // reads it to hide the keyboard.
        MainActivity.imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        final EditText editText_forgetPassword = view.findViewById(R.id.editText_fp);
        Button button_forgetPassword = view.findViewById(R.id.button_fp);
        Button btn_back = view.findViewById(R.id.button_back);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Value 0 returns to Login. Value 1 returns to User_account_screen and resets the
                // flag to 0, so a later visit goes to Login. Any other value leaves the screen as
                // it is.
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

            // A field of the listener, overwritten on every click.
            String str_mailForgetPassword;

            @Override
            public void onClick(View v) {

                editText_forgetPassword.clearFocus();
                MainActivity.imm.hideSoftInputFromWindow(editText_forgetPassword.getWindowToken(), 0);
                str_mailForgetPassword = editText_forgetPassword.getText().toString();
                // Clears an error left by a previous click before the new input is checked.
                editText_forgetPassword.setError(null);

                if (!isValidMail(str_mailForgetPassword) || str_mailForgetPassword.isEmpty()) {

                    editText_forgetPassword.requestFocus();
                    editText_forgetPassword.setError("please enter email");

                } else {
                    if (method.isNetworkAvailable()) {
                        // The field is emptied before the request starts, so after a failed
                        // request the address must be typed again.
                        editText_forgetPassword.setText("");
                        recover(str_mailForgetPassword);
                    } else {
                        // Without a network no request is made; only the alert is shown.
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
     * Sends a forgot_pass request for the given address. The body starts from the JSON tree Gson
     * builds from a new API object's fields, and each added property replaces a field of the same
     * name. A new cache, network and queue are built on every call.
     */
    public void recover(final String email) {
        progressDialog.show();
        progressDialog.setMessage("loading");
        progressDialog.setCancelable(true);

        Gson gson = new GsonBuilder()
                .create();
        JsonObject body = gson.toJsonTree(new API(this)).getAsJsonObject();
        body.addProperty("p_email", email);
        body.addProperty("method_name", "forgot_pass");
        body.addProperty("package_name", API.package_name);
        body.addProperty("sign", API.sign);
        body.addProperty("salt", API.salt);

        // The cache holds at most 1024 * 1024 = 1,048,576 bytes in the app's cache folder.
        DiskBasedCache diskBasedCache = new DiskBasedCache(getActivity().getCacheDir(), 1024 * 1024); // 1MB cap

        // If the factory cannot be built, sf stays null and HurlStack does not set a socket
        // factory, so HTTPS connections use the platform default.
        TSLsocketfactory sf = null;
        try {
            sf = new TSLsocketfactory();
        } catch (Exception e) {
        }
        Network network = new BasicNetwork(new HurlStack(null,sf));

        RequestQueue requestQueue = new RequestQueue(diskBasedCache, network);
        requestQueue.start();
        // Stopping in the finished listener ends this queue's threads once its single request is
        // done, whether it succeeded or failed.
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                Parent.url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response);

                        try {
                            // Expects an object whose PARENT_CONTROL array holds entries with msg
                            // and success. Each entry raises its own alert, of kind 2 when success
                            // is the string "1" and kind 1 otherwise. An empty array just closes
                            // the dialog.
                            JSONObject Jobject = new JSONObject(response);
                            JSONArray Jarray = Jobject.getJSONArray("PARENT_CONTROL");
                            for (int i = 0; i < Jarray.length(); i++) {
                                JSONObject jsonObject = Jarray.getJSONObject(i);
                                String msg = jsonObject.getString("msg");

                                if (jsonObject.getString("success").equals("1")) {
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
                        // Network errors and timeouts arrive here. Any exception from closing the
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

        // The first timeout is 5000 ms, with Volley's default retry count of 1 and multiplier 1.0.
        // The retry waits 10000 ms, so a failure is reported after about 15 s at most.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);

    }
}
