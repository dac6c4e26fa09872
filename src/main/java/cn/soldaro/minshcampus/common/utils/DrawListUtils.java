/*
 * Shows a modal drop-down list under an anchor view. It reports the tapped string and its index to
 * an optional listener, and then closes itself.
 */
package cn.soldaro.minshcampus.common.utils;

import android.content.Context;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import cn.soldaro.lib_common.soldaro_base.util.Windows;

import java.util.List;

/**
 * 弹出菜单框
 */
public class DrawListUtils {

    public static void simpleDrawList(Context context, View anchorView, List<String> dataSource, int itemLayoutId, int width, int height, DrawListClickListener drawListClickListener) {
        ArrayAdapter arrayAdapter = new ArrayAdapter<>(context, itemLayoutId, dataSource);
        ListPopupWindow listPopupWindow = new ListPopupWindow(context);
        listPopupWindow.setAdapter(arrayAdapter);
        // Width is given in dp and converted to pixels, while height is passed through unchanged,
        // so the two arguments use different units.
        listPopupWindow.setWidth(Windows.dp2px(context, width));
        listPopupWindow.setHeight(height);
        listPopupWindow.setAnchorView(anchorView);
        // A modal popup takes the outside touches, so the views beneath it do not react while it
        // is open.
        listPopupWindow.setModal(true);
        listPopupWindow.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            if (drawListClickListener != null) {
                // The label is read back from the same list given to the adapter, so the index and
                // the string always match.
                drawListClickListener.onItemClick(dataSource.get(position), position);
            }
            listPopupWindow.dismiss();
        });
        listPopupWindow.show();
    }

    /**
     * Receives the chosen label and its position in the list passed to simpleDrawList.
     */
    public interface DrawListClickListener {

        void onItemClick(String title, int position);

    }

}
