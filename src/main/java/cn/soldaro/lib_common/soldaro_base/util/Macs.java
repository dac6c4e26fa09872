package cn.soldaro.lib_common.soldaro_base.util;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class Macs {

    /**
     * The wlan0 address is tried first and the eth0 file only when that read yields null or an
     * empty string; any exception from either read gives null.
     */
    public static String readMacAddress() {
        try {
            String address = readMacByShell();
            if (address != null && !("".equals(address))) {
                return address;
            }
            return readMacByIO();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String readMacByShell() throws IOException {
        // Only the first line of the command output is used; the process is then destroyed, which
        // also closes its streams.
        Process process = Runtime.getRuntime().exec(" cat /sys/class/net/wlan0/address ");
        LineNumberReader lineNumberReader =
                new LineNumberReader(new InputStreamReader(process.getInputStream()));
        String mac = lineNumberReader.readLine();
        lineNumberReader.close();
        process.destroy();
        return mac;
    }

    private static String readMacByIO() throws IOException {
        FileReader reader = new FileReader("/sys/class/net/eth0/address");
        StringBuilder builder = new StringBuilder();
        char[] chars = new char[1024];
        int length;
        while ((length = reader.read(chars)) != -1) {
            builder.append(chars, 0, length);
        }
        reader.close();
        // The trailing newline is trimmed, so the result matches the first line the wlan0 read gives.
        return builder.toString().trim();
    }

}
