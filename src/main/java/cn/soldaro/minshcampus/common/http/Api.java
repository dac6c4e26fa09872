/*
 * Declares the server's REST endpoints as Retrofit service interfaces, plus the callback types
 * that hand results back. Each service method returns an RxJava Observable of a Retrofit Response,
 * so an HTTP error status arrives as a Response whose status the caller must check, while a
 * network failure still errors the stream. Paths are built from the string constants, and every
 * method sends a token header. ApiLoader turns the service interfaces into proxies. Every other
 * callback extends BaseCallback and adds exactly one typed onSuccess.
 */
package cn.soldaro.minshcampus.common.http;

import android.support.annotation.Nullable;

import cn.soldaro.minshcampus.common.http.request.QueryParms;
import cn.soldaro.minshcampus.common.http.response.JsonResponse;
import cn.soldaro.minshcampus.common.http.response.ResultSingleResponse;
import cn.soldaro.minshcampus.common.http.response.ResultStaticsResponse;
import cn.soldaro.minshcampus.common.http.response.ResultsResponse;
import cn.soldaro.minshcampus.common.http.response.TokenResponse;
import cn.soldaro.minshcampus.common.module.entity.RabbitmqEntity;
import cn.soldaro.minshcampus.deploycontrol.entity.DeployPerson;
import cn.soldaro.minshcampus.deploycontrol.entity.Face1v1Result;
import cn.soldaro.minshcampus.deploycontrol.entity.Face1vnResult;
import cn.soldaro.minshcampus.deploycontrol.entity.FaceGroup;
import cn.soldaro.minshcampus.deploycontrol.entity.ImportPersonResult;
import cn.soldaro.minshcampus.deploycontrol.entity.UploadFaceImage;
import cn.soldaro.minshcampus.manage.entity.Building;
import cn.soldaro.minshcampus.manage.entity.Device;
import cn.soldaro.minshcampus.manage.entity.DeviceStateLog;
import cn.soldaro.minshcampus.manage.entity.FaceCapture;
import cn.soldaro.minshcampus.manage.entity.Person;
import cn.soldaro.minshcampus.manage.entity.PersonCount;
import cn.soldaro.minshcampus.notification.entity.AlertPerson;
import cn.soldaro.minshcampus.notification.entity.BuildingLocate;
import cn.soldaro.minshcampus.reportForms.entity.AlertStaticsResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Api {

    /**
     * Every path constant starts with a slash, so Retrofit resolves it against the host of the
     * base URL and drops any path the base URL carries. All but SUFFIX_RABITTMQ end with a slash,
     * so names such as query can be appended directly. They must stay compile-time constants,
     * because annotation values accept only constants.
     */
    String SUFFIX_PERSON = "/api/person/";//人员

    String SUFFIX_RABITTMQ = "/api/rabbitmqConnection";//连接rabittmq

    String SUFFIX_ALERT_HANDLE = "/api/alert/";//处理警报

    String SUFFIX_DEVICE = "/api/device/";//查询设备

    String SUFFIX_DEVICE_STATE_LOG = "/api/deviceStateChangeLog/";

    String SUFFIX_PLACE = "/api/place/";//地点

    String SUFFIX_STATICS = "/api/statistics/";//统计

    /**
     * Shares the /api/alert/ prefix with SUFFIX_ALERT_HANDLE; alertRecordQuery therefore resolves
     * to /api/alert/alertRecord/query.
     */
    String SUFFIX_ALERT = "/api/alert/alertRecord/";//警报

    String SUFFIX_MIX_TYPE = "/api/mfpMixTypedPerson/";//黑白名单

    String SUFFIX_MFP_FACE_CAPTURE = "/api/mfpFaceCapture/";//抓拍查询

    String SUFFIX_MFP_DEVICE = "/api/mfpDevice/";//设备查询

    String SUFFIX_MFP_PLACE = "/api/mfpPlace/";//地址查询

    String SUFFIX_AUTHENTICATE = "/authenticate/"; //登录

    String SUFFIX_PERSON_SUPPORT = "/api/personSupport/";//人员上传

    String SUFFIX_BLACK_LIST = "/api/blacklist/";//名单

    String SUFFIX_FACE_IMAGE = "/api/faceImage/";//人脸图片

    String SUFFIX_FACE_GROUP = "/api/faceGroup/";//人员组

    /**
     * 连接rabittmq的接口
     */
    interface IRabbitmq {
        /**
         * The path is written out instead of using SUFFIX_RABITTMQ, which has the same text, so
         * changing that constant alone does not move this call.
         */
        @GET("/api/rabbitmqConnection")
        Observable<Response<ResultSingleResponse<RabbitmqEntity>>> getRabbitmqInfo(
                @Header("Token") String token
        );
    }

    /**
     * 警报处理
     */
    interface IAlertHandle {
        /**
         * Each handler posts a RequestBody built by the caller. Retrofit sends it without the Gson
         * converter, so the caller sets its media type and content. The reply is read as a
         * JsonResponse.
         */
        @POST(SUFFIX_ALERT_HANDLE + "deviceFaultAlert/handle")//设备故障警报处理
        Observable<Response<JsonResponse>> alertDevice(
                @Header("Token") String token
                , @Body RequestBody body);

        @POST(SUFFIX_ALERT_HANDLE + "dormAttendanceAlert/handle")//宿舍考勤警报处理
        Observable<Response<JsonResponse>> alertDormAttendanceAlert(
                @Header("Token") String token
                , @Body RequestBody body);

        @POST(SUFFIX_ALERT_HANDLE + "blackListAlert/handle")//黑名单报警记录处理
        Observable<Response<JsonResponse>> alertHandleBlackList(
                @Header("Token") String token
                , @Body RequestBody body);

        @POST(SUFFIX_ALERT_HANDLE + "whiteListAlert/handle")//白名单报警记录处理
        Observable<Response<JsonResponse>> alertHandleWhilte(
                @Header("Token") String token
                , @Body RequestBody body);

    }

    /**
     * 登录的接口
     */
    interface ILogin {
        /**
         * The Map body is turned into a flat JSON object of string keys and values by the Gson
         * converter. ApiLoader serves any interface whose class name contains ILogin from the
         * client without ForbiddenInterceptor, so renaming this interface changes which client it
         * uses.
         */
        @POST(SUFFIX_AUTHENTICATE + "userLogin")
        Observable<Response<TokenResponse>> login(
                @Header("Token") String token
                , @Body Map<String, String> body);
    }

    /**
     * 人员的接口
     */

    interface IPerson {
        /**
         * QueryParms is sent as JSON, and the three booleans become query parameters written as
         * true or false, for example
         * /api/person/query?withGroupInfo=true&withKeyIdentity=false&loadCreatorInfo=false.
         */
        @POST(SUFFIX_PERSON + "query")
        Observable<Response<ResultsResponse<Person>>> personQuery(
                @Header("Token") String token
                , @Body QueryParms body, @Query("withGroupInfo") boolean withGroupInfo
                , @Query("withKeyIdentity") boolean withKeyIdentity
                , @Query("loadCreatorInfo") boolean loadCreatorInfo);

        /**
         * Posts to the personSupport path rather than the person one, and reads ImportPersonResult
         * directly rather than inside a results envelope.
         */
        @POST(SUFFIX_PERSON_SUPPORT + "importPersonInformation")
        Observable<Response<ImportPersonResult>> importPerson(
                @Header("Token") String token
                , @Body RequestBody body);

    }

    /**
     * 设备和设备状态
     */
    interface IDevice {
        /**
         * HTTP header names are case-insensitive, so "token" here reaches the server the same as
         * "Token".
         */
        @POST(SUFFIX_DEVICE + "query")
        Observable<Response<ResultsResponse<Device>>> queryDevice(
                @Header("token") String token
                , @Body QueryParms body, @Query("loadFullInfo") boolean loadFullInfo);

        /**
         * Same body and result type as queryDevice, but it uses the mfpDevice path and has no
         * loadFullInfo flag.
         */
        @POST(SUFFIX_MFP_DEVICE + "query")
        Observable<Response<ResultsResponse<Device>>> queryDeviceByMfp(
                @Header("token") String token
                , @Body QueryParms body);

        /**
         * Resolves to /api/deviceStateChangeLog/query and returns DeviceStateLog records in the
         * same ResultsResponse envelope.
         */
        @POST(SUFFIX_DEVICE_STATE_LOG + "query")
        Observable<Response<ResultsResponse<DeviceStateLog>>> queryDeviceStateLog(
                @Header("token") String token
                , @Body QueryParms body);
    }

    /**
     * 警报记录
     */
    interface IAlertRecord {
        /**
         * Both flags go out as query parameters next to the JSON QueryParms body, and the results
         * are read as AlertPerson.
         */
        @POST(SUFFIX_ALERT + "query")
        Observable<Response<ResultsResponse<AlertPerson>>> alertRecordQuery(
                @Header("token") String token
                , @Body QueryParms body, @Query("loadPersonInfo") boolean loadPersonInfo
                , @Query("loadFullInfo") boolean loadFullInfo);
    }

    /**
     * 地点
     */
    interface IPlace {
        /**
         * loadChildren comes before the body here. Retrofit matches parameters by their
         * annotations, so this order only fixes the order of the caller's arguments.
         */
        @POST(SUFFIX_PLACE + "query")
        Observable<Response<ResultsResponse<BuildingLocate>>> placeQuery(
                @Header("token") String token
                , @Query("loadChildren") boolean loadChildren, @Body QueryParms body);

        @POST(SUFFIX_MFP_PLACE + "query")
        Observable<Response<ResultsResponse<Building>>> mfpPlaceQuery(
                @Header("token") String token
                , @Body QueryParms body);
    }

    /**
     * 统计
     */
    interface IStatics {
        /**
         * The path text equals SUFFIX_STATICS plus faceCapture but is written out. Retrofit leaves
         * out a query parameter whose value is null, so placeSet, posTypeSet, timeUnit or
         * quickTimeCondition passed as null are not sent. The primitive statusSet is always sent,
         * and start and end go out as decimal long values.
         */
        @GET("/api/statistics/faceCapture")
        Observable<Response<ResultStaticsResponse>> faceCaptureStatics(
                @Header("token") String token
                , @Query("placeSet") Integer placeSet
                , @Query("loadChildrenPlace") boolean loadChildrenPlace
                , @Query("startTime") long start
                , @Query("endTime") long end
                , @Query("timeUnit") String timeUnit
                , @Query("distinctPersonType") boolean distinctPersonType
                , @Query("distinctGender") boolean distinctGender
                , @Query("distinctAgeGeneration") boolean distinctAgeGeneration
                , @Query("distinctPersonId") boolean distinctPersonId
                , @Query("quickTimeCondition") String quickTimeCondition
                , @Query("statusSet") int statusSet
                , @Query("distinctPosType") boolean distinctPosType
                , @Query("posTypeSet") Integer posTypeSet
        );

        /**
         * 统计人员分布
         */
        @POST(SUFFIX_STATICS + "person")
        Observable<Response<ResultsResponse<PersonCount>>> personCount(
                @Header("Token") String token,
                @Body RequestBody body);

        /**
         * 警报统计
         */
        @POST(SUFFIX_STATICS + "alertRecord")
        Observable<Response<ResultSingleResponse<AlertStaticsResponse>>> alertRecordStatics(
                @Header("Token") String token,
                @Body RequestBody body);
    }

    /**
     * 黑白名单
     */
    interface IMfpMixType {
        /**
         * Posts to the mfpMixTypedPerson path and reads DeployPerson records.
         */
        @POST(SUFFIX_MIX_TYPE + "query")
        Observable<Response<ResultsResponse<DeployPerson>>> queryBlackList(
                @Header("Token") String token,
                @Body QueryParms body);
    }

    /**
     * 抓拍记录
     */
    interface IMFPCapture {


        /**
         * 获取抓拍记录
         *
         * @param token  登录返回token
         * @param params 查询参数
         */
        @POST(SUFFIX_MFP_FACE_CAPTURE + "query")
        Observable<Response<ResultsResponse<FaceCapture>>> mfpFaceCapture(
                @Header("Token") String token,
                @Body QueryParms params
        );

    }

    /**
     * 黑名单
     */
    interface IBlackList {


        /**
         * 添加黑名单
         */
        @POST(SUFFIX_BLACK_LIST + "quickAddByImage")
        Observable<Response<JsonResponse>> quickAddByFaceImage(
                @Header("Token") String token,
                @Body RequestBody body
        );

    }

    /**
     * 人脸图片：上传、1:N查询、1:1比对
     */
    interface IFaceImage {


        /**
         * 人脸上传
         *
         * @param token  登录返回token
         */
        @POST(SUFFIX_FACE_IMAGE + "add")
        Observable<Response<UploadFaceImage>> faceImageUpload(
                @Header("Token") String token,
                @Query("f1vnRef") boolean f1vnRef,
                @Query("asDisplayImage") boolean asDisplayImage,
                @Query("validityCheck") boolean validityCheck,
                @Query("personId") Long personId,
                @Body RequestBody body
        );

        /**
         * 人脸1:N查询
         *
         * @param token  登录返回token
         */
        @POST(SUFFIX_FACE_IMAGE + "searchFace1vn")
        Observable<Response<ResultSingleResponse<Face1vnResult>>> search1vn(
                @Header("Token") String token,
                @Body RequestBody body
        );


        /**
         * 人脸1:1比对
         */
        @POST(SUFFIX_FACE_IMAGE + "searchFace1v1")
        Observable<Response<ResultSingleResponse<Face1v1Result>>> compare1v1(
                @Header("Token") String token,
                @Body RequestBody body
        );

    }

    /**
     * 名单组查询
     */
    interface IFaceGroup {


        /**
         * 名单组查询
         *
         * @param token  登录返回token
         */
        @POST(SUFFIX_FACE_GROUP + "query")
        Observable<Response<ResultsResponse<FaceGroup>>> queryFaceGroup(
                @Header("Token") String token,
                @Body QueryParms queryParms
        );

    }

    /**
     * 获取设备回调
     */
    interface DeviceQueryCallback extends BaseCallback {
        /**
         * Receives a plain list of Device, not the ResultsResponse envelope that queryDevice and
         * queryDeviceByMfp are declared to return.
         */
        void onSuccess(List<Device> deviceList);
    }

    /**
     * 黑白名单回调
     */
    interface QueryBlackListCallback extends BaseCallback {
        void onSuccess(List<DeployPerson> deployPersons);
    }

    /**
     * 地点回调
     */
    interface PlaceQueryCallback extends BaseCallback {
        /**
         * BuildingLocate matches placeQuery, while MFPPlaceQueryCallback below takes the Building
         * type of mfpPlaceQuery.
         */
        void onSuccess(List<BuildingLocate> buildingLocates);
    }

    /**
     * mfp地点回调
     */
    interface MFPPlaceQueryCallback extends BaseCallback {
        void onSuccess(List<Building> buildings);
    }

    /**
     * mfp抓拍回调
     */
    interface MfpCaptureQueryCallback extends BaseCallback {
        /**
         * Takes FaceCapture, the element type of mfpFaceCapture's results.
         */
        void onSuccess(List<FaceCapture> faceCaptureList);
    }

    /**
     * 设备状态回调
     */
    interface DeviceStateLogQueryCallback extends BaseCallback {
        /**
         * Takes DeviceStateLog, the element type of queryDeviceStateLog's results.
         */
        void onSuccess(List<DeviceStateLog> deviceStateLogs);
    }

    /**
     * 警报记录回调
     */
    interface AlertRecordQueryCallback extends BaseCallback {
        /**
         * Takes AlertPerson, the element type of alertRecordQuery's results.
         */
        void onSuccess(List<AlertPerson> alertPersons);
    }

    /**
     * 人员统计回调
     */
    interface PersonCountCallback extends BaseCallback {
        /**
         * Takes PersonCount, the element type that personCount is declared to return.
         */
        void onSuccess(List<PersonCount> personCounts);
    }

    /**
     * 警报次数回调
     */
    interface AlertRecordStaticsCallback extends BaseCallback {
        /**
         * Takes a single AlertStaticsResponse, the type that alertRecordStatics wraps in
         * ResultSingleResponse.
         */
        void onSuccess(AlertStaticsResponse countList);
    }

    /**
     * mfp抓拍分布回调
     */
    interface CaptureStaticsCallback extends BaseCallback {
        /**
         * Receives only the data units nested under ResultStaticsResponse.ResultBean, not the
         * whole response that faceCaptureStatics returns.
         */
        void onSuccess(List<ResultStaticsResponse.ResultBean.DataUnitsBean> countList);
    }

    /**
     * rabittmq连接回调
     */
    interface GetRabbitmqCallback extends BaseCallback {
        /**
         * Takes RabbitmqEntity, the type that getRabbitmqInfo wraps in ResultSingleResponse.
         */
        void onSuccess(RabbitmqEntity rabbitmqEntity);
    }

    /**
     * 登录回调
     */
    interface LoginCallback extends BaseCallback {
        /**
         * Receives a String token, the same type that every service method takes in its token
         * header.
         */
        void onSuccess(String token);
    }

    /**
     * 警报回调
     */
    interface AlertHandleCallback extends BaseCallback {
        /**
         * Takes no arguments, so success here carries no data.
         */
        void onSuccess();
    }

    /**
     * 添加<黑白名单>回调
     */
    interface AddByFaceImageCallback extends BaseCallback {
        /**
         * Receives the id of the uploaded face image.
         */
        void onSuccess(Long imageId);
    }

    /**
     * 搜索<黑白名单>回调
     */
    interface Face1vnSearchCallback extends BaseCallback {
        /**
         * Takes Face1vnResult, the type that search1vn wraps in ResultSingleResponse.
         */
        void onSuccess(Face1vnResult result);
    }

    /**
     * 人脸1:1比对回调
     */
    interface Face1v1Callback extends BaseCallback {
        /**
         * Takes Face1v1Result, the type that compare1v1 wraps in ResultSingleResponse.
         */
        void onSuccess(Face1v1Result result);
    }

    /**
     * 快速添加黑名单回调
     */
    interface QuickAddByFaceImageCallback extends BaseCallback {
        /**
         * Takes no arguments, matching quickAddByFaceImage, whose reply is a plain JsonResponse.
         */
        void onSuccess();
    }

    /**
     * 获取人脸组回调
     */
    interface QueryFaceGroupIdCallback extends BaseCallback {
        /**
         * Takes FaceGroup, the element type of queryFaceGroup's results.
         */
        void onSuccess(List<FaceGroup> faceGroups);
    }

    /**
     * 导入结果回调
     */
    interface PersonImportCallback extends BaseCallback {
        /**
         * Takes ImportPersonResult as importPerson reads it, with no envelope to unwrap.
         */
        void onSuccess(ImportPersonResult importPersonResult);
    }

    /**
     * 获取人员回调
     */
    interface PersonQueryCallback extends BaseCallback {
        /**
         * Takes Person, the element type of personQuery's results.
         */
        void onSuccess(List<Person> persons);
    }

    /**
     * 基本回调
     */
    interface BaseCallback {
        /**
         * onResponse takes no arguments, and onFailed carries a message with an optional cause.
         */
        void onResponse();

        /**
         * throwable is marked Nullable, so implementations must handle a failure reported by
         * message alone.
         */
        void onFailed(String msg, @Nullable Throwable throwable);
    }

}
