/*
 * Treats a null list the same as an empty one.
 */
package cn.soldaro.minshcampus.common.utils;

import java.util.List;

public class ListUtils {

    public static <T> boolean checkListIsEmpty(List<T> list) {
        return null == list || list.size() == 0;
    }

}
