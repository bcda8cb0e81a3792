/*
 * Finds the device's DNS server addresses as strings. It asks the connectivity service first and
 * reads the net.dns1 to net.dns4 system properties only when that gives nothing. The property path
 * reads values through a reflectively loaded android.os.SystemProperties, whose method handle is
 * looked up once and cached in a static field. Errors are logged and swallowed, so callers get an
 * array, possibly empty, instead of an exception.
 */
package com.bytedance.ee.bear.doc.offline.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.bytedance.ee.log.Log;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.LinkedList;
import java.util.List;

public class DnsHelper {

    /**
     * Read in this order, so a value from net.dns1 comes first in the result; keys with empty
     * values are skipped.
     */
    private static final String[] DNS_PROPERTY_KEYS = {"net.dns1", "net.dns2", "net.dns3", "net.dns4"};

    public static String[] getDnsServers(Context context) {
        // 如果CM读取不到，用sp
        String[] ret = getDnsServersFromConnectivity(context);
        // Any non-empty connectivity result is returned as is, even if it holds one address; the
        // properties are read only when it is empty.
        if (ret.length == 0) {
            ret = getDnsServersFromProperties();
        }
        return ret;
    }

    public static String[] getDnsServersFromConnectivity(Context context) {
        LinkedList<String> ret = new LinkedList<>();
        try {
            // Without API 21 or a context the result is empty and the caller falls back. Addresses
            // are collected from every network whose type equals the active network's type, so two
            // networks of that type both contribute and duplicate addresses are kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && context != null) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    for (Network net : cm.getAllNetworks()) {
                        // With no active network, activeNetwork is null and this throws on the
                        // first network, so the catch below returns an empty array.
                        if (cm.getNetworkInfo(net).getType() == activeNetwork.getType()) {
                            LinkProperties prop = cm.getLinkProperties(net);
                            List<InetAddress> dnsList = prop.getDnsServers();
                            for (InetAddress dns : dnsList) {
                                ret.add(dns.getHostAddress());
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Log.e("DnsHelper", "readDnsServersFromConnectionManager: ", e);
        }
        // The zero-length array is the signal getDnsServers uses to try system properties.
        return ret.isEmpty() ? new String[0] : ret.toArray(new String[ret.size()]);
    }

    public static String[] getDnsServersFromProperties() {
        LinkedList<String> ret = new LinkedList<>();
        try {
            // The reflection in init runs only on the first call; later calls return at once.
            SystemProperties.init();
            for (String key : DNS_PROPERTY_KEYS) {
                // With an empty default, a missing key and a failed reflective call both look like
                // an unset property and are skipped.
                String value = SystemProperties.getProperty(key, "");
                if (value != null && !value.isEmpty()) {
                    try {
                        // getHostAddress re-renders the value as the address's text form; a value
                        // that fails to parse or resolve throws into the inner catch, which drops
                        // only that key.
                        InetAddress addr = InetAddress.getByName(value);
                        if (addr != null) {
                            value = addr.getHostAddress();
                            if (value != null && !value.isEmpty()) {
                                ret.add(value);
                            }
                        }
                    } catch (Throwable ignored) {}
                }
            }
        } catch (Throwable e) {
            Log.e("DnsHelper", "readDnsServersFromSystemProperties: ", e);
        }

        return ret.toArray(new String[ret.size()]);
    }


    static class SystemProperties {

        private SystemProperties() {}

        private static Method setMethod;
        private static Method getMethod;

        private static boolean initialized;

        /**
         * The flag is set before the lookup, so a failed lookup is not retried and getMethod stays
         * null from then on; synchronized makes concurrent first calls run the lookup once.
         */
        public static synchronized void init() {
            if (!initialized) {
                initialized = true;
                try {
                    Class clsSystemProperties = Class.forName("android.os.SystemProperties");
                    setMethod = clsSystemProperties.getDeclaredMethod("set", String.class, String.class);
                    setMethod.setAccessible(true);
                    getMethod = clsSystemProperties.getDeclaredMethod("get", String.class, String.class);
                    getMethod.setAccessible(true);
                } catch (Throwable e) {
                    Log.e("DnsHelper", "init: ", e);
                }
            }
        }

        /**
         * Before a successful init, or after a failed one, getMethod is null and def is returned;
         * a failing invoke is logged and also yields def.
         */
        public static String getProperty(String key, String def) {
            if (getMethod != null) {
                try {
                    String value = (String) getMethod.invoke(null, key, def);
                    return value;
                } catch (Throwable e) {
                    Log.e("DnsHelper", "get: ", e);
                }
            }
            return def;
        }
    }
}
