/*
 * Unit checks for the util helpers: identity-number and numeric string rules, hex conversion, null
 * defaults, MAC and Wi-Fi IP lookup, one reused Toast, and Glide image display into an ImageView.
 * All of them run under Robolectric with the application context. The Glide case needs native
 * graphics mode to encode and decode a real PNG.
 */
package cn.soldaro.lib_common.soldaro_base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.util.Collections;

import cn.soldaro.lib_common.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void stringRules() {
        // Return codes by case: 0 for the valid number with an upper- or lowercase X, -5 when only
        // the last character is changed, -3 when the month digits are 13, -2 for a 16-character
        // string, and -1 for an empty one.
        assertEquals(0, Strings.isValidIdNo("11010519491231002X"));
        assertEquals(0, Strings.isValidIdNo("11010519491231002x"));
        assertEquals(-5, Strings.isValidIdNo("110105194912310021"));
        assertEquals(-3, Strings.isValidIdNo("11010519491331002X"));
        assertEquals(-2, Strings.isValidIdNo("1101051949123100"));
        assertEquals(-1, Strings.isValidIdNo(""));
        // Each byte becomes two lowercase hex digits (0 to 00, -1 to ff, 127 to 7f, -128 to 80),
        // HexCharsToBytes reverses this, and an empty array gives null rather than an empty
        // string.
        assertEquals("00ff7f80", Strings.bytesToHexChars(new byte[]{0, -1, 127, -128}));
        assertArrayEquals(new byte[]{0, -1, 127, -128}, Strings.HexCharsToBytes("00ff7f80"));
        assertNull(Strings.bytesToHexChars(new byte[0]));
        assertTrue(Strings.isIP("127.0.0.1") && !Strings.isIP("127.0.1"));
        // A leading minus is allowed by isInteger but not by isNumeric; an empty string or a lone
        // sign passes neither.
        assertTrue(Strings.isInteger("-12") && !Strings.isInteger("1.5") && !Strings.isNumeric("-1"));
        assertFalse(Strings.isInteger("") || Strings.isInteger("-") || Strings.isInteger("+") || Strings.isNumeric(""));
        assertEquals("d", Strings.defaultIfEmpty("", "d"));
    }

    @Test
    public void nullDefaultsAndChecks() {
        assertTrue(Lists.isNullOrEmpty(null) && Lists.isNullOrEmpty(Collections.emptyList()));
        assertFalse(Lists.isNullOrEmpty(Collections.singletonList(1)));
        assertEquals(3, (int) Numbers.defaultIfEmpty(null, 3));
        // Only null is replaced by the default; 0 is kept as a real value.
        assertEquals(0, (int) Numbers.defaultIfEmpty(0, 3));
        assertEquals("", Objects.checkNotNull(""));
        try {
            Objects.checkNotNull(null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("value can not be null !", e.getMessage());
        }
    }

    @Test
    public void deviceAddresses() throws Exception {
        String mac = Macs.readMacAddress();
        // The host may expose no readable MAC, so null is accepted; otherwise the value must be
        // six colon-separated hex pairs.
        assertTrue(mac, mac == null || mac.matches("([0-9a-fA-F]{2}:){5}[0-9a-fA-F]{2}"));

        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        assertNull(Wifis.getIpAddress(context));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(wifi).setConnectionInfo(info);
        assertEquals("127.0.0.1", Wifis.getIpAddress(context));
    }

    @Test
    public void toastsReuseOneToast() {
        Toasts.showShort(context, "a");
        android.widget.Toast first = ShadowToast.getLatestToast();
        Toasts.showLong(context, "b");
        // showLong after showShort reuses the same Toast object and only changes its text; after
        // cancel a new Toast is created, here from a string resource.
        assertSame(first, ShadowToast.getLatestToast());
        assertEquals("b", ShadowToast.getTextOfLatestToast());
        Toasts.cancel();
        Toasts.showShort(context, R.string.mab_loading);
        assertNotSame(first, ShadowToast.getLatestToast());
        assertEquals(context.getString(R.string.mab_loading), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void glidesShowsPlaceholderThenImage() throws Exception {
        // A 4x3 red PNG is shown in a 40x30 view; Glide finishes off the main thread, so the loop
        // idles the looper and sleeps 50 ms up to 100 times until the crossfade TransitionDrawable
        // appears.
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        ImageView view = new ImageView(context);
        view.layout(0, 0, 40, 30);
        Glides.displayImg(png.toByteArray(), view);
        // A placeholder drawable is set at once, before the load completes.
        assertNotNull(view.getDrawable());
        for (int i = 0; i < 100 && !(view.getDrawable() instanceof TransitionDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Layer 1 of the transition is the loaded image; 4x3 scaled to fit 40x30 gives a width of
        // 40, and the centre pixel at 20,15 is red.
        Bitmap shown = ((BitmapDrawable) ((TransitionDrawable) view.getDrawable()).getDrawable(1)).getBitmap();
        assertEquals(40, shown.getWidth()); // fitCenter
        assertEquals(Color.RED, shown.getPixel(20, 15));
    }
}
