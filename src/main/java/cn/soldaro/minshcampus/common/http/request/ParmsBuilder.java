/*
 * Collects request parameters in insertion order into a lazily created LinkedHashMap, skipping
 * null values; build returns null if parm was never called.
 */
package cn.soldaro.minshcampus.common.http.request;

import java.util.LinkedHashMap;
import java.util.Map;

public class ParmsBuilder {

    private Map<String, Object> maps;

    public ParmsBuilder parm(String key, Object value) {
        if (this.maps == null)
            maps = new LinkedHashMap<>();
        if (value != null)
            maps.put(key, value);
        return this;
    }

    public Map<String, Object> build() {
        return maps;
    }
}
