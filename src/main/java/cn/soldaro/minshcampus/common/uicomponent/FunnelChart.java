/*
 * Custom view that draws a fixed three-stage funnel: a wide top trapezoid, a narrower middle
 * trapezoid and a bottom triangle. Grey shadowed lines run along the lower edges of the first two
 * stages, and fixed white counts and percentages are drawn over them. onMeasure stores the size in
 * width and height, and onDraw reads these to place every vertex. One shared Paint is set up in
 * initView, then onDraw changes its colour, shadow and text size in turn.
 */
package cn.soldaro.minshcampus.common.uicomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cn.soldaro.minshcampus.R;

/**
 * @desc 自定义漏斗图控件
 */

public class FunnelChart extends View {

    private int width;
    private int height;
    private Paint paint;


    public FunnelChart(Context context) {
        super(context);
        initView(context);
    }

    public FunnelChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FunnelChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.statusBar));
    }

    /**
     * Picks a size from a measure spec: UNSPECIFIED falls back to defaultSize, while AT_MOST and
     * EXACTLY both take the spec size, so an AT_MOST limit of 720 px yields 720 and wrap_content
     * fills the space on offer.
     */
    private int getMySize(int defaultSize, int measureSpec) {
        int mySize = defaultSize;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.UNSPECIFIED: {
                mySize = defaultSize;
                break;
            }
            case MeasureSpec.AT_MOST: {
                mySize = size;
                break;
            }
            case MeasureSpec.EXACTLY: {
                mySize = size;
                break;
            }
        }
        return mySize;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMySize(100, widthMeasureSpec);
        height = getMySize(100, widthMeasureSpec);
        setMeasuredDimension(width,height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();

        //绘画第一部分（顶部梯形）
        int firstRectHeight = height/3;
        // In a 600 × 600 view, the top stage spans the full width at y 0 and narrows to x 120 to
        // 480 at y 200, one fifth in from each side.
        int firstRectTopRightX = width - width/5;
        int firstRectTopLeftX = width/5;
        path.moveTo(0, 0);
        path.lineTo(width,0);
        path.lineTo(firstRectTopRightX, firstRectHeight);
        path.lineTo(firstRectTopLeftX,firstRectHeight);
        path.close();
        canvas.drawPath(path,paint);


        //绘画第二部分
        paint.setColor(getResources().getColor(R.color.statusBar));
        // Each lower stage starts 10 px above the previous stage's bottom and 10 px wider on each
        // side, so neighbouring stages overlap. At 600 × 600 the middle stage runs from x 110 to
        // 490 at y 190, then steps in by 76 px (a fifth of its 380 px top) to x 186 to 414 at y
        // 400.
        int  separateWidth = 10;
        int secondRectTopLeftX = (firstRectTopLeftX - separateWidth);
        int secondRectTopRightX = (firstRectTopRightX + separateWidth);
        int secondRectHeight = ((secondRectTopRightX - secondRectTopLeftX)/5);
        path.moveTo(secondRectTopLeftX,firstRectHeight - separateWidth);
        path.lineTo(secondRectTopRightX,firstRectHeight - separateWidth);
        path.lineTo(secondRectTopRightX - secondRectHeight,firstRectHeight * 2);
        path.lineTo(secondRectTopLeftX + secondRectHeight, firstRectHeight * 2);
        path.close();
        canvas.drawPath(path,paint);


        //绘画第三部分
        int thirdRectTopLeftX = (secondRectTopLeftX + secondRectHeight - separateWidth);
        int thirdRectTopRightX = (secondRectTopRightX - secondRectHeight + separateWidth);
        // The bottom stage is a triangle whose apex lies at the middle of its top edge, half its
        // width in from the left. At 600 × 600 its top runs from x 176 to 424 at y 390, and the
        // apex sits at (300, 600).
        int thirdRectHeight = (thirdRectTopRightX - thirdRectTopLeftX)/2;
        path.moveTo(thirdRectTopLeftX,firstRectHeight * 2 - separateWidth);
        path.lineTo(thirdRectTopRightX,firstRectHeight *2 - separateWidth);
        path.lineTo(thirdRectTopLeftX + thirdRectHeight,firstRectHeight * 3);
        path.close();
        canvas.drawPath(path,paint);


        paint.setColor(Color.GRAY);
        // The shadow, with blur 15 and an offset of 10 px right and down, is applied only to the
        // two separator lines and is cleared before the labels are drawn.
        paint.setShadowLayer(15,10,10,Color.GRAY);
        canvas.drawLine(firstRectTopRightX,firstRectHeight,firstRectTopLeftX,firstRectHeight,paint);
        canvas.drawLine(secondRectTopRightX - secondRectHeight,firstRectHeight * 2,secondRectTopLeftX + secondRectHeight, firstRectHeight * 2,paint);
        paint.clearShadowLayer();


        Rect mBackRect = new Rect();
        String text = "2351人路过店铺";
        paint.setTextSize(30);
        // The text bounds give the label's pixel width. That width is subtracted from the stage
        // width and the rest is halved to centre the label, then a fixed offset is added.
        paint.getTextBounds(text, 0, text.length(), mBackRect);
        int offsetLeft = firstRectTopRightX - firstRectTopLeftX;
        int firstXOffset = (offsetLeft - mBackRect.width())/2;
        paint.setColor(Color.WHITE);
        canvas.drawText(text, (firstXOffset + 50), firstRectHeight / 3, paint);
        canvas.drawText("100%",(firstXOffset + 100),(firstRectHeight/3 + 40),paint);

        paint.getTextBounds("1123人进入店铺",0,"1123人进入店铺".length(),mBackRect);
        // The middle label is centred across the middle stage's bottom width, which is its top
        // width less twice the inset (76 px each side in the example).
        int secondOffset = secondRectTopRightX - secondRectHeight - secondRectHeight - secondRectTopLeftX - mBackRect.width();
        int secondXOffset = secondOffset/2;
        canvas.drawText("1123人进入店铺",(secondXOffset + 200), firstRectHeight + 80,paint);
        canvas.drawText("48%",(secondXOffset + 280),(firstRectHeight + 120), paint);

        paint.getTextBounds("865人消费",0,"865人消费".length(),mBackRect);
        int thirdXOffset = (thirdRectTopRightX - thirdRectTopLeftX - mBackRect.width())/2;
        canvas.drawText("865人消费",(thirdXOffset + 150 + 25),(firstRectHeight * 2 + 40),paint);
        canvas.drawText("78%",(thirdXOffset + 150 + 60),firstRectHeight * 2 + 80,paint);
    }
}
