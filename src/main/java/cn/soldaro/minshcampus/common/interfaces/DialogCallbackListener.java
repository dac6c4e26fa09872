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
        void onSelect(String item, int position);
    }

    /**
     * 等级选择
     */
    interface LevelSelect{
        /**
         * Gives the names chosen in the three levels and the id of the deepest one chosen.
         */
        void onSelect(String firstLevel, String secondLevel, String thirdLevel, int selectedId);
    }
}
