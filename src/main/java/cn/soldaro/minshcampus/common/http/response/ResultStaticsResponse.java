/*
 * Statistics response. The result holds a list of data units, and each unit carries personType,
 * count, personId, posType and timePeriod.
 */
package cn.soldaro.minshcampus.common.http.response;

import java.util.List;

/**
 * 抓拍统计返回
 */
public class ResultStaticsResponse extends JsonResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * The getter returns null when no result was set.
     */
    public static class ResultBean {

        private List<DataUnitsBean> dataUnits;

        public List<DataUnitsBean> getDataUnits() {
            return dataUnits;
        }

        /**
         * One statistics row. count and posType default to 0 and the strings to null until
         * populated.
         */
        public static class DataUnitsBean {

            private String personType;
            private int count;
            private String personId;
            private int posType;
            private String timePeriod;

            public String getPersonType() {
                return personType;
            }

            public int getCount() {
                return count;
            }

            public String getPersonId() {
                return personId;
            }

            public int getPosType() {
                return posType;
            }

            public String getTimePeriod() {
                return timePeriod;
            }
        }
    }
}
