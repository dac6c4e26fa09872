package cn.soldaro.minshcampus.deploycontrol;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.function.BooleanSupplier;

import campusstub.CampusServer;
import cn.soldaro.lib_common.soldaro_base.util.Prefs;
import cn.soldaro.minshcampus.CampusTests;
import cn.soldaro.minshcampus.MainActivity;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.SoldaroApplication;
import cn.soldaro.minshcampus.common.http.ApiLoader;
import cn.soldaro.minshcampus.common.utils.ChoicePictureUtils;
import cn.soldaro.minshcampus.config.HttpConfig;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared setup of the tools-tab tests. They add persons and need more than 187 face groups, so they run on a
 * server of their own (campus.json plus groups "组6".."组200", person 12 moved into the last one) to leave the
 * shared server's data alone.
 */
final class ToolsTests {
    static final File FACES = new File("stubs/data/faces");
    private static CampusServer server;
    private static String token;

    private ToolsTests() {
    }

    private static synchronized CampusServer server() throws IOException {
        if (server == null) {
            Path dir = Files.createTempDirectory(Paths.get("target"), "tools-campus");
            Files.createDirectory(dir.resolve("faces"));
            for (File f : FACES.listFiles()) Files.copy(f.toPath(), dir.resolve("faces/" + f.getName()));
            JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/data/campus.json").toPath()), "UTF-8")).getAsJsonObject();
            JsonArray groups = data.getAsJsonArray("faceGroups");
            for (int id = 6; id <= 200; id++)
                groups.add(JsonParser.parseString("{id:" + id + ",name:'组" + id + "',usageType:PersonLibrary,properties:{usageType:PersonLibrary},minutesAgo:30000}"));
            data.getAsJsonArray("persons").get(11).getAsJsonObject().add("groupIds", JsonParser.parseString("[200]"));
            Files.write(dir.resolve("campus.json"), data.toString().getBytes("UTF-8"));
            System.setProperty("campus.data", dir.resolve("campus.json").toString());
            try {
                server = CampusServer.start(0);
            } finally {
                System.clearProperty("campus.data");
            }
        }
        return server;
    }

    /** Logs in as CampusTests.loggedIn() does, but on this class's own server. */
    static void loggedIn() throws IOException {
        String url = server().baseUrl();
        Prefs.put(SoldaroApplication.getmInstance(), "host_name", url);
        Prefs.put(SoldaroApplication.getmInstance(), "user_name", CampusTests.USER);
        Prefs.put(SoldaroApplication.getmInstance(), "password", CampusTests.PASSWORD);
        Prefs.put(SoldaroApplication.getmInstance(), "token", "stale");
        HttpConfig.BASE_URL = url;
        ApiLoader.resetApiLoader();
    }

    /** MainActivity after login with the tools tab tapped and the given tool tab (rl_first..rl_fourth) chosen. */
    static MainActivity toolsTab(int tab) throws IOException {
        loggedIn();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.rl_deploy_control).performClick();
        idle();
        a.findViewById(tab).performClick();
        idle();
        return a;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(FragmentActivity a, Class<T> type) {
        T f = find(a.getSupportFragmentManager().getFragments(), type);
        assertNotNull(type.getSimpleName(), f);
        return f;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(java.util.List<Fragment> list, Class<T> type) {
        for (Fragment f : list) {
            if (type.isInstance(f) && f.isAdded()) return (T) f;
            T c = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (c != null) return c;
        }
        return null;
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** Taps the confirm button of the latest confirm dialog. */
    static void confirm() {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_confirm);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Picks item from the drop-down list that tapping field opens (DrawListUtils). */
    static void pick(View field, String item) throws InterruptedException {
        field.performClick();
        await(() -> popup() != null && popup().isShowing());
        ListView list = findList(popup().getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (item.equals(list.getAdapter().getItem(i))) list.performItemClick(null, i, i);
        idle();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (findList(((ViewGroup) v).getChildAt(i)) != null) return findList(((ViewGroup) v).getChildAt(i));
        return null;
    }

    /** CampusTests.await with a longer bound (the tools pages chain several calls: login, upload, search). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        CampusTests.await(60000, condition);
    }

    /**
     * Taps picker, chooses the camera or the album in the picture dialog, and answers the started request as the
     * camera (the face written to ChoicePictureUtils.captureImageFile) or the gallery (a file Uri) would.
     */
    static void photo(Activity host, View picker, boolean camera, String face) throws Exception {
        // FileProvider caches its roots statically, and each Robolectric test has another external storage directory
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        picker.performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        click(d.getWindow().getDecorView(), camera ? R.id.tv_take_photo : R.id.tv_choice_album);
        Intent request;
        do request = shadowOf(host).getNextStartedActivity();
        while (request != null && !(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK).equals(request.getAction()));
        assertNotNull("no picture request", request);
        Intent result = new Intent();
        File src = new File(FACES, face);
        if (camera) {
            Files.copy(src.toPath(), ChoicePictureUtils.captureImageFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } else {
            File f = new File(host.getCacheDir(), "album-" + face);
            Files.copy(src.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
            result.setData(Uri.fromFile(f));
        }
        shadowOf(host).receiveResult(request, Activity.RESULT_OK, result);
        idle();
    }

    /** Drags the pull-refresh layout by dy (positive: pull down to refresh, negative: up to load more). */
    static void drag(View layout, float dy) {
        float y0 = dy > 0 ? 10 : 700;
        long t = android.os.SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
        for (int i = 1; i <= 4; i++)
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y0 + dy * i / 4, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, y0 + dy, 0));
        idle();
    }

    /** The item view at position, with the list laid out tall enough to hold every item. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int rows(RecyclerView r) {
        return r.getAdapter() == null ? 0 : r.getAdapter().getItemCount();
    }

    /** A call to this class's server as the admin, bypassing the app (to set up or check data). */
    static JsonObject post(String path, RequestBody body) throws IOException {
        OkHttpClient c = new OkHttpClient();
        String base = server().baseUrl();
        if (token == null)
            token = call(c, new Request.Builder().url(base + "/authenticate/userLogin")
                    .post(json("{username:'" + CampusTests.USER + "',password:'" + CampusTests.PASSWORD + "'}")).build()).get("token").getAsString();
        return call(c, new Request.Builder().url(base + path).header("Token", token).post(body).build());
    }

    static RequestBody json(String s) {
        return RequestBody.create(MediaType.parse("application/json"), JsonParser.parseString(s).toString());
    }

    /** Puts a new member on the blacklist with the given name and comment, as quickAddByImage does. */
    static void blacklist(String name, String comment) throws IOException {
        post("/api/blacklist/quickAddByImage", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("image", "f.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new File(FACES, "stranger.jpg")))
                .addFormDataPart("person", "", json("{name:'" + name + "',extraInfo:{comment:'" + comment + "'}}")).build());
    }

    private static JsonObject call(OkHttpClient c, Request r) throws IOException {
        try (okhttp3.Response res = c.newCall(r).execute()) {
            return JsonParser.parseString(res.body().string()).getAsJsonObject();
        }
    }
}
