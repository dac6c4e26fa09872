/*
 * Sort filter that pairs a field with a direction, filled in through setters and sent as {"field",
 * "order"} by toJsonObject.
 */
package cn.soldaro.minshcampus.common.http.request.condition;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 排序条件：order -1 降序，1 升序
 * </p>
 */
public class OrderCondition {

    private String field;
    /**
     * Defaults to 0 when setOrder is never called, a value outside the -1/1 directions.
     */
    private int order;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("field", field);
        jsonObject.put("order", order);
        return jsonObject;
    }
}
