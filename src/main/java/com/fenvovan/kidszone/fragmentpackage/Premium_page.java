/*
 * Shows the premium plan screen, where the user picks a monthly or yearly plan and, when online,
 * opens a payment dialog. The card option pays in USD through MainActivity.init_payment, and
 * either USSD control pays in NGN through init_payment2, each passing true for monthly and false
 * for yearly. Back returns to Parent_control. The remaining methods edit the child at
 * Parent.edit_id in Parent.childModelList and pick a gallery image for it, sharing that static
 * list and index.
 */
package com.fenvovan.kidszone.fragmentpackage;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.muddzdev.styleabletoast.StyleableToast;
import com.fenvovan.kidszone.MainActivity;
import com.fenvovan.kidszone.Method;
import com.fenvovan.kidszone.Parent;
import com.fenvovan.kidszone.R;
import com.fenvovan.kidszone.adaptors.ChildAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Calendar;

public class Premium_page extends Fragment {

    View parentview;
    EditText name, password, dob;
    TextView status;
    Spinner year, months, days, gender;
    String data = null;
    ImageView back;
    public Method method;
    CircleImageView profile;
    public String filename = "";
    public Bitmap bit;
    public Bitmap bit1;
    public Bitmap bit2;
    public Bitmap bit4;
    public Bitmap bit5;
    public Uri url;
    /**
     * Request code for the storage permission request; the gallery pick itself uses request code
     * 20, which onActivityResult checks.
     */
    private static final int PICK_FROM_GALLERY = 1;
    final Calendar myCalendar = Calendar.getInstance();

    Button save;
    ChildAdapter mAdapter2;
    RadioButton monthly, yearly, one_time;
    int Tag;

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Does nothing outside full-screen mode; inside it, sets Parent.isTyping and restores
     * layout-stable flags so the bars can appear.
     */
    public void showSystemUI() {
        if (Parent.full_screen) {

            Parent.isTyping = true;

            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Reapplies the immersive flags only while Parent.full_screen is set.
     */
    private void hideSystemUI() {
        if(Parent.full_screen){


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

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        parentview = inflater.inflate(R.layout.premium_plan, container, false);
        back = parentview.findViewById(R.id.back);

        monthly = parentview.findViewById(R.id.monthly);
        yearly = parentview.findViewById(R.id.yearly);
        save = parentview.findViewById(R.id.save);
        method = new Method(getActivity());



        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg1) {
                // Clears the typing flag only in full-screen mode, then swaps to Parent_control
                // without adding to the back stack.
                if (Parent.full_screen) {
                    Parent.isTyping = false;

                }
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                ft.replace(R.id.fragmain, new Parent_control());
                ft.commit();
            }
        });



        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a network connection and a checked plan; with neither radio checked
                // nothing happens. The plan is read again when a payment option is tapped.
                if (method.isNetworkAvailable()) {
                    if (yearly.isChecked()) {
                        PaymentChoiceScreen();
                    } else if (monthly.isChecked()) {
                        PaymentChoiceScreen();
                    }
                } else {
                    method.alertBox("No Internet Connection", 3);
                }
            }
        });


        return parentview;

    }

    /**
     * On API 21 and above, inflates pay_choice2 as the dialog body and shows it. Below 21 only a
     * message is set on the builder and no dialog is created or shown. Any exception while
     * building is caught and ignored, so a failure shows nothing.
     */
    public void PaymentChoiceScreen() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setIcon(R.drawable.pass);
            LayoutInflater layoutInflaterAndroid = getActivity().getLayoutInflater();
            final View view = layoutInflaterAndroid.inflate(R.layout.pay_choice2, null);

            if (Build.VERSION.SDK_INT >= 21) {
                builder.setView(view);

                // The dialog is created before the listeners so each handler can dismiss it first;
                // each then rechecks the network before starting a payment.
                final AlertDialog alert = builder.create();
                Button card = view.findViewById(R.id.card);
                card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                        if (method.isNetworkAvailable()) {
                            if (yearly.isChecked()) {
                                // Card path: the flag is false for yearly and true for monthly,
                                // with currency "USD", called on a newly constructed MainActivity
                                // that is given the hosting activity.
                                new MainActivity().init_payment(false, getActivity(), "USD");
                            } else if (monthly.isChecked()) {
                                new MainActivity().init_payment(true, getActivity(), "USD");
                            }
                        } else {
                            method.alertBox("No Internet Connection", 3);
                        }
                    }
                });
                // The ussd row and the bussd button run identical init_payment2 calls in "NGN", so
                // tapping either one gives the same result.
                LinearLayout ussd = view.findViewById(R.id.ussd);
                ussd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                        if (method.isNetworkAvailable()) {
                            if (yearly.isChecked()) {
                                new MainActivity().init_payment2(false, getActivity(), "NGN");
                            } else if (monthly.isChecked()) {
                                new MainActivity().init_payment2(true, getActivity(), "NGN");
                            }
                        } else {
                            method.alertBox("No Internet Connection", 3);
                        }
                    }
                });
                Button bussd = view.findViewById(R.id.bussd);
                bussd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                        if (method.isNetworkAvailable()) {
                            if (yearly.isChecked()) {
                                new MainActivity().init_payment2(false, getActivity(), "NGN");
                            } else if (monthly.isChecked()) {
                                new MainActivity().init_payment2(true, getActivity(), "NGN");
                            }
                        } else {
                            method.alertBox("No Internet Connection", 3);
                        }
                    }
                });
                Button close = view.findViewById(R.id.close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                    }
                });

                alert.show();
            } else {
                builder.setMessage("Coming soon...");
            }
        } catch (Exception e) {
        }
    }


    /**
     * Copies name, dob, password and the selected gender into the child at Parent.edit_id, saves
     * it with UpdateChild keyed by that child's kid id, then toasts and opens Add_child.
     * Parent.edit_id must be a valid index into Parent.childModelList, or get throws
     * IndexOutOfBoundsException.
     */
    private void save() {
        Parent.childModelList.get(Parent.edit_id).setName(name.getText().toString());
        Parent.childModelList.get(Parent.edit_id).setDob(dob.getText().toString());
        Parent.childModelList.get(Parent.edit_id).setPass(password.getText().toString());
        Parent.childModelList.get(Parent.edit_id).setGender(gender.getSelectedItem().toString());

        // The returned Long is unboxed and discarded, so the "Child Edited" toast does not depend
        // on it.
        Parent.dbhelper.UpdateChild(Parent.childModelList.get(Parent.edit_id), Parent.childModelList.get(Parent.edit_id).getKid_id()).longValue();
        StyleableToast.makeText(getActivity(), "Child Edited", Toast.LENGTH_LONG, R.style.mytoast3).show();

        // In full-screen mode clears the typing flag and restores immersive mode before leaving
        // the screen.
        if (Parent.full_screen) {
            Parent.isTyping = false;
            hideSystemUI();
        }

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ft.replace(R.id.fragmain, new Add_child());
        ft.commit();
    }

    /**
     * Without read-storage permission it only requests read and write access with
     * PICK_FROM_GALLERY and returns; the gallery picker opens on a later call, once permission is
     * granted.
     */
    public void profile_pix() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PICK_FROM_GALLERY);
        } else {
            Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Request code 20 links this pick to the check in onActivityResult.
            startActivityForResult(pickPhoto, 20);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super
                .onActivityResult(requestCode, resultCode, data);

        // Reacts only to request 20 with RESULT_OK; the returned Intent is not read, and both the
        // child's icon and the displayed image come from the filename field.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            Parent.childModelList.get(Parent.edit_id).setIcon(filename);
            try {
                // Turns the file path into a Uri for the profile view; any exception from parsing
                // or setting the image is printed and otherwise ignored.
                Uri mCurrentPhotoPath = Uri.parse(new File(filename).toString());
                profile.setImageURI(mCurrentPhotoPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


}
