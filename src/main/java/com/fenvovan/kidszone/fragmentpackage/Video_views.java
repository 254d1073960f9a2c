package com.fenvovan.kidszone.fragmentpackage;

import androidx.fragment.app.Fragment;

public class Video_views extends Fragment {
}
