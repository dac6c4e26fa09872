/*
 * Null-safe checks and debug printing for lists. isNullOrEmpty treats null and empty alike, print
 * logs each element as its own Log.i entry under the given tag, and printStd writes the elements
 * to standard output back to back with no separator or newline.
 */
package cn.soldaro.lib_common.soldaro_base.util;

import android.util.Log;

import java.util.List;

public class Lists {

    /**
     * 判断集合对象是否为空
     */
    public static <E> boolean isNullOrEmpty(List<E> list) {
        return list == null || list.isEmpty();
    }

    public static <E> void print(String tagName, List<E> list) {
        if (list == null) {
            Log.i(tagName, " list is null ");
            return;
        }
        if (list.isEmpty()) {
            Log.i(tagName, " list is empty");
            return;
        }
        for (E e : list) {
            // A null element makes toString throw NullPointerException.
            Log.i(tagName, e.toString());
        }
    }

    public static <E> void printStd(String tagName, List<E> list) {
        if (list == null) {
            System.out.print(" list is null ");
            return;
        }
        if (list.isEmpty()) {
            System.out.print(" list is empty ");
            return;
        }
        for (E e : list) {
            System.out.print(e.toString());
        }
    }

}
