/*
 * Request filter for membership: a field name, a negation flag and a list of values. toJsonObject
 * emits them as {"field", "not", "inValues"}, with the values in varargs order.
 */
package cn.soldaro.minshcampus.common.http.request.condition;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 包含条件：field in (inValues)
 * </p>
 */
public class InCondition {

    private String field;
    private boolean not;
    private List<Object> inValues;

    public InCondition(String field, Object... values) {
        // Without the flag, the condition is a plain non-negated "in".
        this(field, false, values);
    }

    public InCondition(String field, boolean not, Object... values) {
        this.field = field;
        this.not = not;
        // Arrays.asList wraps the varargs array, so the returned list is fixed-size and add or
        // remove throws.
        this.inValues = Arrays.asList(values);
    }

    public String getField() {
        return field;
    }

    public List<Object> getInValues() {
        return inValues;
    }

    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("field", field);
        jsonObject.put("not", not);
        // org.json's JSONObject.put drops the key when given null, so a null field is omitted
        // rather than sent as null.
        jsonObject.put("inValues", new JSONArray(inValues));
        return jsonObject;
    }
}
