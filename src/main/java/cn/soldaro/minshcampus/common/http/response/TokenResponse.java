/*
 * Login response that adds a token string to the common fields.
 */
package cn.soldaro.minshcampus.common.http.response;

/**
 * 登录返回
 */
public class TokenResponse extends JsonResponse {

    private String token;

    public String getToken() {
        return token;
    }
}
