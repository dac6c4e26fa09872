/*
 * Holds the response of a one-to-many face search. Top-level fields describe the query: customer,
 * face image, face id, threshold and limit. fsrData wraps the list of Face1vnInfo matches, so
 * callers reach matches through getFsrData().getResult(), and either step can be null. Each match
 * carries its source, creation time, image uri, similarity, face group ids and names, and a linked
 * Person.
 */
package cn.soldaro.minshcampus.deploycontrol.entity;

import cn.soldaro.minshcampus.manage.entity.Person;

import java.util.List;

public class Face1vnResult {

    private Integer id;

    private Integer customerId;

    private Long faceImageId;

    private String faceId;

    private Integer thresh;

    private Integer limit;

    private FsrDataBean fsrData;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    public Long getFaceImageId() {
        return faceImageId;
    }

    public void setFaceImageId(Long faceImageId) {
        this.faceImageId = faceImageId;
    }

    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public Integer getThresh() {
        return thresh;
    }

    public void setThresh(Integer thresh) {
        this.thresh = thresh;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public FsrDataBean getFsrData() {
        return fsrData;
    }

    public void setFsrData(FsrDataBean fsrData) {
        this.fsrData = fsrData;
    }

    /**
     * An extra nesting layer between the response and its match list; result is null until set.
     */
    public static class FsrDataBean {

        List<Face1vnInfo> result;

        public List<Face1vnInfo> getResult() {
            return result;
        }

        public void setResult(List<Face1vnInfo> result) {
            this.result = result;
        }
    }


    /**
     * One match from the search, with its own id and faceId separate from the query's fields.
     */
    public static class Face1vnInfo{

        private Long id;

        /**
         * sourceType is a primitive, so it reads 0 when never set, while the boxed fields read
         * null.
         */
        private int sourceType;

        private String sourceEntityId;

        private String faceId;

        private Long createTime;

        private String uri;

        /**
         * The raw value may stay null; only the getter turns that into a number.
         */
        private Double similarity;

        /**
         * Group ids and group names are two separate lists; nothing here ties their lengths
         * together.
         */
        private List<Integer> faceGroupIds;

        private List<String> faceGroupNames;

        /**
         * The matched person's record, from the manage module's Person type.
         */
        private Person person;

        public Person getPerson() {
            return person;
        }

        public void setPerson(Person person) {
            this.person = person;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public int getSourceType() {
            return sourceType;
        }

        public void setSourceType(int sourceType) {
            this.sourceType = sourceType;
        }

        public String getSourceEntityId() {
            return sourceEntityId;
        }

        public void setSourceEntityId(String sourceEntityId) {
            this.sourceEntityId = sourceEntityId;
        }

        public String getFaceId() {
            return faceId;
        }

        public void setFaceId(String faceId) {
            this.faceId = faceId;
        }

        public Long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Long createTime) {
            this.createTime = createTime;
        }

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public Double getSimilarity() {
            // Unlike Face1v1Result, NaN or a missing value is read here as 0.0, so display and
            // sorting always get a number.
            if (similarity == null || Double.isNaN((similarity))) return 0.0;
            return similarity;
        }

        public void setSimilarity(Double similarity) {
            // A NaN is ignored, keeping the previous value. For example, setSimilarity(0.87) then
            // setSimilarity(NaN) leaves the getter returning 0.87; with no earlier value it
            // returns 0.0.
            if (Double.isNaN(similarity)) return;
            this.similarity = similarity;
        }

        public List<Integer> getFaceGroupIds() {
            return faceGroupIds;
        }

        public void setFaceGroupIds(List<Integer> faceGroupIds) {
            this.faceGroupIds = faceGroupIds;
        }

        public List<String> getFaceGroupNames() {
            return faceGroupNames;
        }

        public void setFaceGroupNames(List<String> faceGroupNames) {
            this.faceGroupNames = faceGroupNames;
        }

        @Override
        public String toString() {
            // The fields are read directly, so a null similarity prints as null rather than the
            // getter's 0.0, and person is not printed.
            return "FsrDataBean{" +
                    "id=" + id +
                    ", sourceType=" + sourceType +
                    ", sourceEntityId='" + sourceEntityId + '\'' +
                    ", faceId='" + faceId + '\'' +
                    ", createTime=" + createTime +
                    ", uri='" + uri + '\'' +
                    ", similarity=" + similarity +
                    ", faceGroupIds=" + faceGroupIds +
                    ", faceGroupNames=" + faceGroupNames +
                    '}';
        }
    }
}
