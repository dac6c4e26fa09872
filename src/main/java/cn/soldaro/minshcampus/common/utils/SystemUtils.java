/*
 * Builds the server image URLs from stored image URIs and shortens strings for display. It also
 * fills in the shared title bar of a screen. All four URL builders encode the URI the same way,
 * and each differs only in its endpoint path and query parameters.
 */
package cn.soldaro.minshcampus.common.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.config.HttpConfig;

/**
 * @Description: 系统工具类
 */
public class SystemUtils {

    /**
     * The raw uri is Base64-encoded with NO_WRAP so it fits into one query parameter with no line
     * breaks, and then URL-encoded so "+", "/" and "=" reach the server intact. An empty uri gives
     * null, not a URL.
     */
    public static String getAlertPortraitUrl(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        String uriBase64 = Base64.encodeToString(uri.getBytes(), Base64.NO_WRAP);
        return cn.soldaro.minshcampus.config.HttpConfig.BASE_URL + "/api/alert/alertRecord/getImageByUri?uriBase64=" + Uri.encode(uriBase64) + "&imageType=live&imageCategory=face";
    }

    /**
     * Uses the same encoding as getAlertPortraitUrl, for person display images of the face
     * category.
     */
    public static String getPersonPortraitUrl(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        String uriBase64 = Base64.encodeToString(uri.getBytes(), Base64.NO_WRAP);
        return cn.soldaro.minshcampus.config.HttpConfig.BASE_URL + "/api/person/getDisplayImageByUri?uriBase64=" + Uri.encode(uriBase64) + "&imageCategory=face";
    }

    /**
     * Uses the same encoding, for face capture images with category=original. The capture pager
     * loads its pages from this URL.
     */
    public static String getFaceCapturePort(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        String uriBase64 = Base64.encodeToString(uri.getBytes(), Base64.NO_WRAP);
        return cn.soldaro.minshcampus.config.HttpConfig.BASE_URL + "/api/faceCapture/getImageByUri?uriBase64=" + Uri.encode(uriBase64) + "&category=original";
    }

    /**
     * Uses the same encoding, for face images of the face category. The comparison pager uses this
     * one.
     */
    public static String getFaceImageUrl(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        String uriBase64 = Base64.encodeToString(uri.getBytes(), Base64.NO_WRAP);
        return HttpConfig.BASE_URL + "/api/faceImage/getImageByUri?uriBase64=" + Uri.encode(uriBase64) + "&imageCategory=face";
    }

    /**
     * An empty or null input returns the fallback text. Anything longer than width keeps its first
     * width characters followed by "...". With width 10, a 12-character name becomes its first 10
     * characters plus "...", while a 10-character name comes back unchanged.
     */
    public static String constraintStr(String content, int width, String text) {
        if (TextUtils.isEmpty(content)) {
            return text;
        }
        if (content.length() > width) {
            return content.substring(0, width) + "...";
        }
        return content;
    }

    /**
     * The activity must contain both tv_title and img_back, and tapping back finishes the
     * activity.
     */
    public static void setTitle(Activity activity, String title) {
        ((TextView) activity.findViewById(R.id.tv_title)).setText(title);
        activity.findViewById(R.id.img_back).setOnClickListener((v) -> activity.finish());
    }

    /**
     * Only the title text is set on the given view, and no back handler is attached.
     */
    public static void setTitle(View view, String title) {
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
    }


}
