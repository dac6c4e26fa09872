package cn.soldaro.minshcampus.common.utils;

import android.net.Uri;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SystemUtilsTest {
    /** A server reading an image URL's query gets back the uri, even when its Base64 has "+", "/" and "=". */
    @Test
    public void imageUrlsCarryTheUriWhole() {
        String uri = "upload/>>?.jpg";
        for (String url : new String[]{SystemUtils.getAlertPortraitUrl(uri), SystemUtils.getPersonPortraitUrl(uri),
                SystemUtils.getFaceCapturePort(uri), SystemUtils.getFaceImageUrl(uri)})
            assertEquals(url, uri, new String(Base64.decode(Uri.parse(url).getQueryParameter("uriBase64"), Base64.NO_WRAP)));
    }
}
