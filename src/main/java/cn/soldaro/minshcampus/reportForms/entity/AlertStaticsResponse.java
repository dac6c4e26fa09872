/*
 * Holds an alert statistics result: a time unit and a list of row objects, one per statistics
 * unit. Each StatisticsUnitsBean row carries an alert type id, a handle status, a count and a
 * time-period string. Unset string fields read as null and unset int fields as 0. statisticsUnits
 * stays null until it is set, so callers must allow for a missing list as well as an empty one.
 */
package cn.soldaro.minshcampus.reportForms.entity;

import java.util.List;

public class AlertStaticsResponse {


        private String timeUnit;
        private List<StatisticsUnitsBean> statisticsUnits;

        public String getTimeUnit() {
            return timeUnit;
        }

        public void setTimeUnit(String timeUnit) {
            this.timeUnit = timeUnit;
        }

        public List<StatisticsUnitsBean> getStatisticsUnits() {
            return statisticsUnits;
        }

        public void setStatisticsUnits(List<StatisticsUnitsBean> statisticsUnits) {
            this.statisticsUnits = statisticsUnits;
        }

        /**
         * Static nested class, so rows can be created without an AlertStaticsResponse instance.
         */
        public static class StatisticsUnitsBean {

            private String alertTypeId;
            /**
             * Primitive int, so a row with no status reads as 0 instead of null.
             */
            private int handleStatus;
            /**
             * Defaults to 0 when never set.
             */
            private int count;
            /**
             * Kept as a string; nothing here parses or checks its format.
             */
            private String timePeriod;

            public String getAlertTypeId() {
                return alertTypeId;
            }

            public void setAlertTypeId(String alertTypeId) {
                this.alertTypeId = alertTypeId;
            }

            public int getHandleStatus() {
                return handleStatus;
            }

            public void setHandleStatus(int handleStatus) {
                this.handleStatus = handleStatus;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getTimePeriod() {
                return timePeriod;
            }

            public void setTimePeriod(String timePeriod) {
                this.timePeriod = timePeriod;
            }
        }
}
