/*
 * Tests the 1:N search and 1:1 compare pages of the tools tab. The search takes a photo plus
 * optional filters for library, sex, name and id card, and shows matches in a grid, or a tips view
 * when there are none. It must recover after a failed upload and reach groups beyond the first
 * batch of 187. The compare page scores two photos and turns the score into one of three verdicts.
 * Each UI test opens MainActivity on its own tab through ToolsTests.toolsTab.
 */
package cn.soldaro.minshcampus.deploycontrol;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import cn.soldaro.minshcampus.MainActivity;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.deploycontrol.entity.Face1v1Result;
import cn.soldaro.minshcampus.deploycontrol.entity.Face1vnResult;
import cn.soldaro.minshcampus.deploycontrol.fragment.subfragment.Face1v1Fragment;
import cn.soldaro.minshcampus.deploycontrol.fragment.subfragment.Face1vnSearchFragment;

import static cn.soldaro.minshcampus.deploycontrol.ToolsTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/** The 1:N search and the 1:1 compare pages of the tools tab. */
@RunWith(RobolectricTestRunner.class)
public class FaceSearchTest {

    @Test
    public void searchInChosenLibraryWithFilters() throws Exception {
        MainActivity a = toolsTab(R.id.rl_second);
        View page = find(a, Face1vnSearchFragment.class).getView();
        RecyclerView grid = page.findViewById(R.id.person_list);
        photo(a, page.findViewById(R.id.fl_choice_picture), false, "p1.jpg");
        // The filters narrow the search to one library, one sex, names containing "张" and one id
        // card.
        pick(page.findViewById(R.id.ed_person_db), "学生库");
        pick(page.findViewById(R.id.ed_sex), "男");
        ((EditText) page.findViewById(R.id.ed_name)).setText("张");
        ((EditText) page.findViewById(R.id.ed_id_card)).setText("440106198101011001");
        click(page, R.id.tv_commit);
        await(() -> rows(grid) > 0);
        // Exactly one person passes every filter, and the score of 100.00 shows the photo is that
        // person's own face.
        assertEquals(1, rows(grid));
        assertEquals("张伟", text(row(grid, 0), R.id.tv_name));
        assertEquals("100.00", text(row(grid, 0), R.id.tv_score));
        // The tips view stays hidden while there are results.
        assertEquals(View.GONE, page.findViewById(R.id.tv_tips).getVisibility());

        row(grid, 0).performClick();
        idle();
        // Tapping a result opens a detail dialog titled "比对详情".
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("比对详情", text(detail.getWindow().getDecorView(), R.id.tv_title));

        ((EditText) page.findViewById(R.id.ed_name)).setText("无此人");
        click(page, R.id.tv_commit);
        await(() -> page.findViewById(R.id.tv_tips).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(grid));

        // after a failed upload of another file, the first photo picked again is uploaded and searched anew
        photo(a, page.findViewById(R.id.fl_choice_picture), true, "../campus.json");
        click(page, R.id.tv_commit);
        await(() -> String.valueOf(toast()).startsWith("上传照片异常"));
        photo(a, page.findViewById(R.id.fl_choice_picture), false, "p1.jpg");
        ((EditText) page.findViewById(R.id.ed_name)).setText("张");
        click(page, R.id.tv_commit);
        // Re-picking the first photo must upload and search again, not reuse the failed state, so
        // the grid is back to one row.
        await(() -> rows(grid) == 1);
    }

    /** Over 187 groups are searched in two batches (ids 1..187, then the rest); person 12 is only in group 200. */
    @Test
    public void allLibrariesAreSearchedInTwoBatches() throws Exception {
        MainActivity a = toolsTab(R.id.rl_second);
        View page = find(a, Face1vnSearchFragment.class).getView();
        RecyclerView grid = page.findViewById(R.id.person_list);
        photo(a, page.findViewById(R.id.fl_choice_picture), true, "p12.jpg");
        ((CheckBox) page.findViewById(R.id.cb_face_db)).setChecked(true);
        ((CheckBox) page.findViewById(R.id.cb_other_db)).setChecked(true);
        click(page, R.id.tv_commit);
        // The search ends with either a match toast or a "该张照片..." toast.
        await(() -> String.valueOf(toast()).matches("匹配到.*|该张照片.*"));
        String found = "";
        for (int i = 0; i < rows(grid); i++)
            if ("冯雪".equals(text(row(grid, i), R.id.tv_name))) found = text(row(grid, i), R.id.tv_person_group) + text(row(grid, i), R.id.tv_score);
        // A hit in 组200 at 100.00 shows that the second batch, with ids past 187, was searched.
        assertEquals("组200.100.00", found);
    }

    /** The 1:1 page after comparing a camera photo of p5 with a query photo from the camera or the album. */
    private static View compared(boolean queryByCamera, String queryFace) throws Exception {
        // The register photo always comes from the camera; only the query photo's source and face
        // vary.
        MainActivity a = toolsTab(R.id.rl_third);
        View page = find(a, Face1v1Fragment.class).getView();
        photo(a, page.findViewById(R.id.fl_choice_register), true, "p5.jpg");
        photo(a, page.findViewById(R.id.fl_choice_query), queryByCamera, queryFace);
        click(page, R.id.tv_commit);
        // The description is empty until a compare result arrives.
        await(() -> text(page, R.id.tv_desc).length() > 0);
        return page;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void compareTwoPhotos() throws Exception {
        // The same face, picked from the album as the query, scores 100.00 and gets the top
        // verdict.
        View page = compared(false, "p5.jpg");
        assertEquals("比对分数:100.00", text(page, R.id.tv_score));
        assertEquals("大概率是同一人", text(page, R.id.tv_desc));
    }

    /** Each camera photo gets its own file, so the second one doesn't replace the first before the compare. */
    @Test
    public void twoCameraPhotosInARow() throws Exception {
        // Two camera photos in a row, p5 then p1: if the second overwrote the first file, both
        // sides would be p1, and the verdict would be "same person".
        assertNotEquals("大概率是同一人", text(compared(true, "p1.jpg"), R.id.tv_desc));
    }

    /** A result that carries no similarity value reads as none (1:1) or 0 (1:N). */
    @Test
    public void resultsWithoutSimilarity() {
        // With no similarity in the JSON, the 1:1 result gives null while the 1:N entry gives 0.0.
        assertNull(new Gson().fromJson("{}", Face1v1Result.class).getSimilarity());
        assertEquals(0.0, new Gson().fromJson("{}", Face1vnResult.Face1vnInfo.class).getSimilarity(), 0);
    }

    @Test
    public void verdictBands() throws Exception {
        MainActivity a = toolsTab(R.id.rl_third);
        Face1v1Fragment f = find(a, Face1v1Fragment.class);
        // Band edges: 75 and above is the top verdict; 70 up to 74.99 is the middle one; below 70,
        // such as 69.99, is the lowest.
        double[] scores = {75, 74.99, 70, 69.99};
        String[] verdicts = {"大概率是同一人", "有可能是同一个人", "有可能是同一个人", "相似度较小"};
        for (int i = 0; i < scores.length; i++) {
            f.showCompareResult(scores[i]);
            assertEquals(verdicts[i], text(f.getView(), R.id.tv_desc));
        }
        // With no photos chosen, commit is refused with "请选择要比对的两张照片", even after results were
        // shown.
        click(f.getView(), R.id.tv_commit);
        await(() -> "请选择要比对的两张照片".equals(toast()));
    }
}
