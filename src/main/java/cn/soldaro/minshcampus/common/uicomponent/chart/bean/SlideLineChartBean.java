package cn.soldaro.minshcampus.common.uicomponent.chart.bean;

/**
 * SlideLineItem 的点
 */
public class SlideLineChartBean {
}
