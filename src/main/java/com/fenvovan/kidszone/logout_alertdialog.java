/*
 * An empty activity that adds nothing to Activity.
 */
package com.fenvovan.kidszone;

import android.app.Activity;

public class logout_alertdialog extends Activity {
}
