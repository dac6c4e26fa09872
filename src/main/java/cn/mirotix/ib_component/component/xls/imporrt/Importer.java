/*
 * Reads the first sheet of a spreadsheet file into a list of objects. A caller gets an instance
 * from create(), sets path, skipRows, columCount, defaultIfEmpty and applyer through the chained
 * setters, then calls load(). load() turns each row after the skipped ones into a list of cell
 * strings and hands that list to the Applyer. Rows for which the Applyer returns null are dropped
 * from the result.
 */
package cn.mirotix.ib_component.component.xls.imporrt;

import android.support.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

public class Importer<T> {
    private int skipRows;
    private int columCount;
    private String defaultIfEmpty;
    private String path;
    private Applyer<T> applyer;

    /**
     * Maps one row of cell strings to a result; returning null leaves that row out of the list
     * that load() returns.
     */
    public interface Applyer<T> {
        T apply(List<String> row);
    }

    private Importer() {
    }

    public Importer<T> path(String path) {
        this.path = path;
        return this;
    }

    public Importer<T> skipRows(int skipRows) {
        this.skipRows = skipRows;
        return this;
    }

    public Importer<T> columCount(int columCount) {
        this.columCount = columCount;
        return this;
    }

    public Importer<T> defaultIfEmpty(String defaultIfEmpty) {
        this.defaultIfEmpty = defaultIfEmpty;
        return this;
    }

    public Importer<T> applyer(Applyer<T> applyer) {
        this.applyer = applyer;
        return this;
    }

    public static <T> Importer<T> create() {
        return new Importer<>();
    }

    /**
     * Returns null, after printing the stack trace, when the file can't be read or parsed as a
     * workbook; otherwise it returns a list that may be empty. The finally block closes the
     * workbook on both paths.
     */
    @Nullable
    public List<T> load() {

        if (defaultIfEmpty == null) {
            defaultIfEmpty = "";
        }

        Workbook workbook = null;

        try {
            File file = new File(path);

            workbook = Workbook.getWorkbook(file);
            Sheet sheet = workbook.getSheet(0);

            int rowCount = sheet.getRows();

            // the sheet may have fewer rows than are to be skipped
            List<T> result = new ArrayList<>(Math.max(0, rowCount - skipRows));

            // One list is reused for every row and cleared before each refill, so an Applyer that
            // needs to keep a row must copy it.
            List<String> rowItems = new ArrayList<>(columCount);

            // Rows before skipRows are ignored. With skipRows 1 and 5 rows, rows 1 to 4 are read.
            // With skipRows 7, the loop never runs and an empty list comes back.
            for (int r = skipRows; r < rowCount; r++) {
                rowItems.clear();
                for (int c = 0; c < columCount; c++) {
                    Cell cell = sheet.getCell(c, r);
                    String contents = cell.getContents();
                    if (contents == null || contents.isEmpty()) {
                        contents = defaultIfEmpty;
                    }
                    rowItems.add(contents);
                }

                T t = applyer.apply(rowItems);
                if (t != null) {
                    result.add(t);
                }
            }

            rowItems.clear();

            return result;
        } catch (IOException | BiffException e) {
            e.printStackTrace();
        } finally {
            if (workbook != null) {
                workbook.close();
            }
        }

        return null;
    }
}
