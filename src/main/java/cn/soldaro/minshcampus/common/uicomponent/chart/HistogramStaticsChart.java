/*
 * Draws a bar chart on a custom view. setData stores a list of BaseChartBean values and asks for a
 * redraw. onDraw then turns each bean's x and y values into pixel positions, using the plot
 * rectangle and gap sizes inherited from the base coordinate class. It paints the axes, the Y-axis
 * numbers, one colored bar per bean with its value above it, and a label under each bar turned 45
 * degrees. onMeasure passes the view size to the base class's initCoordinateRect, and drawing
 * reads the inherited fields that are set up there.
 */
package cn.soldaro.minshcampus.common.uicomponent.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import cn.soldaro.minshcampus.common.uicomponent.chart.bean.BaseChartBean;
import cn.soldaro.minshcampus.common.utils.ConvertSize;

import java.util.List;

/**
 * 柱状图，可以自己定颜色
 */
public class HistogramStaticsChart extends BaseCoordinate {
	/**
	 * Context
	 */
	private Context mContext;
	
	private Paint mPaint = new Paint();
	
	/**
	 * 条形区域的长度
	 */
	private float rectLength;
	
	/**
	 * 柱状图要显示的数据
	 */
	private List<BaseChartBean> dataList;
	
	public HistogramStaticsChart(Context context) {
		super(context);
		mContext = context;
	}
	
	public HistogramStaticsChart(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	public HistogramStaticsChart(Context context, @Nullable AttributeSet attrs, int
			defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
	}
	
	/**
	 * 初始化画笔
	 */
	private void initPaint() {
		// Resets the shared paint on every draw, because the previous draw left it at 11dp text.
		// rectLength is half a bar's width, so each bar is 20dp wide.
		mPaint.setColor(Color.BLACK);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(ConvertSize.dp2px(mContext, 13));
		mPaint.setAntiAlias(true);
		rectLength = ConvertSize.dp2px(mContext, 10);
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (dataList == null || dataList.size() == 0) {
			return;
		}
		
		/** 计算坐标点 */
		super.calculateCoordinateValue(this.dataList);
		
		if (this.dataList != null) {
			for (int i = 0; i < this.dataList.size(); i++) {
				// Example: with the plot left edge at 40px, an xValue of 2 and an xCoordinateGap
				// of 30, the bar centre is 40 + 2 * 30 = 100px. y is subtracted from the plot
				// bottom because canvas y grows downward.
				this.dataList.get(i).setXCoordinate(coordinateRealRectF.left + this.dataList.get(i) //
						.getXValue() * xCoordinateGap);
				this.dataList.get(i).setYCoordinate(coordinateRealRectF.bottom - this.dataList.get(i) //
						.getYValue() * yCoordinateGap);
			}
		}
		
		
		/** 画坐标轴 **/
		initPaint();
		//画Y轴
		canvas.drawLine(coordinateRealRectF.left, coordinateRealRectF.top, coordinateRealRectF.left,
				coordinateRealRectF.bottom, mPaint);
		//画X轴
		canvas.drawLine(coordinateRealRectF.left, coordinateRealRectF.bottom,
				coordinateRealRectF.right, coordinateRealRectF.bottom, mPaint);
		// Each Y tick number is drawn at x = 0, at the y held by the base class's tick point list,
		// truncated to an int.
		for (BaseChartBean value : yCoordinatePointList) {
			//Y轴数字
			canvas.drawText(String.valueOf(((int) value.getYValue())), 0, value.getYCoordinate(),
					mPaint);
		}
		// 画条形区域及值
		mPaint.setTextSize(ConvertSize.dp2px(mContext, 9));
		for (BaseChartBean value : this.dataList) {
			// getColor is taken as a color resource id and resolved through the resources, not
			// used as a raw ARGB value.
			mPaint.setColor(getResources().getColor(value.getColor()));
			canvas.drawRect(value.getXCoordinate() - rectLength, value.getYCoordinate(),
					value.getXCoordinate() + rectLength, coordinateRealRectF.bottom, mPaint);
			// 画条形图上方的值
			mPaint.setColor(Color.BLACK);
			// 当Y轴的值大于0，就显示出来
			if (value.getYValue() > 0) {
				// The value text starts at the bar's left edge and sits 3px above the bar top.
				// Zero and negative values get no text.
				canvas.drawText(String.valueOf(((int) value.getYValue())), value
								.getXCoordinate() - rectLength, value.getYCoordinate() - 3,
						mPaint);
			}
		}
		
		// 画条形下方的描述
		mPaint.setColor(Color.BLACK);
		mPaint.setTextSize(ConvertSize.dp2px(mContext, 11f));
		//旋转
		for (BaseChartBean value : this.dataList) {
			// Bounds are measured at 11dp so the rotation pivot sits half a label width left of
			// the bar centre and 1.5 label heights below the axis. After rotating, labels of up to
			// 2 characters move 10dp down, 3 characters move 5dp left and 15dp down, and longer
			// ones move 10dp left and 20dp down.
			Rect rect = new Rect();
			mPaint.getTextBounds(value.getDesc(), 0, value.getDesc().length(), rect);
			// 保存之前的画布
			canvas.save();
			//旋转，x轴方向左移rect.width() / 2
			canvas.rotate(-45, (value.getXCoordinate() - rect.width() / 2), coordinateRealRectF
					.bottom + (rect.height() * 1.5f));
			//位置调节
			if (value.getDesc().length() <= 2) {
				//适配“语文”这样两个长度的内容.
				canvas.translate(0, ConvertSize.dp2px(mContext, 10));
			} else if (value.getDesc().length() <= 3) {
				//适配三个长度的内容
				canvas.translate(-ConvertSize.dp2px(mContext, 5), ConvertSize.dp2px(mContext, 15));
			} else {
				//更长的内容
				canvas.translate(-ConvertSize.dp2px(mContext, 10), ConvertSize.dp2px(mContext, 20));
			}
			// The text is drawn at the pivot point, so the rotation and shift above set its final
			// place. save and restore keep each label's rotation from adding up onto the next.
			canvas.drawText(value.getDesc(), (value.getXCoordinate() - rect.width() / 2),
					coordinateRealRectF.bottom + (rect.height() * 1.5f), mPaint);
			//恢复画布
			canvas.restore();
			
		}
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 设置宽高
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The spec size is used whatever the measure mode, so wrap_content also gets the parent's
		// full available size. The 40dp and 10dp values are handed to the base class as they are.
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		// 计算坐标系及坐标系的矩形
		super.initCoordinateRect(width, height, ConvertSize.dp2px(mContext, 40), ConvertSize
				.dp2px(mContext, 10));
		setMeasuredDimension(width, height);
		
	}
	
	/**
	 * 设置数据并重绘
	 */
	public void setData(List<BaseChartBean> dataList) {
		// Null or empty input is ignored, so the previous list stays on screen. The list is kept
		// by reference, and onDraw writes pixel coordinates back into its beans.
		if (dataList == null || dataList.size() == 0) {
			return;
		}
		this.dataList = dataList;
		invalidate();
	}
	
	
}
