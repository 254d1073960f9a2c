/*
 * Shows a WebView that loads the backend's terms page when Parent.is_parent_or_signup is 1.
 */
package com.fenvovan.kidszone.fragmentpackage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.fenvovan.kidszone.Parent;

/**
 * With is_parent_or_signup = 1 (set by the registration's policy link), the backend's terms page.
 */
public class web_payment extends Fragment {
    /**
     * Computed once, when the class loads. For example, ".../access/api.php" becomes
     * ".../terms.php". A URL without that substring is left unchanged.
     */
    public static final String TERMS = Parent.url.replace("access/api.php", "terms.php");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView web = new WebView(getActivity());
        web.setWebViewClient(new WebViewClient());
        // Any other value leaves the WebView blank.
        if (Parent.is_parent_or_signup == 1) {
            web.loadUrl(TERMS);
        }
        return web;
    }
}
