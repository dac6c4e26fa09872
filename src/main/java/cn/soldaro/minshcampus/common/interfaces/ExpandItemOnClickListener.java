/*
 * Callback given the PlaceDevice of a list item when that item expands or collapses.
 */
package cn.soldaro.minshcampus.common.interfaces;

import cn.soldaro.minshcampus.manage.entity.PlaceDevice;

/**
 * Description: 区的选项监听
 * </p>
 */
public interface ExpandItemOnClickListener {
    void onExpand(PlaceDevice placeDevice);
    void onHide(PlaceDevice placeDevice);
}
