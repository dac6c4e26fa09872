/*
 * Binds one place row of the expandable device list. It shows the place name and sets the arrow to
 * match the row's expand flag. On a tap it asks the ExpandItemOnClickListener to add or remove the
 * device rows, then flips the flag and animates the arrow.
 */
package cn.soldaro.minshcampus.manage.adpater;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.interfaces.ExpandItemOnClickListener;
import cn.soldaro.minshcampus.manage.entity.PlaceDevice;

public class ParentViewHolder extends BaseViewHolder {

    private View view;

    public ParentViewHolder(View view) {
        super(view);
        this.view = view;
    }

    public void bindView(final PlaceDevice placeDevice, final int position, final ExpandItemOnClickListener expandListener) {
        TextView tv_location = view.findViewById(R.id.tv_location);
        ImageView img_arrow = view.findViewById(R.id.img_arrow);
        LinearLayout ll_container = view.findViewById(R.id.ll_container);

        // Holders are reused, so every bind sets the arrow angle from the flag: 90 degrees when
        // expanded and 0 when collapsed.
        if (placeDevice.isExpand()) {
            img_arrow.setRotation(90);
        } else {
            img_arrow.setRotation(0);
        }

        ll_container.setOnClickListener(v -> {
            // Without a listener a tap does nothing. The listener changes the rows first, and the
            // flag is then flipped so later binds draw the arrow at its new angle.
            if (expandListener != null) {
                //执行动画
                if (placeDevice.isExpand()) {
                    //折叠
                    expandListener.onHide(placeDevice);
                    placeDevice.setExpand(false);
                    rotationExpandIcon(img_arrow, 90, 0);
                } else {
                    //展开
                    expandListener.onExpand(placeDevice);
                    placeDevice.setExpand(true);
                    rotationExpandIcon(img_arrow, 0, 90);
                }
            }
        });

        // The name is set only when a place is attached; otherwise the text keeps what it showed
        // before.
        if (placeDevice.getPlace() != null) {
            tv_location.setText(placeDevice.getPlace().getPlace());
        }
    }

    /**
     * 展开箭头动画
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void rotationExpandIcon(final View view, float from, float to) {
        // On systems below API 11 the arrow is not animated and keeps its previous angle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
            valueAnimator.setDuration(500);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    view.setRotation((Float) valueAnimator.getAnimatedValue());
                }
            });
            valueAnimator.start();
        }
    }

}
