/*
 * Describes an equality filter: a field, the value it must match, an optional jsonProperty name
 * and a not flag. toJsonObject emits field and value, and adds jsonProperty only when it has text.
 */
package cn.soldaro.minshcampus.common.http.request.condition;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 相等条件
 * </p>
 */
public final class EqualCondition {

    private String field;
    private Object value;
    /**
     * Null means no jsonProperty key is sent. Each constructor sets at most one of jsonProperty
     * and not, so a condition needing both must use the setters.
     */
    private String jsonProperty = null;
    private boolean not;
    public EqualCondition(String field, Object value) {
        this.field = field;
        this.value = value;
    }

    public EqualCondition(String field, boolean not, Object value) {
        this.field = field;
        this.not = not;
        this.value = value;
    }

    public EqualCondition(String field, Object value, String jsonProperty) {
        this.field = field;
        this.value = value;
        this.jsonProperty = jsonProperty;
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

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getJsonProperty() {
        return jsonProperty;
    }

    public void setJsonProperty(String jsonProperty) {
        this.jsonProperty = jsonProperty;
    }

    /**
     * 转换为json对象
     */
    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("field", field);
        jsonObject.put("value", value);
        // TextUtils.isEmpty treats null and "" alike, so both leave the key out.
        if (!TextUtils.isEmpty(jsonProperty)) {
            jsonObject.put("jsonProperty", jsonProperty);
        }
        return jsonObject;
    }
}
