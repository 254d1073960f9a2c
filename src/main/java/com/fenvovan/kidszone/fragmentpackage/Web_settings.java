/*
 * Shows the web blacklist entries for the kid currently selected in Parent and lets the user add
 * new ones. Each resume reloads every web setting from Parent.dbhelper and keeps those whose id
 * matches Parent.kid_id in the shared Parent.WebsetModelListUnique list, which a fresh adapter
 * then displays. The add button opens a dialog built in code that checks the input. It then
 * appends the new entry to both shared lists, stores it through dbhelper and, when the network is
 * up, sends it through SET_USER_DETAILS. onResume needs recyclerView, which onCreateView sets, and
 * the fragment lifecycle runs onCreateView first.
 */
package com.fenvovan.kidszone.fragmentpackage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvovan.kidszone.Method;
import com.fenvovan.kidszone.Parent;
import com.fenvovan.kidszone.R;
import com.fenvovan.kidszone.SET_USER_DETAILS;
import com.fenvovan.kidszone.adaptors.Web_settingAdaptor;
import com.fenvovan.kidszone.models.Web_SettingsModel;

import java.util.ArrayList;
import java.util.List;

public class Web_settings extends Fragment {
    View parentview;
    public Method method;
    ImageView back, add_black;
    TextView kidname;


    /**
     * Rebuilt on every resume; the add dialog calls notifyDataSetChanged on whichever instance is
     * current.
     */
    Web_settingAdaptor mAdapter2;
    RecyclerView recycle2;

    RecyclerView recyclerView;


    public Web_settings() {

    }

    /**
     * Acts only when Parent.full_screen is false; it sets the stable, full-screen layout flags but
     * keeps the system bars visible.
     */
    public void showSystemUI() {
        if (!Parent.full_screen)
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Acts only when Parent.full_screen is true and hides both the status and navigation bars in
     * immersive mode.
     */
    private void hideSystemUI() {
        if (Parent.full_screen)
            // Set the IMMERSIVE flag.
            // Set the content to appear under the system bars so that the content
            // doesn't resize when the system bars hide and show.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
            );
    }

    @Override
    public void onResume() {
        // Cleared first so that repeated resumes do not add the same settings twice to the shared
        // list.
        Parent.WebsetModelListUnique.clear();
        // Replaces the shared list with a fresh copy from the database; the add dialog later
        // appends new entries to this list.
        Parent.WebsetModelList = Parent.dbhelper.getweb_Settings();

        for (Web_SettingsModel setting : Parent.WebsetModelList) {
            // Keeps only the settings whose id matches the selected kid, ignoring case, so another
            // kid's entries are not shown.
            if (setting.getId().equalsIgnoreCase(Parent.kid_id)) {
                Parent.WebsetModelListUnique.add(setting);
            }
        }

        // The adapter is given the filtered shared list itself, so entries the dialog appends to
        // it show up after notifyDataSetChanged.
        mAdapter2 = new Web_settingAdaptor(getActivity(), Parent.WebsetModelListUnique, getActivity());
        recyclerView.setAdapter(mAdapter2);
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        parentview = inflater.inflate(R.layout.web_settings, container, false);
        back = parentview.findViewById(R.id.back);
        add_black = parentview.findViewById(R.id.add);
        kidname = parentview.findViewById(R.id.kidname);
        recyclerView = parentview.findViewById(R.id.adapt);

        method = new Method(getActivity());

        recyclerView.setHasFixedSize(true);
        // A grid with a span count of 1 lays the entries out as a single-column list.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recyclerView.setFocusable(false);


        kidname.setText(Parent.kid_name);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the shared Parent.pc value to 4 before the fragment swap below.
                Parent.pc = 4;

                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                ft.replace(R.id.fragmain, new Parent_control());
                ft.commit();
            }
        });

        add_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlackListLayout();
            }
        });

        return parentview;
    }

    /**
     * Builds the add-entry dialog entirely in code; an exception anywhere in the build is caught
     * and ignored, so no dialog appears.
     */
    public void BlackListLayout() {

        try {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            // Not cancelable, so a back press or an outside touch does not close it; only the two
            // buttons do.
            alertDialog.setCancelable(false);
            alertDialog.setIcon(R.drawable.done);

            LinearLayout layout = new LinearLayout(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // One params object, margins in pixels, is shared by all four child views.
            params.setMargins(10, 20, 5, 10);
            layout.setLayoutParams(params);
            layout.setOrientation(LinearLayout.VERTICAL);

            final EditText name = new EditText(getActivity());
            final EditText url = new EditText(getActivity());
            final EditText keyword = new EditText(getActivity());
            final TextView info = new TextView(getActivity());
            info.setTextSize(10);
            info.setLayoutParams(params);
            info.setText("to Add multiple keywords, seperate them by comma e.g kill , religion, politics etc");
            info.setTextColor(Color.RED);
            info.setVisibility(View.GONE);
            name.setHint("Name");
            url.setHint("Url e.g https://go.com, www.go.com");
            keyword.setHint("Keyword e.g google, knife");
            name.setTextSize(15);
            url.setTextSize(15);
            keyword.setTextSize(15);
            name.setLayoutParams(params);
            url.setLayoutParams(params);
            keyword.setLayoutParams(params);


            // The comma hint appears the first time the keyword field gains focus and stays
            // visible after focus leaves.
            keyword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        info.setVisibility(View.VISIBLE);
                    }
                }
            });
            layout.addView(name);
            layout.addView(url);
            layout.addView(keyword);
            layout.addView(info);

            alertDialog.setView(layout);
            alertDialog.setTitle("Add BlackList");


            alertDialog.setPositiveButton("Add To Blacklist", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    List<Web_SettingsModel> added = new ArrayList<>();

                    String sname = name.getText().toString();
                    String web = url.getText().toString();
                    String keywords = keyword.getText().toString();

                    // Only an empty string or a single space counts as blank; "  " with two spaces
                    // passes as a name.
                    if (sname.equals("") || sname.equals(" ")) {
                        SweetAlertDialog sd = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE).setTitleText("Name Required");
                        sd.show();
                    } else if ((web.equals("") || web.equals(" ")) && (keywords.equals("") || keywords.equals(" "))) {
                        SweetAlertDialog sd = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE).setTitleText("URL Or Keyword Required");
                        sd.show();
                    } else {

                        // Fill the empty field with a placeholder; at least one of them is set here
                        if (web.equals("") || web.equals(" "))
                            web = "web address";
                        if (keywords.equals("") || keywords.equals(" "))
                            keywords = "key words";

                        // A kid id "k1" and a clock reading of 1234 ms give "k11234", an id unique
                        // per kid as long as two adds fall in different milliseconds.
                        String xid = Parent.kid_id + "" + System.currentTimeMillis();

                        added.add(new Web_SettingsModel(sname, web, keywords, Parent.kid_id, xid, Parent.pemail));
                        // Appends to both shared lists; the adapter holds WebsetModelListUnique,
                        // so the notify call below redraws it with the new row.
                        Parent.WebsetModelList.addAll(added);
                        Parent.WebsetModelListUnique.addAll(added);
                        mAdapter2.notifyDataSetChanged();

                        // Stores a second model instance built from the same values, so the
                        // database copy is separate from the one in the lists.
                        Parent.dbhelper.addWeb_Settings(new Web_SettingsModel(sname, web, keywords, Parent.kid_id, xid, Parent.pemail));

                        // The server sync runs only with a network; otherwise the entry exists
                        // only in the local database and the lists.
                        if (method.isNetworkAvailable()) {
                            new SET_USER_DETAILS().addwebsettings(Parent.pemail, sname, web, keywords, Parent.kid_id, xid, Web_settings.this, getActivity());
                        }

                        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE).setTitleText("Web Setting Saved").show();

                        dialog.dismiss();

                    }

                }
            });

            // Cancel saves nothing and just closes the dialog.
            alertDialog.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            alertDialog.create().show();
        } catch (Exception ee) {
        }
    }
}
