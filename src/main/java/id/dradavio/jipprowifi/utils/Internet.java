/*
 * Answers whether the device currently has a usable network connection, reaching
 * ConnectivityManager through the context given at construction. isConnected uses the
 * capability-based check on Android 9 and later and the older NetworkInfo check below that.
 * isConnectedByNetworkInfo always uses NetworkInfo and turns any exception into false.
 */
package id.dradavio.jipprowifi.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

public class Internet {
    private Context context;

    public Internet(Context context) {
        this.context = context;
    }

    public Boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return false;
        }
    
        // NET_CAPABILITY_NOT_SUSPENDED exists only from API 28, which is why this branch starts at
        // P.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Get active network
            Network activeNetwork = cm.getActiveNetwork();
            if (activeNetwork == null) {
                return false;
            }
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(activeNetwork);
            if (capabilities == null) {
                return false;
            }
            
            boolean internet_suspended = !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED);

            // True needs all three conditions: the internet capability, validation that the
            // network really reached the internet, and not being suspended. A captive-portal Wi-Fi
            // that fails validation gives false.
            if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) && !internet_suspended) {
                return true;
            } 
        } else {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork == null) {
                return false;
            }
            
            boolean connected = activeNetwork.isConnected();
            if (connected) {
                return true;
            }

        }
        
        return false;
    }

    public Boolean isConnectedByNetworkInfo() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nInfo = cm.getActiveNetworkInfo();

            // The network must be both available and connected, so one that is available but still
            // connecting gives false.
            if (nInfo != null && nInfo.isAvailable() && nInfo.isConnected()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            Log.e("Connectivity Exeption", e.getMessage());
        }
        
        return false;
    }
}
