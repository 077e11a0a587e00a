/*
 * Helper bound to a Context that shows long toasts, checks connectivity, and forwards item clicks
 * to an optional listener. Both constructors also create a SharedPref for the same Context.
 * IMMResult is a ResultReceiver whose result another thread can wait for by polling.
 */
package net.landarex.ssh.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;
import android.widget.Toast;

public class Tools {

    private SharedPref sharedPref;
    private Context _context;
    /**
     * Only set by the two-argument constructor. clickListener on an instance made with the
     * one-argument constructor dereferences null.
     */
    private onItemClickListener onItemClickListener;

    public interface onItemClickListener {
        void onClick(int position, String type);
    }

    public Tools(Context ctx) {
        _context = ctx;
        sharedPref = new SharedPref(ctx);
    }

    public Tools(Context ctx, onItemClickListener listener) {
        _context = ctx;
        sharedPref = new SharedPref(ctx);
        onItemClickListener = listener;
    }


    public void showToast(String s) {
        Toast.makeText(_context, s, Toast.LENGTH_LONG).show();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when there is no active network, which counts as unavailable, as does a
        // network that is not connected.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return false;
        }
        return true;
    }

    public void clickListener(int pos, String type) {
        this.onItemClickListener.onClick(pos, type);
    }

    public class IMMResult extends ResultReceiver {
        // volatile, so getResult's polling sees a result sent from another thread.
        public volatile int result = -1;

        public IMMResult() {
            // With a null Handler, onReceiveResult runs on whatever thread delivers the result
            // rather than being posted to a looper.
            super(null);
        }

        @Override
        public void onReceiveResult(int r, Bundle data) {
            result = r;
        }

        // poll result value for up to 500 milliseconds
        public int getResult() {
            try {
                // Checks every 100 ms and stops early once a result arrives. If none arrives, five
                // sleeps pass (500 ms) and -1 is returned.
                int sleep = 0;
                while (result == -1 && sleep < 500) {
                    Thread.sleep(100);
                    sleep += 100;
                }
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and the value current at that moment, possibly
                // -1, is returned.
                Log.e("IMMResult", e.getMessage());
            }
            return result;
        }
    }

}
