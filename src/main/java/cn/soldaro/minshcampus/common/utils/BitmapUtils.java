/*
 * Encodes a Bitmap as JPEG at the given quality and returns the bytes as one Base64 string with no
 * line breaks; a null bitmap, an empty compressed result or any exception yields null instead.
 */
package cn.soldaro.minshcampus.common.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    /**
     * bitmap转base64
     * @param quality 压缩质量，范围1-100
     * @return base64字符串，失败时返回null
     */
    public static String bitmap2Base64(Bitmap bitmap, int quality) {

        String resultBase64Str = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if(bitmap == null) {
            return resultBase64Str;
        }
        try {
            // 通过压缩，将Bitmap对象写入字节数组输出流
            bitmap.compress(Bitmap.CompressFormat.JPEG,quality,byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            // An empty array means compress wrote nothing, so null is returned rather than an
            // empty string.
            if(byteArray == null || byteArray.length == 0) {
                return null;
            }
            //将base64的字节转成字符串
            resultBase64Str = new String(Base64.encode(byteArray, Base64.NO_WRAP));
            byteArrayOutputStream.close();
        } catch (Exception e) {
            return resultBase64Str;
        }
        return resultBase64Str;
    }

}
