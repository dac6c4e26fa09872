/*
 * Draws a ring-like pie chart whose slices step inward, topped by a white centre disc and an
 * optional centred label. setDataAndDraw totals the items' data and sorts the caller's list by
 * data, largest first. It writes each non-zero item's share and sweep angle into that item, keeps
 * the list and calls invalidate. onDraw then paints the slices clockwise from angle 0, each in an
 * oval inset further than the previous one. onMeasure forces a square size, which the oval and the
 * centred disc depend on. The listener receives the list after every draw.
 */
package cn.soldaro.minshcampus.common.uicomponent.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.uicomponent.chart.bean.ScrewViewBean;
import cn.soldaro.minshcampus.common.utils.ConvertSize;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScrewView extends View {

    /**
     * Stays null until setDataAndDraw gets a non-empty list, so onDraw draws nothing before then.
     */
    private List<ScrewViewBean> dataList;
    private Paint mPaint;
    private OnDataChangeListener mListener;
    /**
     * Both sizes hold the square side chosen in onMeasure, in pixels, and onDraw uses them for the
     * oval, centre and inset.
     */
    private int screwViewWidth;
    private int screwViewHeight;
    /**
     * Fallback sizes in dp, used unless the parent gives an exact size.
     */
    private int defaultWidth = 200;
    private int defaultHeight = 200;

    /**
     * Filled only by the constructors that take attributes, from index 0 of the ScrewView
     * styleable; the one-argument constructor leaves it null, so no label is drawn.
     */
    private String centerText;
    private Context mContext;

    public interface OnDataChangeListener {
        void onDataChange(List<ScrewViewBean> list);
    }

    public ScrewView(Context context) {
        super(context);
        initView(context);
    }

    public ScrewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ScrewView);
        centerText = typedArray.getString(0);

        typedArray.recycle();
    }

    public ScrewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ScrewView);
        centerText = typedArray.getString(0);

        typedArray.recycle();
    }

    private void initView(Context context) {
        this.mContext = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Each bean's colorId is passed to getResources().getColor, so it must be a colour
        // resource id.
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        int centerX = screwViewWidth / 2;
        int centerY = screwViewHeight / 2;
        RectF oval = new RectF(0, 0, screwViewWidth, screwViewHeight);
        // Integer division comes before the float conversion: a 390 px view gives an inset of 19,
        // not 19.5.
        float inset = screwViewWidth / 20;
        float startAngle = 0;

        for (int i = 0; i < dataList.size(); i++) {

            // Items with zero data never get an angle from setDataAndDraw, so a fresh bean keeps 0
            // and is skipped here, leaving no empty wedge and no shrink step.
            if (dataList.get(i).getAngle() <= 0) {
                continue;
            }
            canvas.save();
            mPaint.setColor(getResources().getColor(dataList.get(i).getColorId()));
            canvas.drawArc(oval, startAngle, dataList.get(i).getAngle(), true, mPaint);
            startAngle += dataList.get(i).getAngle();

            // Each drawn slice shrinks the oval by the inset on every side, so with a 400 px view
            // the second slice spans 20 to 380 and the third 40 to 360.
            oval.top += inset;
            oval.left += inset;
            oval.right -= inset;
            oval.bottom -= inset;
            canvas.restore();
        }

        mPaint.setColor(Color.WHITE);
        canvas.save();
        // The disc has a radius of one sixth of the side and covers the pie's centre, which gives
        // the ring look.
        canvas.drawCircle(screwViewWidth / 2, screwViewHeight / 2, screwViewWidth / 6, mPaint);
        canvas.restore();

        if (!TextUtils.isEmpty(centerText)) {
            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(ConvertSize.dp2px(mContext, 15));
            float textLength = mPaint.measureText(centerText);
            // The x offset centres the text horizontally; the fixed 10 px added to y moves the
            // baseline down so the text sits roughly at the middle.
            canvas.drawText(centerText, centerX - textLength / 2, centerY + 10, mPaint);
        }

        // The listener runs on every draw, not only when the data changes.
        if (mListener != null) {
            mListener.onDataChange(dataList);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        screwViewWidth = measureWidth(defaultWidth, widthMeasureSpec);
        screwViewHeight = measureHeight(defaultHeight, heightMeasureSpec);

        // Both sides take the smaller measured value, so the pie stays circular.
        if (screwViewWidth > screwViewHeight) {
            screwViewWidth = screwViewHeight;
        } else {
            screwViewHeight = screwViewWidth;
        }
        setMeasuredDimension(screwViewWidth, screwViewHeight);
    }

    public void setDataAndDraw(List<ScrewViewBean> dataSource) {
        if (dataSource == null || dataSource.size() == 0) {
            return;
        }
        float totals = 0;
        float radioSum = 0;
        float angleSum = 0;

        for (int i = 0; i < dataSource.size(); i++) {
            totals += dataSource.get(i).getData();
        }

        // The sort runs on the caller's own list in place. Putting the largest values first moves
        // zero items to the end when no data is negative, which the last-item test below depends
        // on.
        Collections.sort(dataSource, new Comparator<ScrewViewBean>() {
            @Override
            public int compare(ScrewViewBean o1, ScrewViewBean o2) {
                return Float.compare(o2.getData(), o1.getData());
            }
        });

        for (int i = 0; i < dataSource.size(); i++) {
            if (dataSource.get(i).getData() != 0) {
                // the last item takes the remainder so the shares add up to the whole circle
                float rawRatio;
                float angle;
                // The last non-zero item gets 1 minus the rounded shares and 360 minus the earlier
                // angles, so the sweeps total 360 even after rounding.
                if (i == dataSource.size() - 1 || dataSource.get(i + 1).getData() == 0) {
                    rawRatio = 1 - radioSum;
                    angle = 360 - angleSum;
                } else {
                    // Shares are rounded to three decimals. For data 1, 1, 1 the first two get
                    // 0.333 and 119.88 degrees, and the last gets 0.334 and 120.24 degrees.
                    rawRatio = (float) (Math.round(dataSource.get(i).getData() / totals * 1000)) / 1000;
                    angle = rawRatio * 360;
                    radioSum += rawRatio;
                    angleSum += angle;
                }
                // The share and the angle are written into the beans themselves, so the caller's
                // objects carry the results.
                dataSource.get(i).setRadio(rawRatio);
                dataSource.get(i).setAngle(angle);
            }
        }
        dataList = dataSource;
        invalidate();
    }

    private int measureWidth(int defaultWidth, int measureSpec) {

        int mode = MeasureSpec.getMode(measureSpec);
        int value = MeasureSpec.getSize(measureSpec);
        int result = 0;
        // EXACTLY uses the parent's size. AT_MOST and UNSPECIFIED both fall back to the default dp
        // value, so the view ignores an upper bound from the parent.
        switch (mode) {
            case MeasureSpec.EXACTLY:
                // 明确指定了
                result = value;
                break;
            case MeasureSpec.AT_MOST:
                // 布局中wrap_content
                result = ConvertSize.dp2px(mContext, defaultWidth);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                result = ConvertSize.dp2px(mContext, defaultWidth);
                break;
        }

        return result;
    }

    /**
     * Mirrors measureWidth for the height spec.
     */
    private int measureHeight(int defaultHeight, int measureSpec) {

        int mode = MeasureSpec.getMode(measureSpec);
        int value = MeasureSpec.getSize(measureSpec);
        int result = 0;

        switch (mode) {
            case MeasureSpec.EXACTLY:
                // 明确指定了
                result = value;
                break;
            case MeasureSpec.AT_MOST:
                // 布局中wrap_content
                result = ConvertSize.dp2px(mContext, defaultHeight);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                result = ConvertSize.dp2px(mContext, defaultHeight);
                break;
        }
        return result;
    }

    public void setOnDataChangeListener(OnDataChangeListener listener) {
        this.mListener = listener;
    }
}
