/*
 * Runs the add-person form of the tools tab under Robolectric against the ToolsTests server. It
 * walks the validation toasts in the order the form reports them, then submits a complete person
 * with a camera photo and reads the stored record back through the admin API. A second submit
 * feeds an album pick through onActivityResult. A separate test checks that the form's type labels
 * round-trip through ConvertType.
 */
package cn.soldaro.minshcampus.deploycontrol;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.soldaro.minshcampus.MainActivity;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.utils.ConvertType;
import cn.soldaro.minshcampus.deploycontrol.fragment.subfragment.AddPersonFragment;

import static cn.soldaro.minshcampus.deploycontrol.ToolsTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The add-person page of the tools tab. */
@RunWith(RobolectricTestRunner.class)
public class AddPersonTest {

    /**
     * Each submit goes through a confirm dialog, so the toast is only read after both taps.
     */
    private static void commit(View form) {
        click(form, R.id.tv_commit);
        confirm();
    }

    @Test
    public void addPersonWithPhoto() throws Exception {
        MainActivity a = toolsTab(R.id.rl_fourth);
        View form = find(a, AddPersonFragment.class).getView();
        // On an empty form the person type is reported first. Each later commit stops at the next
        // missing field: type, then name, then sex.
        commit(form);
        assertEquals("请选择人员类型", toast());
        pick(form.findViewById(R.id.ed_person_type), "其他");
        commit(form);
        assertEquals("请填写姓名", toast());
        ((EditText) form.findViewById(R.id.ed_name)).setText("新来的人");
        commit(form);
        assertEquals("请选择性别", toast());
        pick(form.findViewById(R.id.ed_sex), "女");
        ((EditText) form.findViewById(R.id.ed_learn_code)).setText("S2099001");
        ((EditText) form.findViewById(R.id.ed_telephone_num)).setText("13800000000");
        // Learn code and telephone have no toast of their own here; they are checked on the stored
        // record below.
        photo(a, form.findViewById(R.id.fl_choice_picture), true, "stranger.jpg");
        commit(form);
        // The upload and save run asynchronously, so the success toast is polled with the 60 s
        // bound from ToolsTests.await.
        await(() -> "照片上传成功".equals(toast()));
        // A successful submit clears the name field and hides the photo preview, which leaves the
        // form empty for the next person.
        assertEquals("", text(form, R.id.ed_name));
        assertEquals(View.GONE, form.findViewById(R.id.img_show_person).getVisibility());

        // The record is read through the admin API, bypassing the app, by querying on the unique
        // name just entered.
        JsonObject p = post("/api/person/query", json("{equalConditions:[{field:name,value:'新来的人'}]}"))
                .getAsJsonArray("results").get(0).getAsJsonObject();
        // The label "其他" is stored as type "other", and "女" is stored as gender 2.
        assertEquals("other", p.get("typeId").getAsString());
        assertEquals(2, p.get("gender").getAsInt());
        assertEquals("S2099001", p.getAsJsonArray("identities").get(0).getAsJsonObject().get("identityCode").getAsString());
        assertEquals("13800000000", p.getAsJsonArray("contacts").get(0).getAsJsonObject().get("value").getAsString());
        // A uri on the stored person shows that the photo was attached to it.
        assertTrue(p.has("uri"));

        // an album picture under a "/raw/" path whose own folders include one named raw
        File raw = new File(a.getCacheDir(), "raw/p2.jpg");
        // Files.copy does not create parent folders, so the raw folder is made first.
        raw.getParentFile().mkdirs();
        Files.copy(new File(FACES, "p2.jpg").toPath(), raw.toPath());
        // The Uri path is "/raw/" followed by the absolute cache path, which itself ends in
        // ".../raw/p2.jpg". Request code 10001 is passed straight to the fragment.
        find(a, AddPersonFragment.class).onActivityResult(10001, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/raw/" + raw)));
        // The previous submit cleared the form, so type, name and sex are filled again.
        pick(form.findViewById(R.id.ed_person_type), "其他");
        ((EditText) form.findViewById(R.id.ed_name)).setText("相册里的人");
        pick(form.findViewById(R.id.ed_sex), "男");
        // The reset keeps the await below from matching the success toast left over from the first
        // submit.
        ShadowToast.reset();
        commit(form);
        await(() -> "照片上传成功".equals(toast()));
    }

    /** Every type the form offers maps to a server type code that maps back to the same label. */
    @Test
    public void formTypesMapToTypeCodes() {
        // Each of the five labels must come back unchanged after strToPersonType then
        // personTypeToStr.
        for (String label : new String[]{"学生", "教职工", "后勤保障", "访客", "其他"})
            assertEquals(label, ConvertType.personTypeToStr(ConvertType.strToPersonType(label)));
        assertEquals(ConvertType.OTHER, ConvertType.strToPersonType("其他"));
    }
}
