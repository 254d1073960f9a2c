package com.fenvovan.kidszone;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;

/** A restart of the app: the kept lists start empty and a new Parent loads them from its files. */
final class Restart {
    private Restart() {
    }

    static Parent app() {
        Parent.isParentAvailable = false;
        Parent.parentModelList = new ArrayList<>();
        Parent.childModelList = new ArrayList<>();
        Parent.WebsetModelList = new ArrayList<>();
        Parent.statisticsList = new ArrayList<>();
        Parent app = new Parent();
        ReflectionHelpers.callInstanceMethod(Application.class, app, "attach",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        app.onCreate();
        return app;
    }
}
