/*
 * Builds or edits a jxl .xls workbook through one shared instance that holds a current workbook
 * and a current sheet. Calls must come in order: createExcel or openExcel sets the workbook,
 * createSheet or openSheet picks the sheet, then the editing and fill methods chain on it, and
 * close writes the file and clears both. Each editing method checks the workbook and then the
 * sheet, throwing NullPointerException with a hint when a step was skipped. Because every caller
 * gets the same instance, creating or opening a workbook replaces whatever workbook another caller
 * was using.
 */
package cn.mirotix.ib_component.component.xls;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.read.biff.BiffException;
import jxl.write.Formula;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableHyperlink;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public class ExcelManager implements IExcelManager {
    /**
     * The single instance, built lazily on the first getInstance call.
     */
    private static ExcelManager creator;
    /**
     * Current workbook and sheet; set by the create and open methods and cleared by close.
     */
    private WritableWorkbook writableWorkbook;
    private WritableSheet writableSheet;

    private ExcelManager() {
    }

    /**
     * Double-checked creation: the unsynchronized test skips locking once the instance exists, and
     * the inner test stops two racing first callers from each building one.
     */
    public static ExcelManager getInstance() {
        if (creator == null) {
            synchronized (ExcelManager.class) {
                if (creator == null) {
                    creator = new ExcelManager();
                }
            }
        }
        return creator;
    }

    /**
     * @param filePath eg:/sdcard/abc/info
     * @param fileName eg:info.xls
     * @return this manager
     * @throws IOException
     */
    public ExcelManager createExcel(String filePath, String fileName) throws IOException {
        File path = new File(filePath);
        // Creates any missing directories so the workbook file can be created inside filePath.
        if (!path.exists()) path.mkdirs();

        WorkbookSettings wSet = new WorkbookSettings();
        wSet.setLocale(Locale.ENGLISH);
        // The workbook is only bound to the target file here; its contents reach disk when close
        // calls write.
        writableWorkbook = Workbook.createWorkbook(new File(filePath, fileName), wSet);
        return this;
    }

    public ExcelManager openExcel(File file) throws IOException, BiffException {
        // getWorkbook(File) reads the whole file into memory and closes its stream.
        Workbook readOnly = Workbook.getWorkbook(file);
        WorkbookSettings wSet = new WorkbookSettings();
        wSet.setLocale(Locale.ENGLISH);
        // The writable copy targets the same file it was read from, so close overwrites that file
        // with the edited contents.
        writableWorkbook = Workbook.createWorkbook(file, readOnly, wSet);
        return this;
    }

    public ExcelManager createSheet(String name) {
        checkNullFirst();
        // Index 0 inserts the new sheet in front of any existing ones, which is why the sheet is
        // found again by openSheet(0).
        writableSheet = writableWorkbook.createSheet(name, 0);
        return this;
    }

    public ExcelManager openSheet(int index) {
        checkNullFirst();
        // The index is zero-based.
        writableSheet = writableWorkbook.getSheet(index);
        return this;
    }

    public ExcelManager insertColumn(int col) {
        checkNullFirst();
        checkNullSecond();
        writableSheet.insertColumn(col);
        return this;
    }

    public ExcelManager insertRow(int row) {
        checkNullFirst();
        checkNullSecond();
        writableSheet.insertRow(row);
        return this;
    }

    public ExcelManager merge(int col1, int row1, int col2, int row2) throws WriteException {
        checkNullFirst();
        checkNullSecond();
        writableSheet.mergeCells(col1, row1, col2, row2);
        return this;
    }

    public ExcelManager mergeColumn(int row, int startCol, int endCol) throws WriteException {
        checkNullFirst();
        checkNullSecond();
        // Spans columns within one row: row 2, startCol 1 and endCol 3 merge B3:D3.
        writableSheet.mergeCells(startCol, row, endCol, row);
        return this;
    }

    public ExcelManager mergeRow(int col, int startRow, int endRow) throws WriteException {
        checkNullFirst();
        checkNullSecond();
        // Spans rows within one column, the counterpart of mergeColumn.
        writableSheet.mergeCells(col, startRow, col, endRow);
        return this;
    }

    public ExcelManager fillNumber(int col, int row, double num, WritableCellFormat format) throws WriteException {
        checkNullFirst();
        checkNullSecond();
        // A null format falls back to the jxl default cell format.
        if (format == null) {
            writableSheet.addCell(new jxl.write.Number(col, row, num));
        } else {
            writableSheet.addCell(new jxl.write.Number(col, row, num, format));
        }
        return this;
    }

    public ExcelManager fillContent(int col, int row, String content, WritableCellFormat format) throws WriteException {
        checkNullFirst();
        checkNullSecond();
        if (format == null) {
            writableSheet.addCell(new Label(col, row, content));
        } else {
            writableSheet.addCell(new Label(col, row, content, format));
        }
        return this;
    }

    public IExcelManager fillHyperlink(int col, int row, String url, String link, WritableCellFormat format) throws MalformedURLException, WriteException {
        checkNullFirst();
        checkNullSecond();
        // The URL constructor throws MalformedURLException for text it cannot parse; the
        // description becomes the text shown in the cell.
        WritableHyperlink hyperlink = new WritableHyperlink(col, row, new URL(url));
        hyperlink.setDescription(link);
        writableSheet.addHyperlink(hyperlink);
        return this;
    }

    public IExcelManager fillRelativeHyperlink(int col, int row, String relativePath, String link, WritableCellFormat format) throws MalformedURLException, WriteException {
        checkNullFirst();
        checkNullSecond();
        // Builds the formula text, so relativePath "img/a.png" with link "photo" gives
        // HYPERLINK("img/a.png","photo"), which resolves relative to the workbook's location.
        String f = String.format(Locale.getDefault(), "HYPERLINK(\"%s\",\"%s\")", relativePath, link);
        Formula formula = new Formula(col, row, f);
        if (format != null) formula.setCellFormat(format);
        writableSheet.addCell(formula);
        return this;
    }

    public ExcelManager setRowHeight(int row, int height) throws RowsExceededException {
        checkNullFirst();
        checkNullSecond();
        writableSheet.setRowView(row, height);
        return this;
    }

    public ExcelManager setRowHeightFromTo(int firstRow, int lastRow, int height) throws RowsExceededException {
        checkNullFirst();
        checkNullSecond();
        int row = firstRow;
        // lastRow is exclusive: firstRow 2 and lastRow 5 set rows 2, 3 and 4, and firstRow >=
        // lastRow changes nothing.
        while (row < lastRow) {
            writableSheet.setRowView(row, height);
            row++;
        }
        return this;
    }

    public ExcelManager setColumnWidth(int col, int width) {
        checkNullFirst();
        checkNullSecond();
        writableSheet.setColumnView(col, width);
        return this;
    }

    public ExcelManager setColumnWidth(int firstColumn, int lastColumn, int width) {
        checkNullFirst();
        checkNullSecond();
        int col = firstColumn;
        // lastColumn is exclusive, as in setRowHeightFromTo.
        while (col < lastColumn) {
            writableSheet.setColumnView(col, width);
            col++;
        }
        return this;
    }

    public ExcelManager deleteColumn(int col) {
        checkNullFirst();
        checkNullSecond();
        // Columns to the right of col shift left by one.
        writableSheet.removeColumn(col);
        return this;
    }

    public ExcelManager deleteRow(int row) {
        checkNullFirst();
        checkNullSecond();
        // Rows below row shift up by one.
        writableSheet.removeRow(row);
        return this;
    }

    /**
     * Writes and closes, then clears both fields so any later call fails the null checks until a
     * workbook is created or opened again; the workbook is closed and the fields cleared even when
     * the write fails.
     */
    public void close() throws IOException, WriteException {
        checkNullFirst();

        try {
            writableWorkbook.write();
        } finally {
            // The fields are cleared before close is called, so even a failing close leaves the
            // manager reset.
            WritableWorkbook workbook = writableWorkbook;
            writableWorkbook = null;
            writableSheet = null;
            workbook.close();
        }
    }

    /**
     * Guards every method that needs a workbook.
     */
    private void checkNullFirst() {
        if (writableWorkbook == null) {
            throw new NullPointerException("writableWorkbook is null, please invoke the #createExcel(String, String) method or the #openExcel(File) method first.");
        }
    }

    /**
     * Guards every method that edits a sheet.
     */
    private void checkNullSecond() {
        if (writableSheet == null) {
            throw new NullPointerException("writableSheet is null, please invoke the #createSheet(String) method or the #openSheet(int) method first.");
        }
    }
}
