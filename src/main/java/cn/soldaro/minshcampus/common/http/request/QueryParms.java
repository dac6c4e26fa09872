/*
 * Fluent builder for a list query: each method adds a filter condition, a paging value or the sort
 * field and returns the same instance for chaining. toJsonObject serialises everything collected
 * into one JSON object. Condition lists are created on first use, so a list that was never touched
 * stays null and its key is left out of the JSON. The limit and offset keys are always put, but
 * org.json removes a key whose value is null, so unset paging values do not appear.
 */
package cn.soldaro.minshcampus.common.http.request;

import cn.soldaro.minshcampus.common.http.request.condition.CompareCondition;
import cn.soldaro.minshcampus.common.http.request.condition.EqualCondition;
import cn.soldaro.minshcampus.common.http.request.condition.InCondition;
import cn.soldaro.minshcampus.common.http.request.condition.LikeCondition;
import cn.soldaro.minshcampus.common.http.request.condition.OrderCondition;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryParms {

    private Integer limit;

    private Integer offset;

    private List<InCondition> inConditions;

    private List<EqualCondition> equalConditions;

    private List<CompareCondition> compareConditions;

    private OrderCondition orderCondition;

    private List<LikeCondition> likeConditions;


    public QueryParms limit(int limit) {
        this.limit = limit;
        return this;
    }

    public QueryParms offset(int offset) {
        this.offset = offset;
        return this;
    }

    /**
     * The varargs values reach InCondition as one array; notIn passes true as the extra flag for
     * the negated form.
     */
    public QueryParms in(String field, Object... value) {
        if (this.inConditions == null)
            inConditions = new LinkedList<>();
        inConditions.add(new InCondition(field, value));
        return this;
    }

    public QueryParms notIn(String field, Object... value) {
        if (this.inConditions == null)
            inConditions = new LinkedList<>();
        inConditions.add(new InCondition(field, true, value));
        return this;
    }

    public QueryParms equal(String field, Object left, String right) {
        if (this.equalConditions == null)
            equalConditions = new LinkedList<>();
        equalConditions.add(new EqualCondition(field, left, right));
        return this;
    }

    public QueryParms equal(String field, Object value) {
        if (this.equalConditions == null)
            equalConditions = new LinkedList<>();
        equalConditions.add(new EqualCondition(field, value));
        return this;
    }

    public QueryParms notEqual(String field, Object value) {
        if (this.equalConditions == null)
            equalConditions = new LinkedList<>();
        equalConditions.add(new EqualCondition(field, true, value));
        return this;
    }

    /**
     * Both bounds go into one CompareCondition; for example, greaterOrEqual true with start 18 and
     * lessOrEqual false with end 30 store the range 18 to 30 with those two flags.
     */
    public QueryParms compare(String field, boolean greaterOrEqual, Object start, boolean lessOrEqual, Object end) {
        if (this.compareConditions == null)
            compareConditions = new LinkedList<>();
        compareConditions.add(new CompareCondition(field, greaterOrEqual, start, lessOrEqual, end));
        return this;
    }

    public QueryParms like(String field, String value) {
        if (this.likeConditions == null)
            likeConditions = new LinkedList<>();
        // Wraps the value in percent signs (%% is a literal percent in String.format): "abc"
        // becomes "%abc%", and a null value becomes "%null%".
        likeConditions.add(new LikeCondition(field, String.format("%%%s%%", value)));
        return this;
    }

    public QueryParms notLike(String field, String value) {
        if (this.likeConditions == null)
            likeConditions = new LinkedList<>();
        likeConditions.add(new LikeCondition(field, true, String.format("%%%s%%", value)));
        return this;
    }

    public QueryParms likeEnd(String field, String value) {
        if (this.likeConditions == null)
            likeConditions = new LinkedList<>();
        // Only prefixes a percent sign, so "abc" becomes "%abc".
        likeConditions.add(new LikeCondition(field, String.format("%%%s", value)));
        return this;
    }

    public QueryParms likeStart(String field, String value) {
        if (this.likeConditions == null)
            likeConditions = new LinkedList<>();
        // Only appends a percent sign, so "abc" becomes "abc%".
        likeConditions.add(new LikeCondition(field, String.format("%s%%", value)));
        return this;
    }

    /**
     * Only one sort is kept: a later call overwrites the field and direction set by an earlier
     * one.
     */
    public QueryParms order(String field, int order) {
        if (this.orderCondition == null)
            orderCondition = new OrderCondition();
        orderCondition.setField(field);
        orderCondition.setOrder(order);
        return this;
    }

    /**
     * Descending is encoded as -1 and ascending as 1 through order.
     */
    public QueryParms orderDesc(String field) {
        return order(field, -1);
    }

    public QueryParms orderAsc(String field) {
        return order(field, 1);
    }

    /**
     * Each condition list that is non-null and non-empty is written as a JSON array under its own
     * key; the order condition is added only once one has been set.
     */
    @Deprecated
    public JSONObject toJsonObject() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("limit", this.limit);
        object.put("offset", this.offset);
        if (!(this.compareConditions == null || this.compareConditions.isEmpty())) {
            object.put("compareConditions", buildCompareConditions());
        }
        if (!(equalConditions == null || equalConditions.isEmpty())) {
            object.put("equalConditions", buildEqualConditions());
        }
        if (!(this.likeConditions == null || this.likeConditions.isEmpty())) {
            object.put("likeConditions", buildLikeConditions());
        }
        if (!(this.inConditions == null || this.inConditions.isEmpty())) {
            object.put("inConditions", buildInConditions());
        }
        if (this.orderCondition != null)
            object.put("orderCondition", this.orderCondition.toJsonObject());

        return object;
    }

    /**
     * Maps the list in insertion order to each condition's own JSON; callers check the list is
     * non-empty before calling.
     */
    private JSONArray buildLikeConditions() throws JSONException {
        JSONArray array = new JSONArray();
        for (LikeCondition like : this.likeConditions) {
            array.put(like.toJsonObject());
        }
        return array;
    }


    private JSONArray buildEqualConditions() throws JSONException {
        JSONArray array = new JSONArray();
        for (EqualCondition equal : this.equalConditions) {
            array.put(equal.toJsonObject());
        }
        return array;
    }

    private JSONArray buildCompareConditions() throws JSONException {
        JSONArray array = new JSONArray();
        for (CompareCondition compare : this.compareConditions) {
            array.put(compare.toJsonObject());
        }
        return array;
    }

    private JSONArray buildInConditions() throws JSONException {
        JSONArray array = new JSONArray();
        for (InCondition in : this.inConditions) {
            array.put(in.toJsonObject());
        }
        return array;
    }


    /**
     * Static entry point for chaining, e.g.
     * QueryParms.create().limit(10).offset(20).orderDesc("id").
     */
    public static QueryParms create() {
        return new QueryParms();
    }
}
