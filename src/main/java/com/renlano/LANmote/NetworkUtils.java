/*
 * Finds the device's LAN IPv4 address to show to clients, and reads the WiFi BSSID. getIpAddress
 * first picks an interface name: the first tethered interface if there is one, otherwise a prefix
 * chosen from the connected network types. It then walks every up, non-loopback interface for a
 * site-local IPv4 address on an interface whose display name contains that name. A site-local
 * address that starts with "192." is remembered along the way and returned when no interface
 * matches.
 */
package com.renlano.LANmote;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public final class NetworkUtils
{
    public static String getIpAddress(Context context)
    {
        String result = null;
        String ifaceName = null;
        String fallback = null;
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        String[] ifaces = getTetheredInterfaces(cm);

        if(ifaces != null)
        {
            Log.i("LANmoteNetwork", "Listing tethered iFaces");
            for (int i=0; i<ifaces.length; i++)
                Log.i("LANmoteNetwork", i + " " + ifaces[i]);
            // Tethered interfaces take priority over connected networks, and only the first name
            // is used.
            ifaceName = ifaces[0];
        }
        else
        {
            Log.i("LANmoteNetwork", "Listing Connected iFaces ");
            boolean wifiConnected=false;
            boolean ethConnected=false;
            boolean btConnected=false;

            NetworkInfo[] netinfo = cm.getAllNetworkInfo();
            // Entries are taken in the order getAllNetworkInfo gives them; a later entry of the
            // same type overwrites an earlier one's connected state.
            for(NetworkInfo ni: netinfo)
            {
                Log.i("LANmoteNetwork",  ni.getTypeName() + " " + ni.getSubtypeName() + " connected:" +
                        ni.isConnectedOrConnecting() + " avail:" + ni.isAvailable());

                if(ni.getType() == ConnectivityManager.TYPE_WIFI)
                   wifiConnected = ni.isConnected();
                else if(ni.getType() == ConnectivityManager.TYPE_ETHERNET)
                    ethConnected  = ni.isConnected();
                else if(ni.getType() == ConnectivityManager.TYPE_BLUETOOTH)
                    btConnected = ni.isConnected();
            }
            // Priority is WiFi, then Bluetooth, then Ethernet. Names are matched with contains, so
            // "wlan" matches an interface named wlan0.
            if (wifiConnected)
                ifaceName="wlan";
            else if(btConnected)
                ifaceName="bnep"; //bluetooth
            else if(ethConnected)
                ifaceName="eth";
            else
                ifaceName = null;
        }
        Log.i("LANmoteNetwork", "going with " + ifaceName);
        try
        {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();)
            {
                NetworkInterface intf = en.nextElement();
                if (intf.isUp() && !intf.isLoopback())
                {
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();)
                    {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        // Site-local means the private ranges 10/8, 172.16/12 and 192.168/16.
                        if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address) && inetAddress.isSiteLocalAddress())
                        {
                            // Later matches overwrite earlier ones, so the last "192." address
                            // seen before the walk ends or returns is kept.
                            if(inetAddress.getHostAddress().startsWith("192."))
                                fallback=inetAddress.getHostAddress();
                            if(ifaceName != null && intf.getDisplayName().contains(ifaceName))
                            {
                                result = inetAddress.getHostAddress();
                                // Returns at the first matching interface in enumeration order.
                                return result;
                            }
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
            // An exception partway through ends the walk, and any fallback found so far is still
            // returned.
            e.printStackTrace();
        }

        // Reached only without a match, so this returns the fallback, or null if no "192." address
        // was seen.
        return (result == null)?fallback:result;
    }

    private static String[] getTetheredInterfaces(ConnectivityManager cm)
    {
        // Hidden API, called through reflection
        String[] retval = null;
        try
        {
            // The method is looked up by name at run time. Any failure, such as the method not
            // existing, gives null.
            retval = (String[]) cm.getClass().getDeclaredMethod("getTetheredIfaces").invoke(cm);
            // An empty array counts as no tethering, so the caller goes on to the
            // connected-network path.
            if (retval == null || retval.length == 0)
            {
                return null;
            }
        }
        catch(Exception e)
        {
            retval=null;
        }
        return retval;
    }

    public static String getWifiBssid(Context context)
    {
        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String bssid = wifiInfo.getBSSID();
        // getBSSID gives null when not connected; a text message is returned in its place, so
        // callers always get a string.
        return (bssid!=null)?bssid:"Not connected to WiFi";
    }

}
