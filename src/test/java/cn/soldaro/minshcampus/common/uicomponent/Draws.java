package cn.soldaro.minshcampus.common.uicomponent;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** Measures, lays out and draws a view into a new bitmap of its measured size. */
public final class Draws {
    private Draws() {
    }

    public static Bitmap draw(View view, int widthSpec, int heightSpec) {
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static int exactly(int px) {
        return View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY);
    }
}
