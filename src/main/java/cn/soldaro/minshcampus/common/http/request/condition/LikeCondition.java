/*
 * Holds a fuzzy-match filter: a field, the pattern it is matched against and a not flag.
 * toJsonObject writes only field and like.
 */
package cn.soldaro.minshcampus.common.http.request.condition;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 模糊匹配条件：field like
 * </p>
 */
public class LikeCondition {

    private String field;
    private String like;
    private boolean not;
    public LikeCondition() {
    }

    public LikeCondition(String field, String like) {
        this.field = field;
        this.like = like;
    }

    public LikeCondition(String field, boolean not, String like) {
        this.field = field;
        this.like = like;
        this.not = not;
    }

    public boolean isNot() {
        return not;
    }

    public void setNot(boolean not) {
        this.not = not;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    /**
     * A null field or like drops that key, because org.json's put removes a key whose value is
     * null.
     */
    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("field", this.field);
        jsonObject.put("like", this.like);
        return jsonObject;
    }
}
