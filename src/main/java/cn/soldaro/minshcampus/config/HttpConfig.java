/*
 * Holds the candidate server base URLs. BASE_URL is the one in use and, being a non-final static
 * field, can be reassigned at runtime.
 */
package cn.soldaro.minshcampus.config;

public class HttpConfig {
    /**
     * 开发环境
     */
    public static final String DEVELOP = "http://192.168.50.219:58830";
    public static final String FU_DAN = "http://192.168.244.201:58830";
    //云测试
    public static final String YUN_TEST = "https://api-test.campus.example:58930";
    //线上
    public static final String PRODUCT = "https://api.campus.example";


    /**
     * 当前使用的url,改这里
     */
    public static String BASE_URL = YUN_TEST;

}
