/*
 * Draws a filled line chart of counts over days or hours, and shows a tooltip for the point
 * nearest a tap. setDataAndDraw stores the bean list and a flag. Each onDraw first runs
 * valueToCoordinate, which rebuilds the axis tick lists and writes pixel positions into the beans,
 * and then paints the fill, the line, the axes, the tick labels and the selection. The plot bounds
 * it uses (paddingPx, XLineWidth, YLineHeight) are set in onMeasure. compareTouchMinValue reads
 * the bean positions from the last draw, stores the nearest index and redraws.
 */
package cn.soldaro.minshcampus.common.uicomponent.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.soldaro.minshcampus.common.uicomponent.chart.bean.LineChartBean;
import cn.soldaro.minshcampus.common.utils.ConvertSize;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：曲线图表，人流图表
 * 使用方式 ：(需传递持有List<LineChartBean> 分别持有x轴坐标与y轴坐标数据的集合dataList对象),直接使用LineChartView.setDataAndDraw(dataList, flag)方法，设置数据及绘制图形。
 * 注意：xData为String类型的关于时间的显示，yData为float类型的y轴人数对应的值
 */
public class LineChartView extends View {
    /**
     * Fallback sizes in dp, used unless the parent asks for an exact size.
     */
    private static final int defaultWidth = 300;
    private static final int defaultHeight = 150;
    private Context mContext;
    private Paint mPaint;
    private List<LineChartBean> dataList = new ArrayList<>();
    /**
     * Tick positions and label text, cleared and rebuilt on every draw by valueToCoordinate.
     */
    private List<CoordinateBean> XCoordinateValues = new ArrayList<>();
    private List<CoordinateBean> YCoordinateValues = new ArrayList<>();
    /**
     * Pixel y of the X axis. The plot runs from y 0 down to this line.
     */
    private float YLineHeight;
    /**
     * Pixel x of the vertical axis, which sits at the right edge. Points start at paddingPx on the
     * left.
     */
    private float XLineWidth;
    private float paddingPx;
    /**
     * Margin in dp. onMeasure turns it into paddingPx and subtracts it from both the width and the
     * height.
     */
    private float padding = 40;
    /**
     * Index of the selected point, or -1 when nothing is selected.
     */
    private int touchMinValueIndex = -1;
    private float lineChartViewWidth;
    private float lineChartViewHeight;
    /**
     * With DATE_FLAG, points are spaced evenly by list index and the tooltip shows xData. With
     * HOUR_FLAG, points are placed by getHour on a 24-slot axis.
     */
    public static final int DATE_FLAG = 1001;  //显示天数
    public static final int HOUR_FLAG = 1002;  //显示小时
    private int flag;

    public LineChartView(Context context) {
        super(context);
        initView(context);
    }

    public LineChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LineChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);//抗锯齿
        mPaint.setTextSize(ConvertSize.dp2px(mContext, 15));
    }
    /**
     * valueToCoordinate runs before anything is painted because every step below reads the pixel
     * positions it writes into the beans.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //根据dataList数据设置矩形的x，y坐标
        valueToCoordinate();
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        //①绘制背景
        Path path = new Path();
        //设置渐变
        LinearGradient fillGradient = new LinearGradient(dataList.get(0).getxValue(),
                dataList.get(0).getyValue(), dataList.get(dataList.size() - 1).getxValue(),
                dataList.get(dataList.size() - 1).getyValue(), new int[]{
                Color.argb(0x44, 0xFC, 0xD9, 0x8C),
                Color.argb(0x33, 0xF1, 0xCE, 0xAE),
        }, null, Shader.TileMode.CLAMP);
        mPaint.setShader(fillGradient);
        mPaint.setStyle(Paint.Style.FILL);
        //移动到第一个点
        path.moveTo(dataList.get(0).getxValue(), dataList.get(0).getyValue());
        //绘制
        for (int i = 1; i < dataList.size(); i++) {
            path.lineTo(dataList.get(i).getxValue(), dataList.get(i).getyValue());
        }
        //线条结束处
        path.lineTo(dataList.get(dataList.size() - 1).getxValue(), YLineHeight);
        //回到第一点
        path.lineTo(dataList.get(0).getxValue(), YLineHeight);
        //结束路径
        path.close();
        //画渐变的区域
        canvas.drawPath(path, mPaint);
        // The same Path is reset and reused for the line and the axes.
        path.reset();

        //②绘制曲线
        path.moveTo(dataList.get(0).getxValue(), dataList.get(0).getyValue());
        //设置渐变
        LinearGradient lineGradient = new LinearGradient(dataList.get(0).getxValue(),
                dataList.get(0).getyValue(), dataList.get(dataList.size() - 1).getxValue(),
                dataList.get(dataList.size() - 1).getyValue(), new int[]{
                Color.rgb(0xFC, 0xD9, 0x8C),
                Color.rgb(0xFB, 0x5E, 0x6A)
        }, null, Shader.TileMode.CLAMP);
        mPaint.setShader(lineGradient);
        mPaint.setStrokeWidth(ConvertSize.dp2px(mContext, 2));
        mPaint.setStyle(Paint.Style.STROKE);
        //绘制
        for (int i = 1; i < dataList.size(); i++) {
            path.lineTo(dataList.get(i).getxValue(), dataList.get(i).getyValue());
        }
        //画曲线
        canvas.drawPath(path, mPaint);
        path.reset();

        //③绘制坐标系
        //移动起始点，左下方
        path.moveTo(paddingPx, YLineHeight);
        //画x轴水平线
        path.lineTo(XLineWidth, YLineHeight);
        //画y轴垂直线
        path.lineTo(XLineWidth, 0);
        // The lineGradient shader is still set here, so both axes are stroked with it at 4dp. The
        // path runs along the bottom from paddingPx to XLineWidth, then up the right edge to y 0.
        mPaint.setStrokeWidth(ConvertSize.dp2px(mContext, 4));
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, mPaint);
        path.reset();

        //④绘制区域时间小标
        mPaint.setShader(null);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(ConvertSize.dp2px(mContext, 1));
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(ConvertSize.dp2px(mContext, 8));
        // The shader is cleared first so the text uses plain colors. X labels are centered on
        // their tick by subtracting half the text width. From here on the text size is 8dp, which
        // the tooltip also uses.
        for (CoordinateBean bean : XCoordinateValues) {
            //先用白色绘制
            mPaint.setColor(Color.WHITE);
            canvas.drawText(String.format("%s", bean.getValue()), bean.getxValue() -
                    mPaint.measureText(bean.getValue()) / 2, bean.getyValue(), mPaint);
            //显示内容
            mPaint.setColor(Color.BLACK);
            canvas.drawText(String.format("%s", bean.getValue()), bean.getxValue() -
                    mPaint.measureText(bean.getValue()) / 2, bean.getyValue(), mPaint);
        }
        //⑤绘制Y轴小标
        for (CoordinateBean bean : YCoordinateValues) {
            //先用白色绘制
            mPaint.setColor(Color.WHITE);
            canvas.drawText(String.format("%s", bean.getValue()), bean.getxValue(), bean.getyValue
                    (), mPaint);
            //显示内容
            mPaint.setColor(Color.BLACK);
            canvas.drawText(String.format("%s", bean.getValue()), bean.getxValue(), bean.getyValue
                    (), mPaint);
        }
        //⑥绘制选中状态
        if (touchMinValueIndex != -1) {
            //画选中
            mPaint.setColor(Color.rgb(0xFF, 0xC7, 0x60));
            // The selected point gets a 4dp dot in the highlight color and a tooltip box placed by
            // computeRectFValue.
            canvas.drawCircle(dataList.get(touchMinValueIndex).getxValue(), dataList.get
                    (touchMinValueIndex).getyValue(), ConvertSize.dp2px(mContext, 4), mPaint);
            //画提示框矩形
            RectF rectF = computeRectFValue(dataList.get(touchMinValueIndex).getxValue(), dataList
                    .get(touchMinValueIndex).getyValue());
            mPaint.setColor(Color.rgb(0xFC, 0xD9, 0x8C));
            canvas.drawRect(rectF, mPaint);
            mPaint.setColor(Color.WHITE);
            //选中的描述
            String content = "人数:" + String.format("%.0f", dataList.get(touchMinValueIndex)
                    .getyData()) + "  时间:" + (flag == DATE_FLAG ? dataList.get(touchMinValueIndex)
                    .getxData() : String.format("%.0f", dataList.get(touchMinValueIndex).getHour
                    ()));
            // The text shows the count with no decimals. For DATE_FLAG it adds the xData string,
            // and otherwise the hour. It is centered in the box, with its baseline 13dp below the
            // box top.
            canvas.drawText(content, rectF.left + rectF.width() / 2 - (mPaint.measureText(content))
                    / 2, rectF.top + ConvertSize.dp2px(mContext, 13), mPaint);

        }
    }

    /**
     * 计算选中状态的矩形坐标
     */
    private RectF computeRectFValue(float x, float y) {
        //与选中点的间距
        float arrowHeight = ConvertSize.dp2px(mContext, 3);
        //矩形宽度的一半
        float rectWidth = ConvertSize.dp2px(mContext, 50);
        //矩形高度
        float rectHeight = ConvertSize.dp2px(mContext, 20);

        // The box is 100dp wide centered on x, 20dp tall, and ends 3dp above the point.
        float top = y - arrowHeight - rectHeight;
        float bottom = y - arrowHeight;

        // If the box would go above the view, it flips below the point. Example at density 1: a
        // point at y 10 gives top -13, so the box moves to 27 through 47.
        if (top < 0) { //小于0时，向下显示
            top = y - arrowHeight + rectHeight;
            bottom = y - arrowHeight + rectHeight * 2;
        }
        return new RectF(x - rectWidth, top, x + rectWidth, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Calls super first, then sets the measured size and the plot edges from it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // AT_MOST also takes the 300 by 150 dp default instead of the parent's limit.
        lineChartViewWidth = measureWidth(defaultWidth, widthMeasureSpec);
        lineChartViewHeight = measureHeight(defaultHeight, heightMeasureSpec);
        setMeasuredDimension((int) lineChartViewWidth, (int) lineChartViewHeight);

        // Example: a view 300dp wide at density 2 is 600px, so XLineWidth is 600 - 80 = 520 and
        // paddingPx is 80.
        XLineWidth = lineChartViewWidth - ConvertSize.dp2px(mContext, padding);
        YLineHeight = lineChartViewHeight - ConvertSize.dp2px(mContext, padding);
        paddingPx = ConvertSize.dp2px(mContext, padding);
    }

    public void setDataAndDraw(List<LineChartBean> dataList, int flag) {
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        // The selection is cleared so an old index cannot point past the end of a shorter new
        // list. Null or empty input leaves the old data and selection as they were.
        touchMinValueIndex = -1;
        this.flag = flag;
        this.dataList = dataList;
        invalidate();
    }

    /**
     * x轴与y轴坐标数据转化为绘制坐标
     */
    private void valueToCoordinate() {
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        YCoordinateValues.clear();
        XCoordinateValues.clear();
        //求天数/区域下，当前 人流量的最大值
        float yCoordinateMaxValue = 0;
        // This finds the largest yData. If it is 0 the method returns with the tick lists already
        // cleared, so no ticks are drawn and the beans keep their earlier positions.
        for (int i = 0; i < dataList.size(); i++) {
            if (i == 0) {
                yCoordinateMaxValue = dataList.get(i).getyData();
            } else if (yCoordinateMaxValue < dataList.get(i).getyData()) {
                yCoordinateMaxValue = dataList.get(i).getyData();
            }
        }
        if (yCoordinateMaxValue == 0) {
            return;
        }
        //当前的最大值
        // A top value below 1 counts as 1, so the scale still has one step of 1.
        int maxValue = Math.max(1, (int) yCoordinateMaxValue);
        // For a maximum of 347 this returns {3, 300}: loopNum 3 and valueAccuracy 100, giving
        // ticks 0, 100, 200 and 300.
        int[] scaleAndValue = getYCoordinateMaxValue(maxValue);
        if (scaleAndValue == null || scaleAndValue.length != 2) {
            return;
        }

        //循环次数
        int loopNum = scaleAndValue[0];
        //每个小刻度代表的人流量
        int valueAccuracy = scaleAndValue[1] / loopNum;

        // One extra step is added to the range so the highest point sits one step below the top.
        // With YLineHeight 447 and a maximum of 347, gap = 447 / (347 + 100) = 1, and the peak
        // lands at y 100.
        float gap = YLineHeight / (yCoordinateMaxValue + (float) valueAccuracy);

        //添加坐标到y轴
        for (int i = 0; i <= loopNum; i++) {
            CoordinateBean coordinate = new CoordinateBean();
            coordinate.setValue(String.valueOf(i * valueAccuracy));
            // Y tick labels sit just right of the right-hand axis, paddingPx / 7 past it, at the
            // pixel height of their value.
            coordinate.setxValue(XLineWidth + (paddingPx / 7));
            coordinate.setyValue(YLineHeight - (i * valueAccuracy) * gap);
            YCoordinateValues.add(coordinate);
        }

        float length = 0;
        switch (flag) {
            // Each point gets an equal slot of the axis length. With 7 or fewer points, every
            // point gets its xData as a label.
            case DATE_FLAG:  //日期
                //x轴除去两端的paddingLeft之外之后，每个区域宽度
                length = (XLineWidth - paddingPx) / dataList.size();

                // Example: 30 points give space 4, so labels show indices 0, 4 and so on up to 24.
                // Points after that have no label.
                if (dataList.size() > 7) { //超过七天，显示的是7个
                    int space = dataList.size() / 7;
                    for (int i = 0; i < 7; i++) {
                        CoordinateBean coordinate = new CoordinateBean();
                        coordinate.setyValue(YLineHeight + (paddingPx / 3));
                        coordinate.setxValue(paddingPx + (i * space) * length);
                        coordinate.setValue(dataList.get(i * space).getxData());
                        XCoordinateValues.add(coordinate);
                    }
                } else {
                    for (int i = 0; i < dataList.size(); i++) {
                        CoordinateBean coordinate = new CoordinateBean();
                        coordinate.setyValue(YLineHeight + (paddingPx / 3));
                        coordinate.setxValue(paddingPx + i * length);
                        coordinate.setValue(dataList.get(i).getxData());
                        XCoordinateValues.add(coordinate);
                    }
                }
                break;
            // The axis is split into 24 slots labeled 0 to 23, whatever the list size.
            case HOUR_FLAG: //小时
                //x轴除去两端的paddingLeft之外之后，每个区域宽度
                length = (XLineWidth - paddingPx) / 24;
                for (int i = 0; i < 24; i++) {
                    CoordinateBean coordinate = new CoordinateBean();
                    coordinate.setyValue(YLineHeight + (paddingPx / 3));
                    coordinate.setxValue(paddingPx + i * length);
                    coordinate.setValue(String.valueOf(i));
                    XCoordinateValues.add(coordinate);
                }
                break;
            // Any other flag leaves length at 0 and adds no X labels, so every point is drawn at x
            // = paddingPx.
            default:
                break;
        }
        //添加坐标到x轴
        for (int i = 0; i < dataList.size(); i++) {
            //将区域中线对准x轴小标,第一个对齐paddingLeft
            float x = 0;
            // With DATE_FLAG, x comes from the list index. Otherwise it comes from the bean's
            // hour, so an hour of 12 sits at paddingPx + 12 slots.
            if (flag == DATE_FLAG) { //区域
                x = (paddingPx + i * length);
            } else { //小时
                x = paddingPx + dataList.get(i).getHour() * length;
            }
            // These pixel positions overwrite xValue and yValue in the caller's beans, and the
            // drawing and touch code read them from there.
            float y = YLineHeight - dataList.get(i).getyData() * gap;
            dataList.get(i).setxValue(x);
            dataList.get(i).setyValue(y);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            // Only the press is handled. Whether later events of the gesture still arrive depends
            // on what the base View returns.
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                compareTouchMinValue(x);
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 点击时，记录最接近x坐标轴的坐标点,画圆圈和提示框
     */
    private void compareTouchMinValue(float x) {
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        //先取第一个的间距
        float minDistance = Math.abs(x - dataList.get(0).getxValue());
        // The strict comparison keeps the earlier point on a tie: with points at 100 and 140 and a
        // touch at 120, index 0 is selected.
        int minIndex = 0;
        //取最小值
        for (int i = 1; i < dataList.size(); i++) {
            //如果minDistance更大
            if (minDistance > Math.abs(x - dataList.get(i).getxValue())) {
                minDistance = Math.abs(x - dataList.get(i).getxValue());
                minIndex = i;
            }
        }
        touchMinValueIndex = minIndex;
        invalidate();
    }

    /**
     * maxValue is cut down to its leading digit while scale tracks the power of ten: 347 becomes
     * 34, then 3, with scale 100, giving {3, 300}. The first value is the tick count, the second
     * is the top tick, and the step is their quotient.
     */
    private int[] getYCoordinateMaxValue(int maxValue) {
        //10的倍数，最大放大倍数
        int scale = 1;

        //取最高位数字及其数量级
        while (maxValue / 10 > 0) {
            maxValue = maxValue / 10;
            scale = scale * 10;
        }

        int yMaxValue = scale * maxValue; //整数倍的小标Max值
        return new int[]{maxValue, yMaxValue}; //两个值的容器：循环次数，Y轴最大刻度值
    }


    /**
     * Holds the pixel position and label text of one axis tick.
     */
    static class CoordinateBean {
        //x坐标
        private float xValue;

        public float getxValue() {
            return xValue;
        }

        public void setxValue(float xValue) {
            this.xValue = xValue;
        }

        //y坐标
        private float yValue;

        public float getyValue() {
            return yValue;
        }

        public void setyValue(float yValue) {
            this.yValue = yValue;
        }

        //坐标轴上的值
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public CoordinateBean(float xValue, float yValue, String value) {
            this.xValue = xValue;
            this.yValue = yValue;
            this.value = value;
        }

        public CoordinateBean() {
        }
    }

    /**
     * 设置宽的显示，与XML中宽的尺寸对应
     */
    private int measureWidth(int defaultSize, int measureSpec) {
        // defaultSize is in dp. Only EXACTLY uses the spec size, so the default is used in every
        // other mode.
        int result = ConvertSize.dp2px(mContext, defaultSize);
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED://如果没有指定大小，就设置为默认大小
            case MeasureSpec.AT_MOST://最大取值模式下也使用默认大小
                result = ConvertSize.dp2px(mContext, defaultSize);
                break;
            case MeasureSpec.EXACTLY://如果是固定的大小，就不该改变
                result = specSize;
                break;
            default:
                result = ConvertSize.dp2px(mContext, defaultSize);
        }
        return result;
    }

    /**
     * Same rule as measureWidth, applied to the height.
     */
    private int measureHeight(int defaultSize, int measureSpec) {
        int result = ConvertSize.dp2px(mContext, defaultSize);
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED://如果没有指定大小，就设置为默认大小
            case MeasureSpec.AT_MOST://最大取值模式下也使用默认大小
                result = ConvertSize.dp2px(mContext, defaultSize);
                break;
            case MeasureSpec.EXACTLY://如果是固定的大小，就不该改变
                result = specSize;
                break;
            default:
                result = ConvertSize.dp2px(mContext, defaultSize);
        }
        return result;
    }
}
