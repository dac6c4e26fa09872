/*
 * Creates and caches Retrofit proxies for the Api service interfaces from a lazily built
 * singleton. The constructor builds two OkHttp clients with the same timeouts, and only one of
 * them has ForbiddenInterceptor. Each client sits behind a Retrofit with the same base URL, Gson
 * converter and RxJava2 adapter. loadApi routes each interface by class name to one of two caches
 * and creates its proxy on first request. resetApiLoader swaps in a fresh instance.
 */
package cn.soldaro.minshcampus.common.http;

import cn.soldaro.minshcampus.common.http.interceptor.ForbiddenInterceptor;
import cn.soldaro.minshcampus.config.HttpConfig;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiLoader {

    /**
     * Both maps are keyed by the interface's fully qualified class name. mApiMap holds proxies on
     * the intercepted client, and noInterceptMap holds those on the plain one.
     */
    private Map<String, Object> mApiMap = new LinkedHashMap<>();
    private Map<String, Object> noInterceptMap = new LinkedHashMap<>();
    private Retrofit mRetrofit;
    private Retrofit mNoInterceptRetrofit;

    private ApiLoader() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ForbiddenInterceptor())
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        // 登录接口使用的无拦截器客户端
        OkHttpClient noInterceptClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        mRetrofit = new Retrofit.Builder()
                .baseUrl(HttpConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
        mNoInterceptRetrofit = new Retrofit.Builder()
                .baseUrl(HttpConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(noInterceptClient)
                .build();
    }

    private <T> T _loadApi(Class<T> clazz) {
        T apiObject;
        String name = clazz.getName();
        // Nested types carry their binary name, such as
        // cn.soldaro.minshcampus.common.http.Api$ILogin, which contains ILogin. Any other class
        // whose name contains that text is routed here too.
        if (name.contains("ILogin")) {
            Object o = noInterceptMap.get(name);
            if (o == null) {
                apiObject = mNoInterceptRetrofit.create(clazz);
                noInterceptMap.put(name, apiObject);
                o = apiObject;
            }
            apiObject = (T) o;
        } else {
            Object o = mApiMap.get(name);
            if (o == null) {
                apiObject = mRetrofit.create(clazz);
                mApiMap.put(name, apiObject);
                o = apiObject;
            }
            apiObject = (T) o;
        }
        return apiObject;
    }

    private static ApiLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static final class SingletonHolder {
        private static ApiLoader INSTANCE = new ApiLoader();
    }

    public static <T> T loadApi(Class<T> clazz) {
        return ApiLoader.getInstance()._loadApi(clazz);
    }

    public static void resetApiLoader() {
        // Proxies already returned keep their old clients. Only later loadApi calls see the new
        // instance and its empty caches.
        SingletonHolder.INSTANCE = null;
        SingletonHolder.INSTANCE = new ApiLoader();
    }
}
