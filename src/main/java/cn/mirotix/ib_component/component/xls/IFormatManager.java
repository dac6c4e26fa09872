/*
 * Describes a chainable way to build a jxl cell format from font, size, colour, alignment and
 * background settings; getCellFormat yields the WritableCellFormat that the ExcelManager fill
 * methods take as their format argument.
 */
package cn.mirotix.ib_component.component.xls;

import jxl.format.Alignment;
import jxl.format.Colour;
import jxl.format.VerticalAlignment;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WriteException;

public interface IFormatManager {
    IFormatManager createCellFont(WritableFont.FontName fontName) throws WriteException;

    IFormatManager setFontSize(int size) throws WriteException;

    IFormatManager setFontColor(Colour color) throws WriteException;

    IFormatManager createHyperLinkFont() throws WriteException;

    IFormatManager setAlignment(Alignment hAlign, VerticalAlignment vAlign) throws WriteException;

    IFormatManager setBackgroundColor(Colour color) throws WriteException;

    WritableCellFormat getCellFormat();
}
