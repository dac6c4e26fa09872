/*
 * Shows a live camera preview by polling a snapshot URL. onResume starts a background thread that
 * downloads a Base64 image through OkHttp about every 200 ms. It decodes each image to a Bitmap
 * and posts it to the ImageView on the UI thread. Each round posts its own bitmap, a failed round
 * posts none, and the previous bitmap is recycled once a newer one is on screen. onDestroy
 * clears isPreviewing, which ends the loop.
 */
package cn.soldaro.minshcampus.manage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import cn.soldaro.lib_common.soldaro_base.base.BaseActivity;
import cn.soldaro.lib_common.soldaro_base.util.Windows;
import cn.soldaro.minshcampus.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

public class FullScreenPreviewCameraActivity extends BaseActivity {
    private Bitmap lastBitmap;
    private boolean isPreviewing = false;
    private ImageView img_preview;
    private OkHttpClient client;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_preview_camera);
        Windows.hideBottomUIMenu(getWindow());
        Windows.setSystemUIVisible(getWindow(), false);
        initView();
    }

    private void initView() {
        img_preview = $(R.id.img_preview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startLoadPicture();
    }

    private void startLoadPicture() {
        // The URL is read from the intent only once; later onResume calls reuse the stored value,
        // so the snapshot query is never appended twice.
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra("camera_preview_url");
            //拼出图片请求的URL
            if (!TextUtils.isEmpty(url)) {
                url += "?action=snapshot_face_b64";
            }
        }

        // Without a URL there is nothing to poll, so the screen closes.
        if (TextUtils.isEmpty(url)) {
            toast("预览地址为空,无法预览");
            finish();
            return;
        }

        // Each onResume would otherwise start another polling thread. The flag is only cleared in
        // onDestroy, so resuming from the background keeps the thread that is already running.
        if (isPreviewing)
            return;
        else
            isPreviewing = true;

        // Connect, read and write each time out after 10 seconds; a timeout makes downLoadImage
        // return null for that round.
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        new Thread(() -> {
            try {
                while (isPreviewing) {
                    Bitmap bitmap = downLoadImage(url);
                    // Stops before posting to the UI once the activity is finishing.
                    if (isFinishing()) {
                        break;
                    }
                    // A failed round keeps the last good frame on screen.
                    if (bitmap != null) runOnUiThread(() -> {
                        img_preview.setImageBitmap(bitmap);
                        // The old bitmap is recycled only after the ImageView has been switched to
                        // the new one, and only when the two differ, so the bitmap on screen is
                        // never the one recycled.
                        if (lastBitmap != bitmap) {
                            if (lastBitmap != null) {
                                lastBitmap.recycle();
                                lastBitmap = null;
                                System.gc();
                            }
                            lastBitmap = bitmap;
                        }
                    });
                    // Adds 200 ms between rounds on top of the request time itself.
                    Thread.sleep(200);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    public static void startFullScreenPreviewActivity(Context context, String url) {
        Intent intent = new Intent(context, FullScreenPreviewCameraActivity.class);
        intent.putExtra("camera_preview_url", url);
        context.startActivity(intent);
    }

    //下载Base64编码的图片并转为bitmap
    public Bitmap downLoadImage(String url) {
        // Reads the whole body into memory, treats it as Base64 text decoded with NO_WRAP, then
        // decodes the bytes as an image. Returns null when there is no body, on any exception, or
        // when BitmapFactory cannot decode the data.
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        try {
            Request request = new Request.Builder().url(url).get().build();
            okhttp3.Response response = client.newCall(request).execute();
            ResponseBody body = response.body();
            if (body == null) {
                return null;
            }
            is = body.byteStream();

            if (is != null) {
                byte[] buf = new byte[1024];
                int ch;

                bos = new ByteArrayOutputStream();

                // read returns -1 at end of stream, which ends the loop.
                while ((ch = is.read(buf, 0, 1024)) > 0) {
                    bos.write(buf, 0, ch);
                }

                byte[] data = bos.toByteArray();

                byte[] by = Base64.decode(data, Base64.NO_WRAP);
                BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                return BitmapFactory.decodeByteArray(by, 0, by.length, bitmapOptions);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The two streams are closed in separate try blocks so that a failure closing one does
            // not skip the other.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The worker thread sees the cleared flag at its next loop check, or stops earlier through
        // the isFinishing check.
        isPreviewing = false;
    }
}
