/*
 * Builds the row view for a Building node in a tree view and animates the row's arrow when the
 * node is tapped. createNodeView inflates the row, fills in the name and street address, indents
 * the row by level and sets a click listener on the node. That listener calls rotationExpandIcon
 * to turn the arrow between 0 and 90 degrees, while a node without children only shows a short
 * toast.
 */
package cn.soldaro.minshcampus.manage.adpater;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.soldaro.minshcampus.SoldaroApplication;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.utils.ConvertSize;
import cn.soldaro.minshcampus.common.utils.SystemUtils;
import cn.soldaro.minshcampus.manage.entity.Building;

import com.unnamed.b.atv.model.TreeNode;

public class BuildingTreeHold extends TreeNode.BaseNodeViewHolder<Building> {

    public BuildingTreeHold(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, Building value) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_tree_layout, null, false);
        // Base horizontal padding of 10dp on each side; level 2 and 3 rows replace it below.
        int padding = ConvertSize.dp2px(SoldaroApplication.getmInstance(), 10);
        convertView.setPadding(padding, 0, padding, 0);

        TextView tvStoreName = convertView.findViewById(R.id.tv_store_name);
        TextView tvAddress = convertView.findViewById(R.id.tv_address);
        tvStoreName.setText(SystemUtils.constraintStr(value.getName(), 13, ""));
        if (!TextUtils.isEmpty(value.getStreetAddress())) {
            tvAddress.setText(SystemUtils.constraintStr(value.getStreetAddress(), 12, ""));
        } else {
            // With no street address the second line is taken out of the layout instead of showing
            // empty text.
            tvAddress.setVisibility(View.GONE);
        }

        // 控制缩进
        if (value.getLevel() == 2) {
            int paddingLeft = ConvertSize.dp2px(SoldaroApplication.getmInstance(), 20);
            // The freshly inflated view has not been laid out, so getLeft() and getRight() are 0
            // here. A level 2 row ends up with 20dp left and 10dp right padding, and a level 3 row
            // with 40dp left; other levels keep 10dp on both sides.
            convertView.setPadding(convertView.getLeft() + paddingLeft, 0, convertView.getRight() + padding, 0);
        } else if (value.getLevel() == 3) {
            int paddingLeft = ConvertSize.dp2px(SoldaroApplication.getmInstance(), 40);
            convertView.setPadding(convertView.getLeft() + paddingLeft, 0, convertView.getRight() + padding, 0);
        }

        ImageView img_arrow = convertView.findViewById(R.id.img_arrow);
        node.setClickListener(new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode clickedNode, Object value) {
                // A leaf node, whether its child list is null or empty, only shows a toast and
                // leaves the arrow where it is.
                if (clickedNode.getChildren() == null || clickedNode.getChildren().size() == 0) {
                    Toast.makeText(context, "暂无子条目", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A node that reports itself expanded turns its arrow back from 90 to 0 degrees,
                // and any other node turns it from 0 to 90.
                if (clickedNode.isExpanded()) {
                    rotationExpandIcon(img_arrow, 90f, 0f);
                } else {
                    rotationExpandIcon(img_arrow, 0f, 90f);
                }
            }
        });
        return convertView;
    }

    /**
     * 展开箭头动画
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void rotationExpandIcon(final View view, float from, float to) {
        // ValueAnimator exists only from API 11 on; on older systems nothing animates and the
        // arrow keeps its current angle.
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
