package net.landarex.ssh.activities;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Application class; holds the one Volley queue the screens send their requests through.
 */
public class MyApplication extends Application {

    /**
     * Set once in onCreate. The application object lives as long as the process, so the reference
     * stays valid.
     */
    private static MyApplication mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    // Null until onCreate has run
    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    /**
     * The queue is made on the first request, with the application context, and reused after.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * Generic, so a request of any response type can be queued through the one shared queue.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
