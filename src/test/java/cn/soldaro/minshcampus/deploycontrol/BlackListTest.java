/*
 * Tests the blacklist page of the tools tab. Members are seeded straight on the server with
 * ToolsTests.blacklist. The app's list is then loaded, refreshed by a pull down, extended by a
 * pull up, and one member is added through AddBlackListFragment. Row 0 of the RecyclerView is not
 * a member: tapping it opens the add form, and member rows start at position 1. Member counts are
 * therefore rows minus one.
 */
package cn.soldaro.minshcampus.deploycontrol;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import cn.soldaro.minshcampus.MainActivity;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.deploycontrol.fragment.subfragment.subfragment.AddBlackListFragment;
import cn.soldaro.minshcampus.deploycontrol.fragment.subfragment.subfragment.HasMountPersonFragment;

import static cn.soldaro.minshcampus.deploycontrol.ToolsTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The blacklist page of the tools tab: HasMountPersonFragment's list and AddBlackListFragment. */
@RunWith(RobolectricTestRunner.class)
public class BlackListTest {

    /**
     * The member just added must appear at row 1, ahead of older ones.
     */
    @Test
    public void listShowsNewestMemberFirstAndRefreshes() throws Exception {
        blacklist("新近布控甲", "门口徘徊");
        MainActivity a = toolsTab(R.id.rl_first);
        View page = find(a, HasMountPersonFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.recy_black_list);
        // More than one row means at least one member has loaded beyond row 0.
        await(() -> rows(list) > 1);
        View first = row(list, 1);
        assertEquals("姓名:新近布控甲", text(first, R.id.tv_name));
        assertEquals("备注:门口徘徊", text(first, R.id.tv_note));
        // The time is checked only for its shape, yyyy-MM-dd HH:mm:ss behind the "时间:" prefix,
        // since it depends on when the member was added.
        assertTrue(text(first, R.id.tv_time).matches("时间:\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // After a refresh the list holds at most 21 rows: row 0 plus a first page of 20. With
        // before = 5 it grows to 6; with before = 21 it stays at 21.
        int before = rows(list);
        blacklist("新近布控乙", "");
        // A positive drag pulls down, which refreshes the list from the first page.
        drag(page.findViewById(R.id.refresh_layout), 600);
        await(() -> "姓名:新近布控乙".equals(text(row(list, 1), R.id.tv_name)));
        assertEquals(Math.min(before + 1, 21), rows(list));
        // An empty comment is shown as "备注:暂无".
        assertEquals("备注:暂无", text(row(list, 1), R.id.tv_note));
    }

    /** Pages of 20 by offset: loading more brings every further member, none skipped or repeated. */
    @Test
    public void loadMoreContinuesAtTheNextMember() throws Exception {
        // Twenty-one members make the list longer than one page of 20. Each addition is spaced at
        // least 2 ms after the previous one.
        for (int i = 0; i < 21; i++) {
            blacklist("分页" + i, "");
            Thread.sleep(2);
        }
        // This is the expected total: every member of group 1 as the server reports it, including
        // members left by other tests on the shared server.
        int members = post("/api/mfpMixTypedPerson/query", json("{equalConditions:[{field:groupId,value:1}]}")).getAsJsonArray("results").size();
        MainActivity a = toolsTab(R.id.rl_first);
        View page = find(a, HasMountPersonFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.recy_black_list);
        // The first page fills exactly 21 rows: row 0 and 20 members.
        await(() -> rows(list) == 21);
        // The list is scrolled to its last row before the upward drag that asks for the next page.
        list.scrollToPosition(20);
        drag(page.findViewById(R.id.refresh_layout), -600);
        await(() -> rows(list) > 21);
        // After loading more, every member shows once, plus row 0.
        assertEquals(1 + members, rows(list));
        Set<String> names = new HashSet<>();
        for (int i = 1; i < rows(list); i++) names.add(text(row(list, i), R.id.tv_name));
        // Distinct names equal to the member count show that no member was repeated or skipped
        // across the page boundary.
        assertEquals(members, names.size());
    }

    @Test
    public void addToBlacklistWithPhotoAndNote() throws Exception {
        MainActivity a = toolsTab(R.id.rl_first);
        RecyclerView list = find(a, HasMountPersonFragment.class).getView().findViewById(R.id.recy_black_list);
        await(() -> rows(list) > 1);
        // Row 0 opens the add-to-blacklist form.
        row(list, 0).performClick();
        idle();
        AddBlackListFragment add = find(a, AddBlackListFragment.class);
        View form = add.getView();

        click(form, R.id.tv_commit);
        confirm();
        // Without a picture, the submit is refused with "请选择图片".
        assertEquals("请选择图片", toast());

        photo(a, form.findViewById(R.id.fl_choice_picture), true, "p3.jpg");
        assertEquals(View.VISIBLE, form.findViewById(R.id.img_show_person).getVisibility());
        ((EditText) form.findViewById(R.id.ed_note)).setText("翻越围墙");
        click(form, R.id.tv_commit);
        confirm();
        await(() -> "提交成功".equals(toast()));
        // A successful submit clears the note field.
        assertEquals("", text(form, R.id.ed_note));

        click(form, R.id.tv_cancel);
        // The list view is looked up again after cancel instead of reusing the earlier reference.
        RecyclerView back = find(a, HasMountPersonFragment.class).getView().findViewById(R.id.recy_black_list);
        // The new member's note must appear on the newest row.
        await(() -> rows(back) > 1 && "备注:翻越围墙".equals(text(row(back, 1), R.id.tv_note)));
    }
}
