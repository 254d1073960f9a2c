package com.fenvovan.kidszone;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.fenvovan.kidszone.fragmentpackage.Video_views;
import com.fenvovan.kidszone.fragmentpackage.new_home_screen;

/**
 * The kids' home: R.id.dfrag shows new_home_screen (and the screens it leads to); fab opens the
 * playlists (Video_views). The category and series screens hide and show fab, apps and book_lay.
 */
public class Swipe_home extends FragmentActivity {
    public static boolean isBig;
    public static View fab, apps, book_lay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.swipe_home);
        Parent.task_id = getTaskId();
        // As youtube_player decides it: only normal and small screens are not big.
        int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        isBig = size != Configuration.SCREENLAYOUT_SIZE_NORMAL && size != Configuration.SCREENLAYOUT_SIZE_SMALL;

        fab = findViewById(R.id.fab);
        apps = findViewById(R.id.apps);
        book_lay = findViewById(R.id.book_lay);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                ft.replace(R.id.dfrag, new Video_views());
                ft.commit();
                fab.setVisibility(View.GONE);
                apps.setVisibility(View.GONE);
            }
        });

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.dfrag, new new_home_screen()).commit();
        }
    }
}
