/*
 * Round-trips a spreadsheet through the Exporter and Importer builders and checks ExcelManager's
 * hyperlink and reopen paths, reading results back with jxl. Files go to a per-test temporary
 * folder, and noGc and gc set and clear jxl.nogc around each test. isOpen checks /proc/self/fd to
 * confirm that no stream is left open after an import or close.
 */
package cn.mirotix.ib_component.component.xls;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.mirotix.ib_component.component.xls.export.Exporter;
import cn.mirotix.ib_component.component.xls.imporrt.Importer;
import jxl.Cell;
import jxl.FormulaCell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.format.Colour;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExcelTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Without this jxl calls System.gc() on closing a workbook, which also closes streams left open. */
    @Before
    public void noGc() {
        System.setProperty("jxl.nogc", "true");
    }

    @After
    public void gc() {
        // Cleared after each test so the property does not carry over into other test classes in
        // the same JVM.
        System.clearProperty("jxl.nogc");
    }

    @Test
    public void exporterWritesWhatImporterReadsBack() throws Exception {
        String dir = tmp.getRoot().getPath() + "/out";
        WritableCellFormat bold = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD));
        bold.setBackground(Colour.YELLOW);
        // fillContent takes the column, then the row, as the reads below show. startRows(2) puts
        // data under the two header rows, and the null element of the data source yields a null
        // row, so the sheet ends with 4 rows.
        int result = new Exporter.Builder<String[]>()
                .dir(dir).excelName("people.xls").sheetName("people").startRows(2)
                .setColumnWidth(1, 30)
                .fillContent(0, 0, "title", bold)
                .fillContent(1, 1, "age", null)
                .fillContent(0, 1, "name", null)
                .dataSource(Arrays.asList(new String[]{"ann", "30", "a.jpg"}, new String[]{"bob", "", null}, null))
                .fill(p -> p == null ? null : Arrays.asList(new Exporter.Content(p[0], bold),
                        new Exporter.Content(p[1], null), new Exporter.Content("photo", null, p[2])))
                .build().export();
        assertEquals(Exporter.RESULT_EXPORT_SUCCESS, result);

        Workbook wb = Workbook.getWorkbook(new File(dir, "people.xls"));
        Sheet sheet = wb.getSheet(0);
        assertEquals("people", sheet.getName());
        assertEquals("title", sheet.getCell(0, 0).getContents());
        assertEquals("name", sheet.getCell(0, 1).getContents());
        assertEquals("age", sheet.getCell(1, 1).getContents());
        // jxl stores column width in units of 1/256 of a character, so a width of 30 is stored as
        // 7680 and divides back to 30.
        assertEquals(30, sheet.getColumnView(1).getSize() / 256);
        Cell ann = sheet.getCell(0, 2);
        assertEquals(Colour.YELLOW, ann.getCellFormat().getBackgroundColour());
        // Normal font weight is 400, so a weight above it means the bold format was applied.
        assertTrue(ann.getCellFormat().getFont().getBoldWeight() > 400);
        // A content with a link is written as a HYPERLINK formula, with the link first and the
        // shown text second.
        assertEquals("HYPERLINK(\"a.jpg\",\"photo\")", ((FormulaCell) sheet.getCell(2, 2)).getFormula());
        assertEquals(4, sheet.getRows());
        wb.close();

        // The two header rows are skipped, two columns are read and empty cells become -, so bob's
        // row becomes bob,- while ann's row returns null and does not appear in the result.
        List<String> rows = Importer.<String>create().path(dir + "/people.xls")
                .skipRows(2).columCount(2).defaultIfEmpty("-")
                .applyer(row -> row.get(0).equals("bob") ? String.join(",", row) : null)
                .load();
        assertEquals(Arrays.asList("bob,-"), rows);
        assertFalse(isOpen(new File(dir, "people.xls")));
        // A missing file makes load return null.
        assertNull(Importer.<String>create().path(dir + "/none.xls").applyer(row -> "").load());
        // With only a directory set, export reports failure.
        assertEquals(Exporter.RESULT_EXPORT_FAILED, new Exporter.Builder<String>().dir(dir).build().export());
    }

    @Test
    public void excelManagerWritesHyperlinks() throws Exception {
        // fillHyperlink writes the link with the display text home at column 0, row 0, and the
        // workbook is read back only after close.
        ExcelManager.getInstance().createExcel(tmp.getRoot().getPath(), "links.xls").createSheet("s")
                .fillHyperlink(0, 0, "http://localhost/a", "home", null);
        ExcelManager.getInstance().close();
        Workbook wb = Workbook.getWorkbook(new File(tmp.getRoot(), "links.xls"));
        assertEquals("http://localhost/a", wb.getSheet(0).getHyperlinks()[0].getURL().toString());
        assertEquals("home", wb.getSheet(0).getCell(0, 0).getContents());
        wb.close();

        File links = new File(tmp.getRoot(), "links.xls");
        // Reopening the existing file and filling column 1, row 0 must leave the file readable and
        // release it on close.
        ExcelManager.getInstance().openExcel(links).openSheet(0).fillContent(1, 0, "more", null);
        ExcelManager.getInstance().close();
        assertFalse(isOpen(links));
        assertEquals("more", Workbook.getWorkbook(links).getSheet(0).getCell(1, 0).getContents());
    }

    /** Whether this process holds the file open (its descriptors under /proc/self/fd). */
    private static boolean isOpen(File file) throws IOException {
        // toRealPath resolves links, so the result can equal the targets of the descriptor links,
        // which point at real paths.
        Path path = file.toPath().toRealPath();
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                if (Files.readSymbolicLink(fd.toPath()).equals(path)) return true;
            } catch (IOException closedMeanwhile) {
            }
        }
        return false;
    }
}
