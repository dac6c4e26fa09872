/*
 * Reads the Wi-Fi interface's IPv4 address and formats it as dotted text. It returns null when no
 * WifiManager is available or the address is 0.0.0.0.
 */
package cn.soldaro.lib_common.soldaro_base.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Wifi 工具类
 */

public class Wifis {

    /**
     * 获取 ip 地址
     */
    public static String getIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ip = getIpFromIntSigned(wifiInfo.getIpAddress());
        if (Strings.isNullOrEmpty(ip) || "0.0.0.0".equals(ip)) {
            return null;
        }
        return ip;
    }

    private static String getIpFromIntSigned(int ipInt) {
        StringBuilder ipString = new StringBuilder();
        // Bytes are taken low first, with the shift applied before the mask: 0x0101A8C0 gives
        // 192.168.1.1. The & 0xFF keeps each part in 0..255 even for a negative int.
        ipString.append(ipInt >> 0 * 8 & 0xFF).append(".");
        ipString.append(ipInt >> 1 * 8 & 0xFF).append(".");
        ipString.append(ipInt >> 2 * 8 & 0xFF).append(".");
        ipString.append(ipInt >> 3 * 8 & 0xFF).append(".");
        return ipString.substring(0, ipString.length() - 1);
    }

}
