/*
 * Checks the camera preview screens. The web preview loads the URL it was started with, and its
 * full-screen view keeps replacing its bitmap with new frames. A source that fails leaves the last
 * frame on screen, and an empty URL closes the screen with a toast. frame() copies the pixels out
 * of the ImageView so that two snapshots can be compared by content.
 */
package cn.soldaro.minshcampus.manage.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.soldaro.minshcampus.CampusTests;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.manage.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode gives bitmaps real pixel data, which the frame comparisons need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebPreviewCameraActivityTest {
    /**
     * Returns null while nothing usable is shown, meaning no bitmap drawable or a recycled bitmap,
     * so callers can poll until a frame arrives. Otherwise it copies all pixels with a stride
     * equal to the width.
     */
    private static int[] frame(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) return null;
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        if (b == null || b.isRecycled()) return null;
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }

    @Test
    public void previewPageThenFullScreenSnapshotsThatChange() throws Exception {
        String url = CampusTests.server().baseUrl() + "/stub/camera/2";
        WebPreviewCameraActivity a = Screens.launch(c -> WebPreviewCameraActivity.startWebPreviewCameraActivity(c, url));
        assertEquals(url, shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl());

        FullScreenPreviewCameraActivity full = Screens.open(a.findViewById(R.id.tv_other));
        ImageView view = full.findViewById(R.id.img_preview);
        CampusTests.await(() -> frame(view) != null);
        int[] first = frame(view);
        // The stub camera's frames are 160 by 120, so a full snapshot holds 19200 pixels.
        assertEquals(160 * 120, first.length);
        // Waits until a frame appears whose pixels differ from the first one, which shows that the
        // snapshots are refreshed rather than fixed.
        CampusTests.await(() -> {
            int[] now = frame(view);
            return now != null && !java.util.Arrays.equals(now, first);
        });
        // rounds that fail keep the last frame on screen
        java.lang.reflect.Field snapshots = FullScreenPreviewCameraActivity.class.getDeclaredField("url");
        snapshots.setAccessible(true);
        snapshots.set(full, CampusTests.server().baseUrl() + "/stub/none");
        Thread.sleep(1000);
        Screens.settle();
        assertTrue(frame(view) != null);
        full.finish();

        // The empty-address case uses a second launch, after the full-screen screen has finished.
        WebPreviewCameraActivity empty = Screens.launch(c -> WebPreviewCameraActivity.startWebPreviewCameraActivity(c, ""));
        assertEquals("预览地址为空，无法预览", Screens.toast());
        assertTrue(empty.isFinishing());
    }
}
