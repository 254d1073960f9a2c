package database;

import android.app.Activity;

/** The library service's request credentials: the same package_name, salt and sign as the app's API. */
public class API extends com.fenvovan.kidszone.API {
    public API(Activity activity) {
        super(null);
    }
}
