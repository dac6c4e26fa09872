/*
 * Starts image picking from the gallery or the camera with startActivityForResult, from either an
 * Activity or a support Fragment, and turns a returned Uri into a file path. Before launching, the
 * camera methods create a new JPEG under external storage for each photo and store it in the static
 * captureImageFile. The photo's location can then be read from that field when the result for the
 * request code arrives.
 */
package cn.soldaro.minshcampus.common.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import java.io.File;

/*
 * 选择图片（文件）工具类
 */

public class ChoicePictureUtils {
    /**
     * 相册请求码
     */
    public static final int ALBUM_REQUEST = 10001;
    /**
     * 相机拍摄请求码
     */
    public static final int CAPTURE_REQUEST = 10002;

    /**
     * Points to the JPEG that the latest capture call asked the camera to write; each call to
     * either capture method makes a new file, so earlier photos stay as they were.
     */
    public static File captureImageFile;

    /**
     * 从相册或文件系统选择照片
     *
     * @param activity
     */
    public static void choiceAlbumByActivity(Activity activity, int requestCode) {
        // ACTION_PICK on the external images collection opens a gallery picker, and the chosen
        // image comes back as a content Uri that getRealFilePath can resolve.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 从相册或文件系统选择照片
     *
     * @param fragment
     */
    public static void choiceAlbumBySupportFragment(Fragment fragment, int requestCode) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        fragment.startActivityForResult(intent, requestCode);

    }

    /**
     * 相机拍摄
     * @param activity
     */
    public static void capturePhoto(Activity activity, int requestCode) {
        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/captureImage/";
            captureImageFile = new File(path);
            if (!captureImageFile.exists()) {
                captureImageFile.mkdir();
            }

            // a new empty file for each photo, so what ends up there comes from this capture
            captureImageFile = File.createTempFile("capture", ".jpg", captureImageFile);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri photoUri = FileProvider.getUriForFile(activity, "cn.soldaro.minshcampus.fileProvider", captureImageFile);
                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                activity.startActivityForResult(intent, requestCode);
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureImageFile));
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 相机拍摄
     * @param context
     * @param fragment
     */
    public static void capturePhotoBySupportFragment(Context context, Fragment fragment, int requestCode) {
        // Same steps as capturePhoto, but the Context builds the FileProvider Uri and the fragment
        // starts the camera, so the fragment's own onActivityResult receives the result.
        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/captureImage/";
            captureImageFile = new File(path);
            if (!captureImageFile.exists()) {
                captureImageFile.mkdir();
            }

            captureImageFile = File.createTempFile("capture", ".jpg", captureImageFile);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri photoUri = FileProvider.getUriForFile(context, "cn.soldaro.minshcampus.fileProvider", captureImageFile);
                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                fragment.startActivityForResult(intent, requestCode);
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureImageFile));
                fragment.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 将content形式的uri转义成真实路径的uri
     *
     * @param context
     * @param uri
     * @return
     */
    public static String getRealFilePath(Context context, Uri uri) {
        // Null and file schemes already carry the path, and content Uris are resolved by querying
        // the media DATA column; any other scheme returns null.
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    // getColumnIndex gives -1 when the provider has no DATA column, which leaves
                    // the result null.
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }


}
