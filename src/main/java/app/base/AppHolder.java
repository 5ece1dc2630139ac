/*
 * Holds the process-wide Application so code without its own Context can reach one. setApplication
 * must run before getContext, which otherwise throws. setApplication rejects null with the same
 * exception, so it never stores null.
 */
package app.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

public class AppHolder {

    @SuppressLint("StaticFieldLeak")
    public static Application application;

    public static Context getContext(){
        if(application != null) {
            return application;
        }
        throw new RuntimeException("base library not init exception");
    }

    public static void setApplication(Application app) {
        if(app != null) {
            application = app;
        }else{
            throw new RuntimeException("base library not init exception");
        }
    }
}
