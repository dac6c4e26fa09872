/*
 * Static helpers that turn condition objects into the JSON shapes a request sends. Equality and
 * in-list conditions become arrays of objects, and an order condition becomes a single object.
 * Each builder reads only the getters it needs and lays out its own keys rather than calling a
 * condition's toJsonObject.
 */
package cn.soldaro.minshcampus.common.http.request.condition;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Conditions {
    /**
     * 描述：构建相等条件
     */
    public static JSONArray buildEqualConditions(EqualCondition... conditions) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        // Array order follows argument order; with no arguments the result is an empty array.
        for (EqualCondition equalCondition : conditions) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("field", equalCondition.getField());
            jsonObject.put("value", equalCondition.getValue());
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }
    /**
     * Each condition becomes {"field":...,"inValues":[...]}, with the values copied one by one in
     * list order. For example, field "grade" with [1,2] gives {"field":"grade","inValues":[1,2]}.
     * A null list fails with NullPointerException at the inner loop.
     */
    public static JSONArray buildInConditions(InCondition... conditions) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (InCondition inCondition : conditions) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("field", inCondition.getField());
            List<Object> inValues = inCondition.getInValues();
            JSONArray valuesArray = new JSONArray();
            for (Object inValue : inValues) {
                valuesArray.put(inValue);
            }
            jsonObject.put("inValues", valuesArray);
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }
    /**
     * Returns one object, not an array, holding only the field and order keys.
     */
    public static JSONObject buildOrderCondition(OrderCondition orderCondition) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("field", orderCondition.getField());
        jsonObject.put("order", orderCondition.getOrder());
        return jsonObject;
    }
}
