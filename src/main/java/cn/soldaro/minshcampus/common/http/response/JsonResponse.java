/*
 * Fields shared by every response body: an integer return code and a message, exposed through
 * getters only.
 */
package cn.soldaro.minshcampus.common.http.response;

/**
 * 所有接口返回的公共部分
 */
public class JsonResponse {

    private int retCode;
    private String message;

    public int getRetCode() {
        return retCode;
    }

    public String getMessage() {
        return message;
    }
}
