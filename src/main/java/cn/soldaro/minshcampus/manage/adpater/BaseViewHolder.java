/*
 * Common RecyclerView holder type, so one adapter can return both place rows and device rows.
 */
package cn.soldaro.minshcampus.manage.adpater;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

}
