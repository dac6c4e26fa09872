/*
 * Exports a list of records to an .xls file in two passes through the shared ExcelManager. The
 * first pass creates the file with one empty sheet and writes it. The second reopens that file,
 * applies column widths, writes the header cells, then writes one row per record using the cells
 * the Converter returns, and writes the file again. Builder collects these settings, and export
 * reports the outcome as a result code instead of throwing.
 */
package cn.mirotix.ib_component.component.xls.export;

import android.support.v4.util.SparseArrayCompat;
import android.util.SparseIntArray;

import cn.mirotix.ib_component.component.xls.ExcelManager;

import java.io.File;
import java.util.List;

import jxl.write.WritableCellFormat;

public class Exporter<E> {
    public static final int RESULT_NO_VALUE = 0;
    /**
     * export returns this for any Throwable and RESULT_EXPORT_SUCCESS otherwise.
     */
    public static final int RESULT_EXPORT_FAILED = -1;
    public static final int RESULT_EXPORT_SUCCESS = 1;
    private List<E> dataSource;
    private Converter<E> converter;

    private int startRows;
    private String dir;
    private String excelName;
    private String sheetName;
    private SparseArrayCompat<Filler> fillers;
    private SparseIntArray columnWidths;

    private Exporter(Builder<E> builder) {
        startRows = builder.startRows;
        dir = builder.dir;
        excelName = builder.excelName;
        sheetName = builder.sheetName;
        dataSource = builder.dataSource;
        converter = builder.converter;
        fillers = builder.fillers;
        columnWidths = builder.columnWidths;
    }

    public int export() {
        try {
            String name = excelName == null ? "records.xls" : excelName;
            // The first pass gives the file an existing sheet on disk, which openExcel needs to
            // read it back.
            ExcelManager.getInstance()
                    .createExcel(dir, name)
                    .createSheet(sheetName == null ? "info" : sheetName)
                    .close();

            // The path is joined the same way createExcel's File(dir, name) resolves it, so the
            // file just written is the one reopened.
            ExcelManager manager = ExcelManager.getInstance()
                    .openExcel(new File(dir + File.separator + name))
                    .openSheet(0);

            // SparseIntArray keeps its keys sorted, so widths are applied in ascending column
            // order.
            for (int i = 0; i < columnWidths.size(); i++) {
                manager.setColumnWidth(columnWidths.keyAt(i), columnWidths.valueAt(i));
            }
            // Header cells are applied before the data rows; since fillers are keyed by cell, each
            // cell gets at most one header value.
            for (int i = 0; i < fillers.size(); i++) {
                Filler filler = fillers.valueAt(i);
                manager.fillContent(filler.col, filler.row, filler.content, filler.format);
            }

            // With startRows 2 and three records, rows 2, 3 and 4 are filled (zero-based,
            // spreadsheet rows 3 to 5).
            int rows = startRows + dataSource.size();
            for (int row = startRows; row < rows; row++) {
                E e = dataSource.get(row - startRows);
                List<Content> contents = converter.maptToColum(e);
                // A null or empty list leaves that row blank, but the row still counts, so later
                // records keep their positions.
                if (contents == null || contents.isEmpty()) continue;
                for (int col = 0; col < contents.size(); col++) {
                    Content content = contents.get(col);
                    // Without rPath the value is plain text; with it the value becomes the shown
                    // text of a relative HYPERLINK formula.
                    if (content.rPath == null) {
                        manager.fillContent(col, row, content.value, content.format);
                    } else {
                        manager.fillRelativeHyperlink(col, row, content.rPath, content.value, content.format);
                    }
                }
            }

            manager.close();
        } catch (Throwable t) {
            t.printStackTrace();
            return RESULT_EXPORT_FAILED;
        }
        return RESULT_EXPORT_SUCCESS;
    }

    /**
     * xls 每行最多 256 列, 所以每个单元格的 key 唯一.
     */
    private static int getKey(int col, int row) {
        // Column 3 of row 2 gives 2 * 256 + 3 = 515.
        return row * 256 + col;
    }

    public interface Converter<E> {
        /**
         * Returns the cells of one record in column order, the first going to column 0.
         */
        List<Content> maptToColum(E e) throws Throwable;
    }

    public static final class Builder<E> {
        private int startRows;

        private String dir;
        private String excelName;
        private String sheetName;

        private List<E> dataSource;
        private SparseArrayCompat<Filler> fillers = new SparseArrayCompat<>();

        private Converter<E> converter;

        /**
         * 从第几行开始填写.
         *
         * @param startRows 起始行，包含整个表头内容，从不为0开始
         */
        public Builder<E> startRows(int startRows) {
            this.startRows = startRows;
            return this;
        }

        public Builder<E> dir(String dir) {
            this.dir = dir;
            return this;
        }

        public Builder<E> excelName(String name) {
            this.excelName = name;
            return this;
        }

        public Builder<E> sheetName(String name) {
            this.sheetName = name;
            return this;
        }

        public Builder<E> dataSource(List<E> dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        /**
         * A second width for the same column replaces the first.
         */
        private SparseIntArray columnWidths = new SparseIntArray();

        public Builder<E> setColumnWidth(int column, int width) {
            columnWidths.put(column, width);
            return this;
        }

        public Builder<E> fill(Converter<E> converter) {
            this.converter = converter;
            return this;
        }

        /**
         * 填写表头，不通过#fill(Converter)方法
         */
        public Builder<E> fillContent(int column, int row, String content, WritableCellFormat format) {
            // Filling the same cell twice keeps only the last content and format.
            int key = getKey(column, row);
            fillers.put(key, new Filler(column, row, content, format));
            return this;
        }

        public Exporter<E> build() {
            return new Exporter<>(this);
        }
    }

    /**
     * A header cell at a fixed position, written before the data rows.
     */
    public static final class Filler {
        public int col;
        public int row;
        public String content;
        public WritableCellFormat format;

        public Filler() {
        }

        public Filler(int col, int row, String content, WritableCellFormat format) {
            this.col = col;
            this.row = row;
            this.content = content;
            this.format = format;
        }
    }

    /**
     * One data cell; setting rPath turns it into a relative hyperlink showing value.
     */
    public static final class Content {
        public String value;
        public WritableCellFormat format;
        public String rPath;

        public Content() {
        }

        public Content(String value, WritableCellFormat format) {
            this.value = value;
            this.format = format;
        }

        public Content(String value, WritableCellFormat format, String rPath) {
            this.value = value;
            this.format = format;
            this.rPath = rPath;
        }
    }
}
