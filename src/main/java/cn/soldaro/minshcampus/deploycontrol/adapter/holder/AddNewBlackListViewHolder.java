/*
 * Holder for the "add new" row; it has no views of its own, because the adapter only tags and
 * listens on its itemView.
 */
package cn.soldaro.minshcampus.deploycontrol.adapter.holder;

import android.view.View;

import cn.soldaro.minshcampus.manage.adpater.BaseViewHolder;

public class AddNewBlackListViewHolder extends BaseViewHolder {
    public AddNewBlackListViewHolder(View itemView) {
        super(itemView);
    }
}
