/*
 * Response whose result field carries one object of type T, alongside whatever JsonResponse holds.
 */
package cn.soldaro.minshcampus.common.http.response;

/**
 * 单个对象
 * </p>
 */

public class ResultSingleResponse<T> extends JsonResponse {
    T result;

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
