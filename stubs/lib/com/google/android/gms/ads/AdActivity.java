// Stand-in for the ads SDK's AdActivity (not served): a plain Activity.
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
