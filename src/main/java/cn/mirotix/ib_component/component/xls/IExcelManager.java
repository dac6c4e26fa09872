package cn.mirotix.ib_component.component.xls;

/**
 * Excel 管理接口, 由 ExcelManager 实现
 */
public interface IExcelManager {
}
