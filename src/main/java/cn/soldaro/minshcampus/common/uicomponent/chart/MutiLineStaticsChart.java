/*
 * Multi-line chart whose measured width grows with the number of points. The longest series sets
 * the width and supplies the x-axis labels. Every series is scaled against one shared maximum and
 * drawn as segments and dots with value labels. setData triggers both a re-measure and a redraw.
 */
package cn.soldaro.minshcampus.common.uicomponent.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.soldaro.minshcampus.common.uicomponent.chart.bean.MutiLineBean;
import cn.soldaro.minshcampus.common.uicomponent.chart.bean.MutiLineItem;
import cn.soldaro.minshcampus.common.utils.ConvertSize;

import java.util.ArrayList;
import java.util.List;

/**
 * 多折线图：宽度随点数增加，每个点间隔固定
 */
public class MutiLineStaticsChart extends View {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Each item is one series with its own line and dot colour resources.
     */
    private List<MutiLineItem> dataList = new ArrayList<>();
    private TimePeriod timePeriod;
    /**
     * gap is the horizontal spacing used only for the measured width. padding is the margin on all
     * sides, and the x labels sit in the bottom margin.
     */
    private float gap, padding;

    public MutiLineStaticsChart(Context context) {
        this(context, null);
    }

    public MutiLineStaticsChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = ConvertSize.dp2px(context, 50);
        padding = ConvertSize.dp2px(context, 30);
        mPaint.setTextSize(ConvertSize.dp2px(context, 10));
        // Centred alignment makes each label's x coordinate its midpoint, so labels sit directly
        // under their points.
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStrokeWidth(ConvertSize.dp2px(context, 2));
    }

    public void setData(List<MutiLineItem> dataList, TimePeriod timePeriod) {
        this.dataList = dataList;
        this.timePeriod = timePeriod;
        // requestLayout is needed because the width depends on the point count. invalidate alone
        // would keep the old size.
        requestLayout();
        invalidate();
    }

    /**
     * 点数最多的折线
     */
    private List<MutiLineBean> longest() {
        // Starts empty, so an empty dataList yields no points. Only a strictly longer series
        // replaces the current pick, so ties keep the earlier series.
        List<MutiLineBean> longest = new ArrayList<>();
        for (MutiLineItem item : dataList) {
            if (item.getMutiLineItems().size() > longest.size()) longest = item.getMutiLineItems();
        }
        return longest;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 5 points at 50dp gap and 30dp padding measure 60 + 4×50 = 260dp. A single
        // point gives just 60dp of padding.
        int width = (int) (padding * 2 + gap * Math.max(longest().size() - 1, 0));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(ConvertSize.dp2px(getContext(), 200), heightMeasureSpec));
    }

    /**
     * 小时取时间部分，天取日期部分（以空格分开）并去掉年份，使相邻标签不重叠
     */
    private String label(String xLabel) {
        if (xLabel == null) return "";
        int space = xLabel.indexOf(' ');
        // With no space, indexOf returns -1 and substring(0) keeps the whole string.
        if (timePeriod == TimePeriod.HOUR) return xLabel.substring(space + 1);
        String day = space < 0 ? xLabel : xLabel.substring(0, space);
        // Drops everything up to the first '-', so a "yyyy-MM-dd" day becomes "MM-dd", and a
        // string with no '-' stays as it is.
        return day.substring(day.indexOf('-') + 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<MutiLineBean> longest = longest();
        if (longest.isEmpty()) return;
        // Starting at 1 keeps scale finite when all values are 0 or the data are empty, and such
        // points sit on the axis.
        float max = 1;
        for (MutiLineItem item : dataList) {
            for (MutiLineBean bean : item.getMutiLineItems()) max = Math.max(max, bean.getyValue());
        }
        // Uses the actual width rather than gap, so a wider parent spreads the points. A single
        // point gives step 0 at x = padding.
        float step = longest.size() > 1 ? (getWidth() - padding * 2) / (longest.size() - 1) : 0;
        float bottom = getHeight() - padding;
        // Maps the shared maximum to the top margin. For example, height 400 and padding 60 give
        // bottom 340; with max 20 the scale is 280/20 = 14, so the value 10 lands at y = 200.
        float scale = (bottom - padding) / max;
        mPaint.setColor(Color.GRAY);
        canvas.drawLine(0, bottom, getWidth(), bottom, mPaint);
        for (int i = 0; i < longest.size(); i++) {
            // Labels come from the longest series only. Shorter series reuse the same indices, so
            // their i-th point sits above the i-th label.
            canvas.drawText(label(longest.get(i).getxValue()), padding + i * step, bottom + padding / 2, mPaint);
        }
        float radius = ConvertSize.dp2px(getContext(), 3);
        for (MutiLineItem item : dataList) {
            List<MutiLineBean> beans = item.getMutiLineItems();
            // getColorId and getDotColor are colour resource ids resolved through Resources, not
            // ARGB values.
            mPaint.setColor(getResources().getColor(item.getColorId()));
            for (int i = 1; i < beans.size(); i++) {
                canvas.drawLine(padding + (i - 1) * step, bottom - beans.get(i - 1).getyValue() * scale,
                        padding + i * step, bottom - beans.get(i).getyValue() * scale, mPaint);
            }
            for (int i = 0; i < beans.size(); i++) {
                float y = bottom - beans.get(i).getyValue() * scale;
                // Reset for every dot because the value text below switches the paint to black.
                mPaint.setColor(getResources().getColor(item.getDotColor()));
                canvas.drawCircle(padding + i * step, y, radius, mPaint);
                mPaint.setColor(Color.BLACK);
                canvas.drawText(String.valueOf(beans.get(i).getyValue()), padding + i * step, y - radius * 2, mPaint);
            }
        }
    }

    public enum TimePeriod {
        DAY_DISTANCE, HOUR
    }
}
