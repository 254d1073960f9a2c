// Stand-in for the ads SDK's AdUnitActivity (not served): a plain Activity.
package com.unity3d.services.ads.adunit;

import android.app.Activity;

public class AdUnitActivity extends Activity {
}
