package cn.soldaro.minshcampus.common.interfaces;

/**
 * 说明：dialog回调
 */

public interface DialogCallbackListener {
    /**
     * 日期的选择
     */
    interface DateSelect{
        /**
         * Gives each bound both as a long timestamp and as a formatted string.
         */
        void onSelect(long startTime, long endTime, String startDate, String endDate);
    }

    /**
     * 类型选择
     */
    interface TypeSelect{
        void onSelect(String id, int position);
    }

    /**
     * 等级选择
     */
    interface LevelSelect{
        /**
         * Also gives the parent id and the depth of the chosen level.
         */
        void onSelect(String id, String levelName, String parentId, int level);
    }
}
