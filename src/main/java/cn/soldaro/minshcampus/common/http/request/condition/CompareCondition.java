/*
 * Holds a range filter on one field: a lower bound and an upper bound, each with a flag saying
 * whether the bound itself counts, and turns it into a JSONObject for a request. Callers either
 * pass all five values to the full constructor or use the empty one with the setters, then call
 * toJsonObject.
 */
package cn.soldaro.minshcampus.common.http.request.condition;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 比较条件：field> greaterThanValue <= lessThanValue
 * </p>
 */
public class CompareCondition {
    private String field;
    /**
     * True marks greaterThanValue as an inclusive lower bound (>=); false makes it strict (>).
     */
    private boolean greaterOrEqual;
    private Object greaterThanValue;
    /**
     * True marks lessThanValue as an inclusive upper bound (<=); false makes it strict (<).
     */
    private boolean lessOrEqual;
    private Object lessThanValue;

    public CompareCondition() {
    }

    public CompareCondition(String field, boolean greaterOrEqual, Object greaterThanValue, boolean lessOrEqual, Object lessThanValue) {
        this.field = field;
        this.greaterOrEqual = greaterOrEqual;
        this.greaterThanValue = greaterThanValue;
        this.lessOrEqual = lessOrEqual;
        this.lessThanValue = lessThanValue;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public boolean isGreaterOrEqual() {
        return greaterOrEqual;
    }

    public void setGreaterOrEqual(boolean greaterOrEqual) {
        this.greaterOrEqual = greaterOrEqual;
    }

    public Object getGreaterThanValue() {
        return greaterThanValue;
    }

    public void setGreaterThanValue(Object greaterThanValue) {
        this.greaterThanValue = greaterThanValue;
    }

    public boolean isLessOrEqual() {
        return lessOrEqual;
    }

    public void setLessOrEqual(boolean lessOrEqual) {
        this.lessOrEqual = lessOrEqual;
    }

    public Object getLessThanValue() {
        return lessThanValue;
    }

    public void setLessThanValue(Object lessThanValue) {
        this.lessThanValue = lessThanValue;
    }

    /**
     * Writes each field under a key of the same name. The two flags always appear, while
     * org.json's put leaves out any key whose value is null. Example: ("age", true, 18, false, 30)
     * gives
     * {"field":"age","greaterOrEqual":true,"greaterThanValue":18,"lessOrEqual":false,"lessThanValue":30}.
     */
    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("field", this.field);
        jsonObject.put("greaterOrEqual", greaterOrEqual);
        jsonObject.put("greaterThanValue", greaterThanValue);
        jsonObject.put("lessOrEqual", lessOrEqual);
        jsonObject.put("lessThanValue", lessThanValue);
        return jsonObject;
    }
}
