/*
 * Mutable request settings for people-flow statistics, which ChartStaticsContract passes to
 * staticsCountByPersonType and faceCaptureStatics. It holds a store id, a time range and unit, a
 * status, a position-type filter, a place filter, grouping switches and a quick time condition
 * string. Only the default constructor exists, so every value comes from setters or from the field
 * defaults. The grouping flags are primitive and default to false, and the times default to 0.
 * storeId starts at -1 and status at 1, while the remaining Integer and String fields start as
 * null.
 */
package cn.soldaro.minshcampus.reportForms.entity;

public class StaticsBean {

        /**
         * Starts at -1 rather than null, so getStoreId returns -1 until setStoreId is called.
         */
        private Integer storeId = -1;
        /**
         * Primitive long, so an unset start time reads as 0.
         */
        private long startTime;
        /**
         * Also 0 until setEndTime is called, which makes an unset range run from 0 to 0.
         */
        private long endTime;
        private String timeUnit;
        /**
         * Starts at 1 rather than null, and setStatus(null) can still clear it.
         */
        private Integer status = 1;
        /**
         * A single Integer and not a list, and it is null until set.
         */
        private Integer posTypeSet;
        private Integer placeSet;
        /**
         * All five grouping flags are primitive booleans, so each one is off unless set to true.
         */
        private boolean distinctGender;
        private boolean distinctAgeGeneration;
        private boolean distinctPersonType;
        private boolean distinctPersonId;
        private boolean distinctPosType;
        /**
         * null until setQuickTimeCondition is called, and nothing here checks its value.
         */
        private String quickTimeCondition;

        public Integer getPosTypeSet() {
            return posTypeSet;
        }

        public void setPosTypeSet(Integer posTypeSet) {
            this.posTypeSet = posTypeSet;
        }

        public boolean isDistinctPosType() {
            return distinctPosType;
        }

        public void setDistinctPosType(boolean distinctPosType) {
            this.distinctPosType = distinctPosType;
        }

        public Integer getStoreId() {
            return storeId;
        }

        /**
         * Takes a boxed Integer, so null can replace the -1 default.
         */
        public void setStoreId(Integer storeId) {
            this.storeId = storeId;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public String getTimeUnit() {
            return timeUnit;
        }

        public void setTimeUnit(String timeUnit) {
            this.timeUnit = timeUnit;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public boolean isDistinctGender() {
            return distinctGender;
        }

        public void setDistinctGender(boolean distinctGender) {
            this.distinctGender = distinctGender;
        }

        public boolean isDistinctAgeGeneration() {
            return distinctAgeGeneration;
        }

        public void setDistinctAgeGeneration(boolean distinctAgeGeneration) {
            this.distinctAgeGeneration = distinctAgeGeneration;
        }

        public boolean isDistinctPersonType() {
            return distinctPersonType;
        }

        public void setDistinctPersonType(boolean distinctPersonType) {
            this.distinctPersonType = distinctPersonType;
        }

        public boolean isDistinctPersonId() {
            return distinctPersonId;
        }

        public void setDistinctPersonId(boolean distinctPersonId) {
            this.distinctPersonId = distinctPersonId;
        }

        public String getQuickTimeCondition() {
            return quickTimeCondition;
        }

        public void setQuickTimeCondition(String quickTimeCondition) {
            this.quickTimeCondition = quickTimeCondition;
        }

        /**
         * Returns null until setPlaceSet is called, because no default is given.
         */
        public Integer getPlaceSet() {
            return placeSet;
        }

        public void setPlaceSet(Integer placeSet) {
            this.placeSet = placeSet;
        }
}
