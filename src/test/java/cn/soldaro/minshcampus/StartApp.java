package cn.soldaro.minshcampus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;

import cn.soldaro.minshcampus.login.activity.LoginActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host, Robolectric: SoldaroApplication, then the launcher activity, as Android starts them.
 * On the first start it enters the server address (-Dcampus.host, default http://127.0.0.1:58830, where stubs/start
 * serves) in the app's server dialog, logs in (-Dcampus.user, -Dcampus.password) and opens the main screen. It prints
 * each screen's texts and saves a screenshot of each into target/.
 * Run: mvn -B test -Dtest=StartApp (not part of the test suite: the name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws IOException {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) dialog.findViewById(R.id.ed_face_id)).setText(System.getProperty("campus.host", "http://127.0.0.1:58830"));
        dialog.findViewById(R.id.btn_confirm).performClick();
        ((TextView) login.findViewById(R.id.edit_account)).setText(System.getProperty("campus.user", "admin"));
        ((TextView) login.findViewById(R.id.edit_password)).setText(System.getProperty("campus.password", "admin123"));
        int toasts = ShadowToast.shownToastCount();
        ((LoginActivity) login).loginButtonClick(null);
        show("login", login);
        CampusTests.await(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
        Intent next = shadowOf(login).getNextStartedActivity();
        if (next == null) {
            System.out.println("login refused: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        long end = System.currentTimeMillis() + 3000;
        CampusTests.await(() -> System.currentTimeMillis() > end);
        show("main", main);
    }

    private static void show(String name, Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        texts(root, "  ");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = "target/start-" + name + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file);
    }

    private static void texts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
