package cn.soldaro.minshcampus.deploycontrol.entity;

/**
 * Result of a 1:1 comparison. Read similarity through the getter so that NaN never escapes.
 */
public class Face1v1Result {

    //相似度(注:请注意有可能为Nan, 所以需要使用get方法获取)
    private Double similarity;

    /**
     * NaN or a missing value is reported as null, so callers must null-check the result before unboxing it.
     */
    public Double getSimilarity() {
        //避免返回Nan
        if (similarity == null || Double.isNaN(similarity)) return null;
        return similarity;
    }

    /**
     * A NaN value is ignored, and the field keeps its previous value.
     */
    public void setSimilarity(Double similarity) {
        //避免设置Nan
        if (Double.isNaN(similarity)) return;
        this.similarity = similarity;
    }
}
