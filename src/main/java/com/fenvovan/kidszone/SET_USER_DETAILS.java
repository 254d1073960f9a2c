/*
 * Sends parent-control records to a remote server as form-encoded POST requests made with Volley:
 * child accounts, weekly access windows, content and goal settings, selected apps, web and device
 * settings, usage statistics and parent registration. Most methods serialize an API object with
 * Gson, then add the call's fields, a method_name naming the server action, and the static
 * package_name, sign and salt. The two list methods instead build an org.json object whose app
 * array has one entry per item. Each call then creates, starts and fills its own RequestQueue, and
 * sends one form field, data, holding the JSON text passed through API.toBase64. Replies are
 * parsed for a PARENT_CONTROL array. Only addChildren chains a further call from its reply, and
 * only AddParent's reply handling changes state: the static Parent fields, the local database and
 * the value field.
 */
package com.fenvovan.kidszone;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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
import com.fenvovan.kidszone.models.AppListModel;
import com.fenvovan.kidszone.models.Goals_Model;
import com.fenvovan.kidszone.models.Internet_Reg_stats_model;
import com.fenvovan.kidszone.service.TSLsocketfactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no connection state between calls: every method builds its own payload, queue and request,
 * so one instance can serve many calls, apart from the value field that AddParent overwrites.
 */
public class SET_USER_DETAILS {
 /**
  * set_educational_goals and add_selected_apps assign the Gson tree of a fresh API object here.
  * Every other method declares a local named jsObj2 that shadows this field, and every request
  * body is built from locals rather than from this field.
  */
 public JsonObject jsObj2;
    /**
     * Each method that builds an org.json payload declares a local jsonObject that shadows this
     * field, so reads inside those methods and their anonymous requests see the local.
     */
    public JSONObject jsonObject;

    /**
     * Outcome flag for AddParent. It is reset to false on entry and rewritten later by that
     * method's response and error listeners on the main thread, so a caller can only rely on it
     * once the request has finished. All AddParent calls share it, so a second call resets the
     * outcome of the first.
     */
    public boolean value;


/**
 * Registers a new child with a fixed starting schedule and limits. When a reply's PARENT_CONTROL
 * entry reports success "1", it posts the weekly access window for the same kidid through
 * addDaysoftheweek. The Activity supplies the cache directory and the toast context, and the
 * Fragment is handed to the API constructor.
 */
public void addChildren(String p_email, String kidid,String icon,String name, String
        gender,String pass, String dob,   Fragment fragment, Activity ac){


    // Both schedule flags of a new child start as the JSON boolean false. addProperty with a
    // Boolean writes true or false, not a string, unlike EditChild2, which sends its flags as
    // strings.
    Boolean state = false;
    // Gson turns the API object's instance fields into a JsonObject, which is the base of the
    // payload; the cast holds as long as API serializes to an object. Gson leaves static fields
    // out by default, which is why package_name, sign and salt are added by hand below. A later
    // addProperty with a key already present replaces that entry.
    JsonObject jsObj2 = (JsonObject) new Gson().toJsonTree(new API(fragment));
    jsObj2.addProperty("p_email", p_email);
    jsObj2.addProperty("name", name);
    jsObj2.addProperty("pass", pass);
    jsObj2.addProperty("icon", icon);
    jsObj2.addProperty("gender", gender);
    jsObj2.addProperty("dob", dob);
    // A new child starts with both start and end time set to "00", the same pair later passed to
    // addDaysoftheweek when the creation succeeds.
    jsObj2.addProperty("starttime", "00");
    jsObj2.addProperty("endtime", "00");
    jsObj2.addProperty("wholeweek", state);
    jsObj2.addProperty("singleday", state);
    jsObj2.addProperty("kidid", kidid);
    // Access type, reward and content restriction get fixed first values here. updateChildren and
    // updateContentRestriction are the methods that later send caller-chosen values for them.
    jsObj2.addProperty("accesstype", "Unlimited");
    jsObj2.addProperty("reward", "0");
    jsObj2.addProperty("Content_restriction", "11");
    // All the child calls post to the same Parent.url, and method_name is the field that tells the
    // server which action to run; here it is add_child.
    jsObj2.addProperty("method_name", "add_child");
    // API.package_name, API.sign and API.salt are read when the payload is built, so they must
    // already hold their values when this method runs.
    jsObj2.addProperty("package_name", API.package_name);
    jsObj2.addProperty("sign", API.sign);
    jsObj2.addProperty("salt", API.salt);

    // A disk cache of 1024 * 1024 = 1,048,576 bytes in the Activity's cache directory.
    // RequestQueue takes a Cache in its constructor, so one is made for every call along with the
    // queue.
    Cache cache = new DiskBasedCache(ac.getCacheDir(), 1024 * 1024); // 1MB cap
    // If TSLsocketfactory cannot be built, the exception is dropped and the factory stays null.
    // HurlStack then opens HTTPS connections with the platform's default socket factory instead of
    // this one.
    TSLsocketfactory socketfactory = null;
    try {
        socketfactory = new TSLsocketfactory();
    } catch (Exception e1) {

    }
    // HurlStack sends through HttpURLConnection. Its first argument is a URL rewriter, and null
    // leaves the request URL exactly as given.
    Network network = new BasicNetwork(new HurlStack(null, socketfactory));
    // every call builds and starts its own queue and disk cache, so requests from separate calls
    // run on separate dispatchers with no ordering between them; where order matters, chain the
    // next call from the response listener as addChildren does with addDaysoftheweek; each queue
    // stops its threads once its one request has finished
    RequestQueue requestQueue = new RequestQueue(cache, network);
    // start launches the cache thread and the network dispatcher threads. The request added at the
    // end of the method is picked up by them, which is why start can come before the request
    // exists.
    requestQueue.start();
    // The listener is registered before the request is added, so the finish of that request cannot
    // slip past it. Volley calls it after the response or error listener has been delivered.
    requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());



    // Volley delivers both listeners on the main thread, so they may show toasts, while the
    // request itself runs on a network dispatcher thread.
    StringRequest request = new StringRequest(Request.Method.POST, Parent.url, new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {

            // The whole reply is written to the log under the tag Response before parsing, so a
            // reply that is not the expected JSON can still be seen.
            Log.d("Response",  new String(response));
            String json = new String(response);

            JSONObject completeJson;
            JSONArray changes;


            try {
                // The reply must be a JSON object with an array under PARENT_CONTROL. Anything
                // else, such as an HTML error page or an empty body, throws JSONException and
                // lands in the catch below.
                completeJson = new JSONObject(json);
                changes = completeJson.getJSONArray("PARENT_CONTROL");

                // Every element of the array is handled, so a reply with two success entries would
                // start two addDaysoftheweek calls. An empty array does nothing.
                for (int i = 0; i < changes.length(); i++) {
                    JSONObject changeObject = changes.getJSONObject(i);

                    // org.json's getString turns a number into its text, so a reply of success 1
                    // or "1" gives "1" either way. Both keys must be present: a missing msg throws
                    // before the success check, even though msg is not used afterwards.
                    String success = changeObject.getString("success");
                    String msg = changeObject.getString("msg");

                    // A plain string comparison: only "1" counts as success, so values such as
                    // "true" or "01" take no action.
                    if (success.equals("1")){

                        // The access window is sent only after the server has confirmed the child,
                        // which is why it is chained here and not sent alongside the first
                        // request. addDaysoftheweek takes endtime before starttime; both are "00"
                        // here, so the order makes no difference in this call.
                        addDaysoftheweek(kidid,"Unlimited","00","00", fragment,ac);

                    }

                }

            } catch (JSONException e) {
                // A parse failure is only printed to the stack trace. The user sees no message,
                // nothing is retried, and the follow-up addDaysoftheweek call is skipped.
                e.printStackTrace();


            }

        }
    }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Runs once Volley gives up after the retry set below, or on an HTTP error status. Any
            // exception from building or showing the toast is dropped so the callback itself
            // cannot throw.
            try {

                StyleableToast.makeText(ac, "Bad network, data not saved", Toast.LENGTH_LONG, R.style.mytoast3).show();


            }catch (Exception ex){

            }

        }
    }
    ) {
        // Volley calls getParams when it builds the body on the network thread, and again for the
        // retry, so the body reflects jsObj2 as it stands then. jsObj2 is fully filled before the
        // request is queued. The map is form-url-encoded, giving a body of the form data=<encoded
        // text>.
        @Override
        protected Map<String, String> getParams() {
            Map<String, String> params = new HashMap<String, String>();
            String text = jsObj2.toString();
            params.put("data",  API.toBase64(text));
            return params;
        }
    };
    // Each attempt times out after 5 * 1000 = 5000 ms, and one retry is allowed. With the default
    // backoff multiplier of 1, the retry's timeout grows by 5000 * 1 to 10,000 ms, so up to about
    // 15 s can pass before the error listener runs.
    request.setRetryPolicy(new DefaultRetryPolicy(
            5 * 1000,
            1,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    // Adding the request is what sends it. The method returns straight away, and the outcome
    // arrives later through the listeners.
    requestQueue.add(request);


}


    /**
     * Sends the complete child record, with every schedule and limit field, under the
     * update_childV2 action. The reply is parsed and logged but changes nothing on this side.
     */
    public void updateChildren(String p_email, String kidid,String icon,String name, String
            gender,String pass, String dob,String StartTime, String EndTime,Boolean WholeWeek,
                               Boolean SingleDay,String AccessType,String Content_Restriction,
                               String reward,   Fragment fragment, Activity ac){

        JsonObject jsObj2 = (JsonObject) new Gson().toJsonTree(new API(fragment));
        jsObj2.addProperty("p_email", p_email);
        jsObj2.addProperty("name", name);
        jsObj2.addProperty("pass", pass);
        jsObj2.addProperty("icon", icon);
        jsObj2.addProperty("gender", gender);
        jsObj2.addProperty("dob", dob);
        jsObj2.addProperty("starttime", StartTime);
        jsObj2.addProperty("endtime", EndTime);
        // WholeWeek and SingleDay are boxed Booleans, which addProperty writes as JSON booleans. A
        // null becomes JSON null, not false, and the same holds for any null String argument.
        jsObj2.addProperty("wholeweek", WholeWeek);
        jsObj2.addProperty("singleday", SingleDay);
        jsObj2.addProperty("kidid", kidid);
        jsObj2.addProperty("accesstype", AccessType);
        jsObj2.addProperty("reward", reward);
        jsObj2.addProperty("Content_restriction", Content_Restriction);
        // update_childV2 is a separate server action from update_child, which EditChild2 sends
        // with its own set of fields.
        jsObj2.addProperty("method_name", "update_childV2");
        jsObj2.addProperty("package_name", API.package_name);
        jsObj2.addProperty("sign", API.sign);
        jsObj2.addProperty("salt", API.salt);

        // Same per-call cache, socket factory and queue setup as addChildren, so this request runs
        // on its own threads, which stop when it finishes.
        Cache cache = new DiskBasedCache(ac.getCacheDir(), 1024 * 1024); // 1MB cap
        TSLsocketfactory socketfactory = null;
        try {
            socketfactory = new TSLsocketfactory();
        } catch (Exception e1) {

        }
        Network network = new BasicNetwork(new HurlStack(null, socketfactory));
        RequestQueue requestQueue = new RequestQueue(cache, network);
        requestQueue.start();
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());



        StringRequest request = new StringRequest(Request.Method.POST, Parent.url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("Response",  new String(response));
                String json = new String(response);

                JSONObject completeJson;
                JSONArray changes;


                try {
                    completeJson = new JSONObject(json);
                    changes = completeJson.getJSONArray("PARENT_CONTROL");

                    for (int i = 0; i < changes.length(); i++) {
                        JSONObject changeObject = changes.getJSONObject(i);

                        String success = changeObject.getString("success");
                        String msg = changeObject.getString("msg");

                        // The success branch is empty: a good reply and a failure reported inside
                        // PARENT_CONTROL are treated alike, and both are only logged.
                        if (success.equals("1")){

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();


                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shown after the single retry allowed below has been spent. Exceptions from the
                // toast are swallowed.
                try {

                    StyleableToast.makeText(ac, "Bad network, data not saved", Toast.LENGTH_LONG, R.style.mytoast3).show();


                }catch (Exception ex){

                }

            }
        }
        ) {
            // Body built at send time from the local jsObj2 and encoded by API.toBase64 under the
            // one form field data.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String text = jsObj2.toString();
                params.put("data",  API.toBase64(text));
                return params;
            }
        };
        // Same 5000 ms timeout and single retry as the other calls, so a failure surfaces after up
        // to about 15 s.
        request.setRetryPolicy(new DefaultRetryPolicy(
                5 * 1000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(request);


    }

    /**
     * Marks one child as the default for a parent on the server. The ids go under the keys pid and
     * kid, not the p_email and kidid used by the child methods.
     */
    public void setDefault_child(String pid, String kid,   Fragment fragment, Activity ac){


        // The payload base is again the Gson tree of an API built from the Fragment, with the
        // static fields added below.
        JsonObject jsObj2 = (JsonObject) new Gson().toJsonTree(new API(fragment));
        jsObj2.addProperty("pid", pid);
        jsObj2.addProperty("kid", kid);
        jsObj2.addProperty("method_name", "setDefault_child");
        jsObj2.addProperty("package_name", API.package_name);
        jsObj2.addProperty("sign", API.sign);
        jsObj2.addProperty("salt", API.salt);

        Cache cache = new DiskBasedCache(ac.getCacheDir(), 1024 * 1024); // 1MB cap
        TSLsocketfactory socketfactory = null;
        try {
            socketfactory = new TSLsocketfactory();
        } catch (Exception e1) {

        }
        Network network = new BasicNetwork(new HurlStack(null, socketfactory));
        RequestQueue requestQueue = new RequestQueue(cache, network);
        requestQueue.start();
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());



        // Posted to Parent.url like the other child calls. The reply is logged, and its success
        // value has no effect.
        StringRequest request = new StringRequest(Request.Method.POST, Parent.url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("Response",  new String(response));
                String json = new String(response);

                JSONObject completeJson;
                JSONArray changes;


                try {
                    completeJson = new JSONObject(json);
                    changes = completeJson.getJSONArray("PARENT_CONTROL");

                    for (int i = 0; i < changes.length(); i++) {
                        JSONObject changeObject = changes.getJSONObject(i);

                        String success = changeObject.getString("success");
                        String msg = changeObject.getString("msg");

                        if (success.equals("1")){

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();


                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {

                    StyleableToast.makeText(ac, "Bad network, data not saved", Toast.LENGTH_LONG, R.style.mytoast3).show();


                }catch (Exception ex){

                }

            }
        }
        ) {
            // Body encoded at send time from this method's own jsObj2, as in the other methods.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String text = jsObj2.toString();
                params.put("data",  API.toBase64(text));
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                5 * 1000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(request);


    }

/**
 * Registers a user with name, email, password and phone under the user_register action, against an
 * endpoint written into this method, not Parent.url. Its payload base and static fields come from
 * database.API instead of API, while the body is still encoded by API.toBase64.
 */
public void open_child_book_account(String name,String email,
                                    String password,String phone,
                                    Fragment fragment, Activity ac){

    // database.API is built from the Activity, not the Fragment. Gson serializes its instance
    // fields the same way it does for API.
    JsonObject jsObj2 = (JsonObject) new Gson().toJsonTree(new database.API(ac));
    jsObj2.addProperty("name", name);
    jsObj2.addProperty("email", email);
    jsObj2.addProperty("password", password);
    jsObj2.addProperty("phone", phone);
    jsObj2.addProperty("method_name", "user_register");
    // These are database.API's own static fields, not API's, so this payload's package_name, sign
    // and salt follow that class.
    jsObj2.addProperty("package_name", database.API.package_name);
    jsObj2.addProperty("sign", database.API.sign);
    jsObj2.addProperty("salt", database.API.salt);

    Cache cache = new DiskBasedCache(ac.getCacheDir(), 1024 * 1024); // 1MB cap
    TSLsocketfactory socketfactory = null;
    try {
        socketfactory = new TSLsocketfactory();
    } catch (Exception e1) {

    }
    Network network = new BasicNetwork(new HurlStack(null, socketfactory));
    RequestQueue requestQueue = new RequestQueue(cache, network);
    requestQueue.start();
    requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());



    // The endpoint is a string literal used by this method alone, so changing Parent.url does not
    // move this call.
    StringRequest request = new StringRequest(Request.Method.POST, "https://www.library.example/library_app/api2.php", new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {

            Log.d("Response",  new String(response));
            String json = new String(response);

            JSONObject completeJson;
            JSONArray changes;


            try {
                completeJson = new JSONObject(json);
                // The reply is still expected to carry a PARENT_CONTROL array, the same shape the
                // Parent.url replies have.
                changes = completeJson.getJSONArray("PARENT_CONTROL");

                for (int i = 0; i < changes.length(); i++) {
                    JSONObject changeObject = changes.getJSONObject(i);

                    String success = changeObject.getString("success");
                    String msg = changeObject.getString("msg");

                    if (success.equals("1")){

                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();

            }

        }
    }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            try {

                StyleableToast.makeText(ac, "Bad network, data not saved", Toast.LENGTH_LONG, R.style.mytoast3).show();


            }catch (Exception ex){

            }

        }
    }
    ) {
        @Override
        protected Map<String, String> getParams() {
            Map<String, String> params = new HashMap<String, String>();
            String text = jsObj2.toString();
            // Encoded with API.toBase64 even though the payload was built from database.API.
            params.put("data",  API.toBase64(text));
            return params;
        }
    };
    request.setRetryPolicy(new DefaultRetryPolicy(
            5 * 1000,
            1,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    requestQueue.add(request);


}

    /**
     * Sends only the content restriction and reward for one child under
     * update_content_restriction. The other child fields are sent by the other update calls.
     */
    public void updateContentRestriction(String p_email,String kidid,String Content_restriction,String reward,  Fragment fragment,Activity ac){

        // As elsewhere, fields of the serialized API object sit alongside the four values added
        // here. A key added below replaces a same-named one from the tree.
        JsonObject jsObj2 = (JsonObject) new Gson().toJsonTree(new API(fragment));
        jsObj2.addProperty("p_email", p_email);
        jsObj2.addProperty("Content_restriction", Content_restriction);
        jsObj2.addProperty("reward", reward);
        jsObj2.addProperty("kidid", kidid);
        jsObj2.addProperty("method_name", "update_content_restriction");
        jsObj2.addProperty("package_name", API.package_name);
        jsObj2.addProperty("sign", API.sign);
        jsObj2.addProperty("salt", API.salt);

        Cache cache = new DiskBasedCache(ac.getCacheDir(), 1024 * 1024); // 1MB cap
        TSLsocketfactory socketfactory = null;
        try {
            socketfactory = new TSLsocketfactory();
        } catch (Exception e1) {

        }
        Network network = new BasicNetwork(new HurlStack(null, socketfactory));
        RequestQueue requestQueue = new RequestQueue(cache, network);
        requestQueue.start();
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());



        // Reply handling only logs; the success value is read but takes no action.
        StringRequest request = new StringRequest(Request.Method.POST, Parent.url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("Response",  new String(response));
                String json = new String(response);

                JSONObject completeJson;
                JSONArray changes;


                try {
                    completeJson = new JSONObject(json);
                    changes = completeJson.getJSONArray("PARENT_CONTROL");

                    for (int i = 0; i < changes.length(); i++) {
                        JSONObject changeObject = changes.getJSONObject(i);

                        String success = changeObject.getString("success");
                        String msg = changeObject.getString("msg");

                        if (success.equals("1")){

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {

                    // The same bad-network toast as the other child calls, shown after the retry
                    // is used up.
                    StyleableToast.makeText(ac, "Bad network, data not saved", Toast.LENGTH_LONG, R.style.mytoast3).show();


                }catch (Exception ex){

                }

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String text = jsObj2.toString();
                params.put("data",  API.toBase64(text));
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                5 * 1000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(request);


    }

    /**
     * Finds the goal in goalsModels whose kid equals kidid and whose taskname equals taskname, and
     * posts its fields under edit_educational_goal. Each goal checked must have a non-null kid,
     * and a non-null taskname when its kid matches; otherwise equals throws a NullPointerException
     * out of this method before anything is sent.
     */
    public void update_Educational_goals(List<Goals_Model> goalsModels,String kidid,String taskname,  Fragment fragment,Activity ac){


        JsonObject jsObj2 = (JsonObject) new Gson().toJsonTree(new API(fragment));

        // j <= size - 1 is the same bound as j < size. For an empty list, size - 1 is -1 and the
        // loop does not run. If no goal matches, the posted payload holds only the serialized API
        // fields, with no method_name.
        for (int j = 0; j <= goalsModels.size()-1; j++) {
            Goals_Model model = goalsModels.get(j);

            // If more than one goal matches, each match's addProperty calls replace the previous
            // values, so the last match in the list is the one sent.
            if (model.getKid().equals(kidid)&&model.getTaskname().equals(taskname)) {
                jsObj2.addProperty("kid_id", model.getKid());
                jsObj2.addProperty("pid", model.getP_email());
                jsObj2.addProperty("taskname", model.getTaskname());
                jsObj2.addProperty("alotted_time", model.getAlotted_time());
                jsObj2.addProperty("Active_day", model.getActive_day());
                jsObj2.addProperty("status", model.getStatus());
                jsObj2.addProperty("spent", model.getSpent());
                jsObj2.addProperty("learn_first", model.getLearn_first());
                jsObj2.addProperty("reward_earned", model.getReward_earned());
                jsObj2.addProperty("method_name", "edit_educational_goal");
                jsObj2.addProperty("package_name", API.package_name);
                jsObj2.addProperty("sign", API.sign);
                jsObj2.addProperty("salt", API.salt);

            }
        }

        // Queue setup is independent of the match above, so a request goes out even when no goal
        // matched.
        Cache cache = new DiskBasedCache(ac.getCacheDir(), 1024 * 1024); // 1MB cap
        TSLsocketfactory socketfactory = null;
        try {
            socketfactory = new TSLsocketfactory();
        } catch (Exception e1) {

        }
        Network network = new BasicNetwork(new HurlStack(null, socketfactory));
        RequestQueue requestQueue = new RequestQueue(cache, network);
        requestQueue.start();
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());



        // The reply is logged only; an edit reported as failed by the server shows nothing to the
        // user.
        StringRequest request = new StringRequest(Request.Method.POST, Parent.url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("Response",  new String(response));
                String json = new String(response);

                JSONObject completeJson;
                JSONArray changes;


                try {
                    completeJson = new JSONObject(json);
                    changes = completeJson.getJSONArray("PARENT_CONTROL");

                    for (int i = 0; i < changes.length(); i++) {
                        JSONObject changeObject = changes.getJSONObject(i);

                        String success = changeObject.getString("success");
                        String msg = changeObject.getString("msg");

                        if (success.equals("1")){

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {

                    StyleableToast.makeText(ac, "Bad network, data not saved", Toast.LENGTH_LONG, R.style.mytoast3).show();


                }catch (Exception ex){

                }

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String text = jsObj2.toString();
                params.put("data",  API.toBase64(text));
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                5 * 1000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(request);

    }

    /**
     * Posts every goal in goalsModels in one request to Parent.url2 under add_educational_goal.
     * The payload is an org.json object whose app array holds one entry per goal, and it does not
     * include the Gson-serialized API fields.
     */
    public void set_educational_goals(List<Goals_Model> goalsModels, Fragment fragment,Activity ac){


        // Writes the shared jsObj2 field. The body of this request comes from the local jsonObject
        // below, not from this tree.
        jsObj2 = (JsonObject) new Gson().toJsonTree(new API(fragment));
        // This local shadows the jsonObject field, and it is the object that getParams later reads
        // through the anonymous request.
        JSONObject jsonObject = new JSONObject();
        JSONArray myJsonArray = new JSONArray();
        try {
        for (int j = 0; j <= goalsModels.size()-1; j++) {
        Goals_Model model = goalsModels.get(j);
        // Each goal becomes its own JSONObject carrying method_name, package_name, sign and salt,
        // so these appear once per element rather than once per request. For three goals the body
        // text is {"app":[{...},{...},{...}]}.
        JSONObject jObject = new JSONObject();
            // org.json's put removes the key when the value is null, so a goal field that is null
            // is left out of its element rather than sent as null.
            jObject.put("kid_id", model.getKid());
            jObject.put("pid", model.getP_email());
            jObject.put("taskname", model.getTaskname());
            jObject.put("alotted_time", model.getAlotted_time());
            jObject.put("Active_day", model.getActive_day());
            jObject.put("status", model.getStatus());
            jObject.put("spent", model.getSpent());
            jObject.put("learn_first", model.getLearn_first());
            jObject.put("reward_earned", model.getReward_earned());
            jObject.put("method_name", "add_educational_goal");
            jObject.put("package_name", API.package_name);
            jObject.put("sign", API.sign);
            jObject.put("salt", API.salt);
        myJsonArray.put(jObject);
        }


            // If any put throws, the catch below swallows it and app is never added, so the
            // request goes out with the text {}. An empty goal list gives {"app":[]}.
            jsonObject.put("app", myJsonArray);
        } catch (Exception e) {

        }
        // Prints the full payload to standard output, which Android routes to the log.
        System.out.println(jsonObject.toString());


        Cache cache = new DiskBasedCache(ac.getCacheDir(), 1024 * 1024); // 1MB cap
        TSLsocketfactory socketfactory = null;
        try {
            socketfactory = new TSLsocketfactory();
        } catch (Exception e1) {

        }
        Network network = new BasicNetwork(new HurlStack(null, socketfactory));
        RequestQueue requestQueue = new RequestQueue(cache, network);
        requestQueue.start();
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());



        // Parent.url2, the same endpoint that add_selected_apps uses for its list upload.
        StringRequest request = new StringRequest(Request.Method.POST, Parent.url2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("Response",  new String(response));
                String json = new String(response);

                JSONObject completeJson;
                JSONArray changes;


                try {
                    completeJson = new JSONObject(json);
                    changes = completeJson.getJSONArray("PARENT_CONTROL");

                    for (int i = 0; i < changes.length(); i++) {
                        JSONObject changeObject = changes.getJSONObject(i);

                        String success = changeObject.getString("success");
                        String msg = changeObject.getString("msg");

                        if (success.equals("1")){

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {
            // No toast here: a network failure for this upload passes without any message.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Reads the local jsonObject captured by the anonymous request, which holds the
                // app array built above.
                String text = jsonObject.toString();
                params.put("data",  API.toBase64(text));
                return params;
            }
        };
        // One retry with a 5000 ms timeout, growing to 10,000 ms for the second attempt, as in
        // every method here.
        request.setRetryPolicy(new DefaultRetryPolicy(
                5 * 1000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(request);

    }

    /**
     * Deletes a child on the server under delete_child. The parameter order puts kidid before
     * p_email, the reverse of the other child methods, so callers must not pass them positionally
     * in the usual order.
     */
    public void DELETEChild(String kidid,String p_email,   Fragment fragment, Activity ac){

        JsonObject jsObj2 = (JsonObject) new Gson().toJsonTree(new API(fragment));
        jsObj2.addProperty("kidid", kidid);
        jsObj2.addProperty("p_email", p_email);
        jsObj2.addProperty("method_name", "delete_child");
        jsObj2.addProperty("package_name", API.package_name);
        jsObj2.addProperty("sign", API.sign);
        jsObj2.addProperty("salt", API.salt);

        Cache cache = new DiskBasedCache(ac.getCacheDir(), 1024 * 1024); // 1MB cap
        TSLsocketfactory socketfactory = null;
        try {
            socketfactory = new TSLsocketfactory();
        } catch (Exception e1) {

        }
        Network network = new BasicNetwork(new HurlStack(null, socketfactory));
        RequestQueue requestQueue = new RequestQueue(cache, network);
        requestQueue.start();
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());



        // Reply handling is the same log-only parse as the other child calls; a refused delete
        // shows nothing.
        StringRequest request = new StringRequest(Request.Method.POST, Parent.url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("Response",  new String(response));
                String json = new String(response);

                JSONObject completeJson;
                JSONArray changes;


                try {
                    completeJson = new JSONObject(json);
                    changes = completeJson.getJSONArray("PARENT_CONTROL");

                    for (int i = 0; i < changes.length(); i++) {
                        JSONObject changeObject = changes.getJSONObject(i);

                        String success = changeObject.getString("success");
                        String msg = changeObject.getString("msg");

                        if (success.equals("1")){

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {

                    // Shown on network failure after the retry; the child stays in place on the
                    // server.
                    StyleableToast.makeText(ac, "Bad network, data not saved", Toast.LENGTH_LONG, R.style.mytoast3).show();


                }catch (Exception ex){

                }

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String text = jsObj2.toString();
                params.put("data",  API.toBase64(text));
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                5 * 1000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(request);


    }

    /**
     * Sends only the child's profile fields (name, password, icon, gender and date of birth) under
     * edit_child. Schedule and limit fields are left out of the payload.
     */
    public void EditChildren(String p_email, String kidid,String icon,
                             String name, String
                                     gender,String pass, String dob,
                             Fragment fragment, Activity ac){

        JsonObject jsObj2 = (JsonObject) new Gson().toJsonTree(new API(fragment));

        jsObj2.addProperty("p_email", p_email);
        jsObj2.addProperty("name", name);
        jsObj2.addProperty("pass", pass);
        jsObj2.addProperty("icon", icon);
        jsObj2.addProperty("gender", gender);
        jsObj2.addProperty("dob", dob);
        jsObj2.addProperty("kidid", kidid);
        jsObj2.addProperty("method_name", "edit_child");
        jsObj2.addProperty("package_name", API.package_name);
        jsObj2.addProperty("sign", API.sign);
        jsObj2.addProperty("salt", API.salt);

        Cache cache = new DiskBasedCache(ac.getCacheDir(), 1024 * 1024); // 1MB cap
        TSLsocketfactory socketfactory = null;
        try {
            socketfactory = new TSLsocketfactory();
        } catch (Exception e1) {

        }
        Network network = new BasicNetwork(new HurlStack(null, socketfactory));
        RequestQueue requestQueue = new RequestQueue(cache, network);
        requestQueue.start();
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());



        // The reply is parsed and logged; its success value takes no action.
        StringRequest request = new StringRequest(Request.Method.POST, Parent.url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("Response",  new String(response));
                String json = new String(response);

                JSONObject completeJson;
                JSONArray changes;


                try {
                    completeJson = new JSONObject(json);
                    changes = completeJson.getJSONArray("PARENT_CONTROL");

                    for (int i = 0; i < changes.length(); i++) {
                        JSONObject changeObject = changes.getJSONObject(i);

                        String success = changeObject.getString("success");
                        String msg = changeObject.getString("msg");

                        if (success.equals("1")){

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {

                    // The same bad-network toast as the other child calls, with any toast
                    // exception swallowed.
                    StyleableToast.makeText(ac, "Bad network, data not saved", Toast.LENGTH_LONG, R.style.mytoast3).show();


                }catch (Exception ex){

                }

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String text = jsObj2.toString();
                params.put("data",  API.toBase64(text));
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                5 * 1000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(request);


    }

    /**
     * Sends profile and schedule fields under update_child, with wholeweek and singleday passed as
     * strings rather than the Booleans that updateChildren takes. It also adds the parent email
     * from Parent.pemail.
     */
    public void EditChild2(String icon,
                             String name, String
                                     gender,String pass, String dob,String kidid,String p_email,String wholeweek, String StartTime
            , String EndTime, String SingleDay,String AccessType,
                             Fragment fragment, Activity ac){

        JsonObject jsObj2 = (JsonObject) new Gson().toJsonTree(new API(fragment));

        jsObj2.addProperty("p_email", p_email);
        // These two keys are written as JSON strings, so the server gets text such as "true", not
        // a boolean.
        jsObj2.addProperty("wholeweek", wholeweek);
        jsObj2.addProperty("singleday", SingleDay);
        jsObj2.addProperty("kidid", kidid);
        jsObj2.addProperty("name", name);
        jsObj2.addProperty("pass", pass);
        jsObj2.addProperty("icon", icon);
        jsObj2.addProperty("gender", gender);
        jsObj2.addProperty("dob", dob);
        jsObj2.addProperty("starttime", StartTime);
        jsObj2.addProperty("endtime", EndTime);
        // Adding wholeweek and singleday again replaces the entries set above with the same
        // values, so the JSON still has one of each key.
        jsObj2.addProperty("wholeweek", wholeweek);
        jsObj2.addProperty("singleday", SingleDay);
        // Parent.pemail is read when the payload is built. AddParent sets it on a successful
        // registration; if it is null here, the key is sent as JSON null.
        jsObj2.addProperty("pemail", Parent.pemail);
        jsObj2.addProperty("accesstype", AccessType);

        jsObj2.addProperty("method_name", "update_child");
        jsObj2.addProperty("package_name", API.package_name);
        jsObj2.addProperty("sign", API.sign);
        jsObj2.addProperty("salt", API.salt);


        Cache cache = new DiskBasedCache(ac.getCacheDir(), 1024 * 1024); // 1MB cap
        TSLsocketfactory socketfactory = null;
        try {
            socketfactory = new TSLsocketfactory();
        } catch (Exception e1) {

        }
        Network network = new BasicNetwork(new HurlStack(null, socketfactory));
        RequestQueue requestQueue = new RequestQueue(cache, network);
        requestQueue.start();
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());



        // Reply parsed and logged; nothing on this side changes on success.
        StringRequest request = new StringRequest(Request.Method.POST, Parent.url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("Response",  new String(response));
                String json = new String(response);

                JSONObject completeJson;
                JSONArray changes;


                try {
                    completeJson = new JSONObject(json);
                    changes = completeJson.getJSONArray("PARENT_CONTROL");

                    for (int i = 0; i < changes.length(); i++) {
                        JSONObject changeObject = changes.getJSONObject(i);

                        String success = changeObject.getString("success");
                        String msg = changeObject.getString("msg");

                        if (success.equals("1")){

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {

                    // Network failure after the retry shows the bad-network toast.
                    StyleableToast.makeText(ac, "Bad network, data not saved", Toast.LENGTH_LONG, R.style.mytoast3).show();


                }catch (Exception ex){

                }

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String text = jsObj2.toString();
                params.put("data",  API.toBase64(text));
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                5 * 1000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(request);


    }

    /**
     * Posts a child's access window for the week under add_daysoftheweek, and is called from
     * addChildren once the child is created. The parameters come in the order endtime then
     * starttime. The keys use underscores (kid_id, access_type, start_time, end_time), unlike the
     * kidid key of the child calls.
     */
    public void addDaysoftheweek(String kidid,String AccessType, String
            endtime, String starttime, Fragment fragment, Activity ac){



        JsonObject jsObj2 = (JsonObject) new Gson().toJsonTree(new API(fragment));
        jsObj2.addProperty("kid_id", kidid);
        jsObj2.addProperty("access_type", AccessType);
        // end_time takes the third argument and start_time the fourth, so callers pass the end
        // time before the start time.
        jsObj2.addProperty("end_time", endtime);
        jsObj2.addProperty("start_time", starttime);
        jsObj2.addProperty("method_name", "add_daysoftheweek");
        jsObj2.addProperty("package_name", API.package_name);
        jsObj2.addProperty("sign", API.sign);
        jsObj2.addProperty("salt", API.salt);

        Cache cache = new DiskBasedCache(ac.getCacheDir(), 1024 * 1024); // 1MB cap
        TSLsocketfactory socketfactory = null;
        try {
            socketfactory = new TSLsocketfactory();
        } catch (Exception e1) {

        }
        Network network = new BasicNetwork(new HurlStack(null, socketfactory));
        RequestQueue requestQueue = new RequestQueue(cache, network);
        requestQueue.start();
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());



        // Same Parent.url endpoint as the child calls, with add_daysoftheweek selecting the
        // action.
        StringRequest request = new StringRequest(Request.Method.POST, Parent.url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("Response",  new String(response));
                String json = new String(response);

                JSONObject completeJson;
                JSONArray changes;


                try {
                    completeJson = new JSONObject(json);
                    changes = completeJson.getJSONArray("PARENT_CONTROL");

                    for (int i = 0; i < changes.length(); i++) {
                        JSONObject changeObject = changes.getJSONObject(i);

                        String success = changeObject.getString("success");
                        String msg = changeObject.getString("msg");

                        if (success.equals("1")){

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {

                    // Shows the bad-network toast. Of the single-day calls below, only addmonday
                    // and addtuesday do the same.
                    StyleableToast.makeText(ac, "Bad network, data not saved", Toast.LENGTH_LONG, R.style.mytoast3).show();


                }catch (Exception ex){

                }

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String text = jsObj2.toString();
                params.put("data",  API.toBase64(text));
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                5 * 1000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(request);


}

    /**
     * Posts the same four fields as addDaysoftheweek for Sunday alone, under add_sunday. A failure
     * is not reported to the user, because the error listener is empty.
     */
    public void addsunday(String kidid,String AccessType, String
            endtime, String starttime, Fragment fragment, Activity ac){


        JsonObject jsObj2 = (JsonObject) new Gson().toJsonTree(new API(fragment));
        jsObj2.addProperty("kid_id", kidid);
        jsObj2.addProperty("access_type", AccessType);
        jsObj2.addProperty("end_time", endtime);
        jsObj2.addProperty("start_time", starttime);
        // The per-day method names differ only in the day; the field keys and their argument order
        // match addDaysoftheweek.
        jsObj2.addProperty("method_name", "add_sunday");
        jsObj2.addProperty("package_name", API.package_name);
        jsObj2.addProperty("sign", API.sign);
        jsObj2.addProperty("salt", API.salt);

        Cache cache = new DiskBasedCache(ac.getCacheDir(), 1024 * 1024); // 1MB cap
        TSLsocketfactory socketfactory = null;
        try {
            socketfactory = new TSLsocketfactory();
        } catch (Exception e1) {

        }
        Network network = new BasicNetwork(new HurlStack(null, socketfactory));
        RequestQueue requestQueue = new RequestQueue(cache, network);
        requestQueue.start();
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());



        StringRequest request = new StringRequest(Request.Method.POST, Parent.url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("Response",  new String(response));
                String json = new String(response);

                JSONObject completeJson;
                JSONArray changes;


                try {
                    completeJson = new JSONObject(json);
                    changes = completeJson.getJSONArray("PARENT_CONTROL");

                    for (int i = 0; i < changes.length(); i++) {
                        JSONObject changeObject = changes.getJSONObject(i);

                        String success = changeObject.getString("success");
                        String msg = changeObject.getString("msg");

                        if (success.equals("1")){

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {
            // Empty: a Sunday update that fails after the retry leaves no trace but the missing
            // server record.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String text = jsObj2.toString();
                params.put("data",  API.toBase64(text));
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                5 * 1000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(request);


    }

    /**
     * Monday counterpart under add_monday, with the same endtime-before-starttime parameter order.
     * Unlike addsunday, its error listener shows the bad-network toast.
     */
    public void addmonday(String kidid,String AccessType, String
            endtime, String starttime, Fragment fragment, Activity ac){


        JsonObject jsObj2 = (JsonObject) new Gson().toJsonTree(new API(fragment));
        jsObj2.addProperty("kid_id", kidid);
        jsObj2.addProperty("access_type", AccessType);
        jsObj2.addProperty("end_time", endtime);
        jsObj2.addProperty("start_time", starttime);
        jsObj2.addProperty("method_name", "add_monday");
        jsObj2.addProperty("package_name", API.package_name);
        jsObj2.addProperty("sign", API.sign);
        jsObj2.addProperty("salt", API.salt);

        Cache cache = new DiskBasedCache(ac.getCacheDir(), 1024 * 1024); // 1MB cap
        TSLsocketfactory socketfactory = null;
        try {
            socketfactory = new TSLsocketfactory();
        } catch (Exception e1) {

        }
        Network network = new BasicNetwork(new HurlStack(null, socketfactory));
        RequestQueue requestQueue = new RequestQueue(cache, network);
        requestQueue.start();
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());



        StringRequest request = new StringRequest(Request.Method.POST, Parent.url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("Response",  new String(response));
                String json = new String(response);

                JSONObject completeJson;
                JSONArray changes;


                try {
                    completeJson = new JSONObject(json);
                    changes = completeJson.getJSONArray("PARENT_CONTROL");

                    for (int i = 0; i < changes.length(); i++) {
                        JSONObject changeObject = changes.getJSONObject(i);

                        String success = changeObject.getString("success");
                        String msg = changeObject.getString("msg");

                        if (success.equals("1")){

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {

                    // Toast on failure, with any exception from the toast itself swallowed.
                    StyleableToast.makeText(ac, "Bad network, data not saved", Toast.LENGTH_LONG, R.style.mytoast3).show();


                }catch (Exception ex){

                }

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String text = jsObj2.toString();
                params.put("data",  API.toBase64(text));
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                5 * 1000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(request);


    }

    /**
     * Tuesday counterpart under add_tuesday. Like addmonday, it shows the bad-network toast when
     * the request fails.
     */
    public void addtuesday(String kidid,String AccessType, String
            endtime, String starttime, Fragment fragment, Activity ac){



        JsonObject jsObj2 = (JsonObject) new Gson().toJsonTree(new API(fragment));
        jsObj2.addProperty("kid_id", kidid);
        jsObj2.addProperty("access_type", AccessType);
        jsObj2.addProperty("end_time", endtime);
        jsObj2.addProperty("start_time", starttime);
        jsObj2.addProperty("method_name", "add_tuesday");
        jsObj2.addProperty("package_name", API.package_name);
        jsObj2.addProperty("sign", API.sign);
        jsObj2.addProperty("salt", API.salt);

        Cache cache = new DiskBasedCache(ac.getCacheDir(), 1024 * 1024); // 1MB cap
        TSLsocketfactory socketfactory = null;
        try {
            socketfactory = new TSLsocketfactory();
        } catch (Exception e1) {

        }
        Network network = new BasicNetwork(new HurlStack(null, socketfactory));
        RequestQueue requestQueue = new RequestQueue(cache, network);
        requestQueue.start();
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());



        StringRequest request = new StringRequest(Request.Method.POST, Parent.url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("Response",  new String(response));
                String json = new String(response);

                JSONObject completeJson;
                JSONArray changes;


                try {
                    completeJson = new JSONObject(json);
                    changes = completeJson.getJSONArray("PARENT_CONTROL");

                    for (int i = 0; i < changes.length(); i++) {
                        JSONObject changeObject = changes.getJSONObject(i);

                        String success = changeObject.getString("success");
                        String msg = changeObject.getString("msg");

                        if (success.equals("1")){

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {

                    // Shown only after the single retry has also failed.
                    StyleableToast.makeText(ac, "Bad network, data not saved", Toast.LENGTH_LONG, R.style.mytoast3).show();


                }catch (Exception ex){

                }

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String text = jsObj2.toString();
                params.put("data",  API.toBase64(text));
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                5 * 1000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(request);


    }

    /**
     * Wednesday counterpart under add_wednesday. Its error listener is empty, so failures are
     * silent.
     */
    public void addwednesday(String kidid,String AccessType, String
            endtime, String starttime, Fragment fragment, Activity ac){


        JsonObject jsObj2 = (JsonObject) new Gson().toJsonTree(new API(fragment));
        jsObj2.addProperty("kid_id", kidid);
        jsObj2.addProperty("access_type", AccessType);
        jsObj2.addProperty("end_time", endtime);
        jsObj2.addProperty("start_time", starttime);
        jsObj2.addProperty("method_name", "add_wednesday");
        jsObj2.addProperty("package_name", API.package_name);
        jsObj2.addProperty("sign", API.sign);
        jsObj2.addProperty("salt", API.salt);

        Cache cache = new DiskBasedCache(ac.getCacheDir(), 1024 * 1024); // 1MB cap
        TSLsocketfactory socketfactory = null;
        try {
            socketfactory = new TSLsocketfactory();
        } catch (Exception e1) {

        }
        Network network = new BasicNetwork(new HurlStack(null, socketfactory));
        RequestQueue requestQueue = new RequestQueue(cache, network);
        requestQueue.start();
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());



        StringRequest request = new StringRequest(Request.Method.POST, Parent.url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("Response",  new String(response));
                String json = new String(response);

                JSONObject completeJson;
                JSONArray changes;


                try {
                    completeJson = new JSONObject(json);
                    changes = completeJson.getJSONArray("PARENT_CONTROL");

                    for (int i = 0; i < changes.length(); i++) {
                        JSONObject changeObject = changes.getJSONObject(i);

                        String success = changeObject.getString("success");
                        String msg = changeObject.getString("msg");

                        if (success.equals("1")){

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {
            // No message to the user on failure.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String text = jsObj2.toString();
                params.put("data",  API.toBase64(text));
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                5 * 1000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(request);


    }

    /**
     * Thursday counterpart under add_thursday, with a silent error listener like addwednesday.
     */
    public void addthursday(String kidid,String AccessType, String
            endtime, String starttime, Fragment fragment, Activity ac){

        JsonObject jsObj2 = (JsonObject) new Gson().toJsonTree(new API(fragment));
        jsObj2.addProperty("kid_id", kidid);
        jsObj2.addProperty("access_type", AccessType);
        jsObj2.addProperty("end_time", endtime);
        jsObj2.addProperty("start_time", starttime);
        jsObj2.addProperty("method_name", "add_thursday");
        jsObj2.addProperty("package_name", API.package_name);
        jsObj2.addProperty("sign", API.sign);
        jsObj2.addProperty("salt", API.salt);

        Cache cache = new DiskBasedCache(ac.getCacheDir(), 1024 * 1024); // 1MB cap
        TSLsocketfactory socketfactory = null;
        try {
            socketfactory = new TSLsocketfactory();
        } catch (Exception e1) {

        }
        Network network = new BasicNetwork(new HurlStack(null, socketfactory));
        RequestQueue requestQueue = new RequestQueue(cache, network);
        requestQueue.start();
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());



        StringRequest request = new StringRequest(Request.Method.POST, Parent.url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("Response",  new String(response));
                String json = new String(response);

                JSONObject completeJson;
                JSONArray changes;


                try {
                    completeJson = new JSONObject(json);
                    changes = completeJson.getJSONArray("PARENT_CONTROL");

                    for (int i = 0; i < changes.length(); i++) {
                        JSONObject changeObject = changes.getJSONObject(i);

                        String success = changeObject.getString("success");
                        String msg = changeObject.getString("msg");

                        if (success.equals("1")){

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {
            // No message to the user on failure.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String text = jsObj2.toString();
                params.put("data",  API.toBase64(text));
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                5 * 1000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(request);


    }

    /**
     * Friday counterpart under add_friday, also with a silent error listener.
     */
    public void addfriday(String kidid,String AccessType, String
            endtime, String starttime, Fragment fragment, Activity ac){

        JsonObject jsObj2 = (JsonObject) new Gson().toJsonTree(new API(fragment));
        jsObj2.addProperty("kid_id", kidid);
        jsObj2.addProperty("access_type", AccessType);
        jsObj2.addProperty("end_time", endtime);
        jsObj2.addProperty("start_time", starttime);
        jsObj2.addProperty("method_name", "add_friday");
        jsObj2.addProperty("package_name", API.package_name);
        jsObj2.addProperty("sign", API.sign);
        jsObj2.addProperty("salt", API.salt);

        Cache cache = new DiskBasedCache(ac.getCacheDir(), 1024 * 1024); // 1MB cap
        TSLsocketfactory socketfactory = null;
        try {
            socketfactory = new TSLsocketfactory();
        } catch (Exception e1) {

        }
        Network network = new BasicNetwork(new HurlStack(null, socketfactory));
        RequestQueue requestQueue = new RequestQueue(cache, network);
        requestQueue.start();
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());



        StringRequest request = new StringRequest(Request.Method.POST, Parent.url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("Response",  new String(response));
                String json = new String(response);

                JSONObject completeJson;
                JSONArray changes;


                try {
                    completeJson = new JSONObject(json);
                    changes = completeJson.getJSONArray("PARENT_CONTROL");

                    for (int i = 0; i < changes.length(); i++) {
                        JSONObject changeObject = changes.getJSONObject(i);

                        String success = changeObject.getString("success");
                        String msg = changeObject.getString("msg");

                        if (success.equals("1")){

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {
            // No message to the user on failure.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String text = jsObj2.toString();
                params.put("data",  API.toBase64(text));
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                5 * 1000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(request);


    }

    /**
     * Saturday counterpart under add_saturday, also with a silent error listener.
     */
    public void addsaturday(String kidid,String AccessType, String
            endtime, String starttime, Fragment fragment, Activity ac){

        JsonObject jsObj2 = (JsonObject) new Gson().toJsonTree(new API(fragment));
        jsObj2.addProperty("kid_id", kidid);
        jsObj2.addProperty("access_type", AccessType);
        jsObj2.addProperty("end_time", endtime);
        jsObj2.addProperty("start_time", starttime);
        jsObj2.addProperty("method_name", "add_saturday");
        jsObj2.addProperty("package_name", API.package_name);
        jsObj2.addProperty("sign", API.sign);
        jsObj2.addProperty("salt", API.salt);

        Cache cache = new DiskBasedCache(ac.getCacheDir(), 1024 * 1024); // 1MB cap
        TSLsocketfactory socketfactory = null;
        try {
            socketfactory = new TSLsocketfactory();
        } catch (Exception e1) {

        }
        Network network = new BasicNetwork(new HurlStack(null, socketfactory));
        RequestQueue requestQueue = new RequestQueue(cache, network);
        requestQueue.start();
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());



        StringRequest request = new StringRequest(Request.Method.POST, Parent.url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("Response",  new String(response));
                String json = new String(response);

                JSONObject completeJson;
                JSONArray changes;


                try {
                    completeJson = new JSONObject(json);
                    changes = completeJson.getJSONArray("PARENT_CONTROL");

                    for (int i = 0; i < changes.length(); i++) {
                        JSONObject changeObject = changes.getJSONObject(i);

                        String success = changeObject.getString("success");
                        String msg = changeObject.getString("msg");

                        if (success.equals("1")){

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {
            // No message to the user on failure.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String text = jsObj2.toString();
                params.put("data",  API.toBase64(text));
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                5 * 1000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(request);


    }

    /**
     * Uploads the app list in one request to Parent.url2 under add_applist, with one element per
     * AppListModel in an app array. The shape is the same one set_educational_goals uses for
     * goals.
     */
    public void add_selected_apps(List<AppListModel> appListModels, Fragment fragment,Activity ac){


        // Writes the shared jsObj2 field. The request below sends the local jsonObject, not this
        // tree.
        jsObj2 = (JsonObject) new Gson().toJsonTree(new API(fragment));
        JSONObject jsonObject = new JSONObject();
        JSONArray myJsonArray = new JSONArray();
        try {

            // An empty list skips the loop and sends {"app":[]}.
            for (int j = 0; j <= appListModels.size() - 1; j++) {
                AppListModel model = appListModels.get(j);
                JSONObject jObject = new JSONObject();
                jObject.put("id_value", model.getId());
                jObject.put("name", model.getName());
                // icon is sent as the fixed text "icon" for every app, not the app's image.
                jObject.put("icon", "icon");
                jObject.put("packages", model.getPackages());
                // The checked state is sent as text. If getChecked returns null, toString throws
                // inside the try, the catch drops it, and the request carries {} instead of the
                // list.
                jObject.put("checked", model.getChecked().toString());
                jObject.put("method_name", "add_applist");
                // As with the goals, every element carries its own method_name, package_name, sign
                // and salt.
                jObject.put("package_name", API.package_name);
                jObject.put("sign", API.sign);
                jObject.put("salt", API.salt);
                myJsonArray.put(jObject);
            }


            jsonObject.put("app", myJsonArray);
        } catch (Exception e) {

        }
        // Prints the payload to standard output, which Android routes to the log.
        System.out.println(jsonObject.toString());

        Cache cache = new DiskBasedCache(ac.getCacheDir(), 1024 * 1024); // 1MB cap
        TSLsocketfactory socketfactory = null;
        try {
            socketfactory = new TSLsocketfactory();
        } catch (Exception e1) {

        }
        Network network = new BasicNetwork(new HurlStack(null, socketfactory));
        RequestQueue requestQueue = new RequestQueue(cache, network);
        requestQueue.start();
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());



        // Parent.url2 again, as for the goal list.
        StringRequest request = new StringRequest(Request.Method.POST, Parent.url2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("Response",  new String(response));
                String json = new String(response);

                JSONObject completeJson;
                JSONArray changes;


                try {
                    completeJson = new JSONObject(json);
                    changes = completeJson.getJSONArray("PARENT_CONTROL");

                    for (int i = 0; i < changes.length(); i++) {
                        JSONObject changeObject = changes.getJSONObject(i);

                        String success = changeObject.getString("success");
                        String msg = changeObject.getString("msg");

                        if (success.equals("1")){

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {
            // Empty: a failed upload of the app list shows nothing to the user.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Sends the local jsonObject built above, encoded by API.toBase64.
                String text = jsonObject.toString();
params.put("data",  API.toBase64(text));
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                5 * 1000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(request);


    }

    /**
     * Posts one web setting for a child under add_web_setting: a name, URL and keyword tied to
     * kid_id and cid. The parent email goes under pemail, without the underscore that the child
     * calls use.
     */
    public void addwebsettings(String pemail,
                               String name,String url, String
                               keyword, String
                                     kid_id,String cid,   Fragment fragment, Activity ac){



        JsonObject jsObj2 = (JsonObject) new Gson().toJsonTree(new API(fragment));
        jsObj2.addProperty("pemail", pemail);
        jsObj2.addProperty("name", name);
        jsObj2.addProperty("url", url);
        jsObj2.addProperty("keyword", keyword);
        jsObj2.addProperty("kid_id", kid_id);
        jsObj2.addProperty("cid", cid);
        jsObj2.addProperty("method_name", "add_web_setting");
        jsObj2.addProperty("package_name", API.package_name);
        jsObj2.addProperty("sign", API.sign);
        jsObj2.addProperty("salt", API.salt);

        Cache cache = new DiskBasedCache(ac.getCacheDir(), 1024 * 1024); // 1MB cap
        TSLsocketfactory socketfactory = null;
        try {
            socketfactory = new TSLsocketfactory();
        } catch (Exception e1) {

        }
        Network network = new BasicNetwork(new HurlStack(null, socketfactory));
        RequestQueue requestQueue = new RequestQueue(cache, network);
        requestQueue.start();
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());



        // Reply parsed and logged only.
        StringRequest request = new StringRequest(Request.Method.POST, Parent.url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("Response",  new String(response));
                String json = new String(response);

                JSONObject completeJson;
                JSONArray changes;


                try {
                    completeJson = new JSONObject(json);
                    changes = completeJson.getJSONArray("PARENT_CONTROL");

                    for (int i = 0; i < changes.length(); i++) {
                        JSONObject changeObject = changes.getJSONObject(i);

                        String success = changeObject.getString("success");
                        String msg = changeObject.getString("msg");

                        if (success.equals("1")){

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {

                    // Shows the bad-network toast when the request fails after its retry.
                    StyleableToast.makeText(ac, "Bad network, data not saved", Toast.LENGTH_LONG, R.style.mytoast3).show();


                }catch (Exception ex){

                }

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String text = jsObj2.toString();
                params.put("data",  API.toBase64(text));
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                5 * 1000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(request);

    }

    /**
     * Saves device-lock and app settings for a parent under add_setting. The lock flags, master
     * password and feedback are passed through exactly as given.
     */
    public void addsettings(String p_email,
                            String lock_home_button,String full_screen, String
                            lock_notification_bar, String
                                     lock_volume_botton,
                            String MasterPassword,
                            String feedback,   Fragment fragment, Activity ac){


        JsonObject jsObj2 = (JsonObject) new Gson().toJsonTree(new API(fragment));
        jsObj2.addProperty("p_email", p_email);
        jsObj2.addProperty("lock_home_button", lock_home_button);
        jsObj2.addProperty("full_screen", full_screen);
        jsObj2.addProperty("lock_notification_bar", lock_notification_bar);
        jsObj2.addProperty("lock_volume_botton", lock_volume_botton);
        jsObj2.addProperty("MasterPassword", MasterPassword);
        // language and storage_path are not parameters: every call sends English and Internal
        // Storage.
        jsObj2.addProperty("language", "English");
        jsObj2.addProperty("storage_path", "Internal Storage");
        jsObj2.addProperty("feedback", feedback);
        jsObj2.addProperty("method_name", "add_setting");
        jsObj2.addProperty("package_name", API.package_name);
        jsObj2.addProperty("sign", API.sign);
        jsObj2.addProperty("salt", API.salt);

        Cache cache = new DiskBasedCache(ac.getCacheDir(), 1024 * 1024); // 1MB cap
        TSLsocketfactory socketfactory = null;
        try {
            socketfactory = new TSLsocketfactory();
        } catch (Exception e1) {

        }
        Network network = new BasicNetwork(new HurlStack(null, socketfactory));
        RequestQueue requestQueue = new RequestQueue(cache, network);
        requestQueue.start();
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());



        // Reply parsed and logged only; the settings are not stored on the device by this method.
        StringRequest request = new StringRequest(Request.Method.POST, Parent.url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("Response",  new String(response));
                String json = new String(response);

                JSONObject completeJson;
                JSONArray changes;


                try {
                    completeJson = new JSONObject(json);
                    changes = completeJson.getJSONArray("PARENT_CONTROL");

                    for (int i = 0; i < changes.length(); i++) {
                        JSONObject changeObject = changes.getJSONObject(i);

                        String success = changeObject.getString("success");
                        String msg = changeObject.getString("msg");

                        if (success.equals("1")){

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {

                    // Same toast as elsewhere with retry.. appended. By the time it shows, the
                    // request's own single retry has already been used, and this method starts no
                    // new attempt.
                    StyleableToast.makeText(ac, "Bad network, data not saved, retry..", Toast.LENGTH_LONG, R.style.mytoast3).show();


                }catch (Exception ex){

                }

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String text = jsObj2.toString();
                params.put("data",  API.toBase64(text));
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                5 * 1000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(request);


    }

    /**
     * Posts one usage record for an app under add_user_statistics: how many times it was opened
     * and on what date, tied to cid, with the parent email taken from Parent.pemail when the
     * payload is built. Failures are silent, because the error listener is empty.
     */
    public void add_statistics(String cid,
                            String app_name,String times_opened, String
                            date_open, String
                                     app_icon, Fragment fragment, Activity ac){


        JsonObject jsObj2 = (JsonObject) new Gson().toJsonTree(new API(fragment));
        jsObj2.addProperty("cid", cid);
        jsObj2.addProperty("app_name", app_name);
        jsObj2.addProperty("times_opened", times_opened);
        jsObj2.addProperty("date_open", date_open);
        jsObj2.addProperty("app_icon", app_icon);
       // Parent.pemail is set by AddParent on success. Before that it may be null, which goes out
       // as JSON null.
       jsObj2.addProperty("p_email", Parent.pemail);

        jsObj2.addProperty("method_name", "add_user_statistics");
        jsObj2.addProperty("package_name", API.package_name);
        jsObj2.addProperty("sign", API.sign);
        jsObj2.addProperty("salt", API.salt);


        Cache cache = new DiskBasedCache(ac.getCacheDir(), 1024 * 1024); // 1MB cap
        TSLsocketfactory socketfactory = null;
        try {
            socketfactory = new TSLsocketfactory();
        } catch (Exception e1) {

        }
        Network network = new BasicNetwork(new HurlStack(null, socketfactory));
        RequestQueue requestQueue = new RequestQueue(cache, network);
        requestQueue.start();
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());



        // Reply parsed and logged only.
        StringRequest request = new StringRequest(Request.Method.POST, Parent.url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("Response",  new String(response));
                String json = new String(response);

                JSONObject completeJson;
                JSONArray changes;


                try {
                    completeJson = new JSONObject(json);
                    changes = completeJson.getJSONArray("PARENT_CONTROL");

                    for (int i = 0; i < changes.length(); i++) {
                        JSONObject changeObject = changes.getJSONObject(i);

                        String success = changeObject.getString("success");
                        String msg = changeObject.getString("msg");

                        if (success.equals("1")){

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {
            // Empty: a lost statistics record is not reported.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String text = jsObj2.toString();
                params.put("data",  API.toBase64(text));
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                5 * 1000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(request);


    }
    /**
     * Registers a parent under parent_register. When the server reports success, it records the
     * parent in the static Parent fields and the local database. Callers that need the real result
     * must read value, or the Parent fields, after the response has arrived.
     */
    public Boolean AddParent(String email,String password,String name,
                             String first,String token, Fragment fragment, Activity ac){

         // Reset so an earlier call's true is not carried over. When this method runs on the main
         // thread, the listeners cannot run before it returns, so what it returns is this false.
         value = false;

        JsonObject jsObj2 = (JsonObject) new Gson().toJsonTree(new API(fragment));
        jsObj2.addProperty("email", email);
        jsObj2.addProperty("password", password);
        jsObj2.addProperty("name", name);
        jsObj2.addProperty("first", first);
        jsObj2.addProperty("token", token);
        jsObj2.addProperty("method_name", "parent_register");
        jsObj2.addProperty("package_name", API.package_name);
        jsObj2.addProperty("sign", API.sign);
        jsObj2.addProperty("salt", API.salt);

        Cache cache = new DiskBasedCache(ac.getCacheDir(), 1024 * 1024); // 1MB cap
        TSLsocketfactory socketfactory = null;
        try {
            socketfactory = new TSLsocketfactory();
        } catch (Exception e1) {

        }
        Network network = new BasicNetwork(new HurlStack(null, socketfactory));
        RequestQueue requestQueue = new RequestQueue(cache, network);
        requestQueue.start();
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());



        // The only call here whose response listener changes state; it runs on the main thread
        // after the request completes.
        StringRequest request = new StringRequest(Request.Method.POST, Parent.url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("Response",  new String(response));
                String json = new String(response);

                JSONObject completeJson;
                JSONArray changes;


                try {
                    completeJson = new JSONObject(json);
                    changes = completeJson.getJSONArray("PARENT_CONTROL");

                    for (int i = 0; i < changes.length(); i++) {
                        JSONObject changeObject = changes.getJSONObject(i);

                        String success = changeObject.getString("success");
                        String msg = changeObject.getString("msg");

                        if (success.equals("1")){

                            // On success, the name and email from this call become the current
                            // parent in Parent. EditChild2 and add_statistics later read that
                            // email as Parent.pemail.
                            Parent.pname = name;
                            Parent.pemail = email;
                            Parent.isParentAvailable = true;
                            value = true;

                            // Stores in the local database, through Parent.dbhelper, an
                            // Internet_Reg_stats_model built from "true" and "0".
                            Internet_Reg_stats_model record = new Internet_Reg_stats_model("true", "0");
                            Parent.dbhelper.addIsRegInternet(record);

                        }
                        else {

                            // A failure reported by the server shows the server's own msg text to
                            // the user and clears value. With several entries in the array, the
                            // last one decides value.
                            StyleableToast.makeText(ac, msg, Toast.LENGTH_LONG, R.style.mytoast3).show();
                            value = false;

                        }

                    }

                } catch (JSONException e) {
                    // A reply that is not the expected JSON is shown to the user as raw text in
                    // the toast, as well as printed.
                    value = false;
                    e.printStackTrace();
                    StyleableToast.makeText(ac, response, Toast.LENGTH_LONG, R.style.mytoast3).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {

                    // Network failure after the retry clears value. If showing the toast throws,
                    // the assignment after it is skipped, but value still holds the false set on
                    // entry.
                    StyleableToast.makeText(ac, "Bad network, data not saved", Toast.LENGTH_LONG, R.style.mytoast3).show();
                    value = false;


                }catch (Exception ex){

                }

            }
        }
        ) {
            // The body is built at send time from jsObj2, so the password travels inside the
            // encoded data field like every other field.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String text = jsObj2.toString();
                params.put("data",  API.toBase64(text));
                return params;
            }
        };
        // One 5000 ms attempt plus one 10,000 ms retry before the error listener clears value.
        request.setRetryPolicy(new DefaultRetryPolicy(
                5 * 1000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(request);

        // the request runs asynchronously, so this returns the value as it is now
        return value;
    }

}
