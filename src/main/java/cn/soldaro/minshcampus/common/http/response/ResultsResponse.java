/*
 * Response whose results field is a list typed by T.
 */
package cn.soldaro.minshcampus.common.http.response;

import java.util.List;

/**
 * 对象列表
 */
public class ResultsResponse<T> extends JsonResponse {

    private List<T> results;

    public List<T> getResults() {
        return results;
    }
}
