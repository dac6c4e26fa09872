/*
 * Static wrappers around the server's HTTP endpoints that send a request and report the outcome
 * through typed callbacks. Each method gets an endpoint interface from ApiLoader.loadApi, passes
 * the token from SoldaroApplication.getToken() with its own parameters, and subscribes a
 * Callbacker or DisposableCallbacker. That subscriber's apply method compares retCode with
 * SUCCESS_CODE, hands the unwrapped payload to the callback on a match, and returns false
 * otherwise, leaving the non-success path to the subscriber class. Entity parameters become JSON
 * request bodies through Gson in getRequestBodyByEntity. Threading is set per method:
 * SchedulerTransformer, ChildThread, or no transformer at all.
 */
package cn.soldaro.minshcampus.common.http;

import android.support.annotation.NonNull;

import cn.soldaro.minshcampus.SoldaroApplication;
import cn.soldaro.minshcampus.common.http.callback.Callbacker;
import cn.soldaro.minshcampus.common.http.callback.DisposableCallbacker;
import cn.soldaro.minshcampus.common.http.request.QueryParms;
import cn.soldaro.minshcampus.common.http.response.JsonResponse;
import cn.soldaro.minshcampus.common.http.response.ResultSingleResponse;
import cn.soldaro.minshcampus.common.http.response.ResultStaticsResponse;
import cn.soldaro.minshcampus.common.http.response.ResultsResponse;
import cn.soldaro.minshcampus.common.http.response.TokenResponse;
import cn.soldaro.minshcampus.common.module.entity.RabbitmqEntity;
import cn.soldaro.minshcampus.common.rx.CompositeDisposableProvider;
import cn.soldaro.minshcampus.deploycontrol.entity.DeployPerson;
import cn.soldaro.minshcampus.deploycontrol.entity.Face1v1Request;
import cn.soldaro.minshcampus.deploycontrol.entity.Face1v1Result;
import cn.soldaro.minshcampus.deploycontrol.entity.Face1vnResult;
import cn.soldaro.minshcampus.deploycontrol.entity.Face1vnSearch;
import cn.soldaro.minshcampus.deploycontrol.entity.FaceGroup;
import cn.soldaro.minshcampus.deploycontrol.entity.ImportPersonRequest;
import cn.soldaro.minshcampus.deploycontrol.entity.ImportPersonResult;
import cn.soldaro.minshcampus.deploycontrol.entity.UploadFaceImage;
import cn.soldaro.minshcampus.manage.entity.Building;
import cn.soldaro.minshcampus.manage.entity.Device;
import cn.soldaro.minshcampus.manage.entity.DeviceStateLog;
import cn.soldaro.minshcampus.manage.entity.FaceCapture;
import cn.soldaro.minshcampus.manage.entity.Person;
import cn.soldaro.minshcampus.manage.entity.PersonCount;
import cn.soldaro.minshcampus.notification.entity.AlertAttendance;
import cn.soldaro.minshcampus.notification.entity.AlertHandle;
import cn.soldaro.minshcampus.notification.entity.AlertPerson;
import cn.soldaro.minshcampus.notification.entity.BuildingLocate;
import cn.soldaro.minshcampus.reportForms.entity.AlertStaticsParameter;
import cn.soldaro.minshcampus.reportForms.entity.AlertStaticsResponse;
import cn.soldaro.minshcampus.reportForms.entity.StaticsBean;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HttpInterfaceImp {
    /**
     * The retCode value every apply method here treats as success. Any other value, such as 1 or
     * -1, makes apply return false, and the payload never reaches the callback.
     */
    public static final int SUCCESS_CODE = 0;

    /***********************************************************************************************
     *                                       统计分析
     **********************************************************************************************/

    /**
     * 根据条件分类统计
     */
    public static void alertStaticsQuery(CompositeDisposableProvider provider, AlertStaticsParameter parameter, Api.AlertRecordStaticsCallback callback) {
        // The statistics parameters are serialized whole by Gson, so the JSON keys follow the
        // field names of AlertStaticsParameter.
        RequestBody requestBodyByEntity = getRequestBodyByEntity(parameter);
        // Unlike most methods here, this chain uses ChildThread. Both the request and the callback
        // run on the io pool, not the Android main thread, so a callback that updates views must
        // switch threads itself.
        ApiLoader.loadApi(Api.IStatics.class)
                .alertRecordStatics(SoldaroApplication.getToken(), requestBodyByEntity)
                .compose(new ChildThread<>()) // 线程切换
                .subscribe(new DisposableCallbacker<ResultSingleResponse<AlertStaticsResponse>, Api.BaseCallback>(provider, callback) {

                    @Override
                    public boolean apply(@NonNull ResultSingleResponse<AlertStaticsResponse> response) {
                        // Only the single result object is passed on. The wrapper response itself
                        // is not handed to the callback.
                        if (response.getRetCode() == SUCCESS_CODE) {
                            callback.onSuccess(response.getResult());
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 捕获统计
     */
    public static void faceCaptureStatics(CompositeDisposableProvider provider, StaticsBean bean, Api.CaptureStaticsCallback callback) {
        // The StaticsBean fields are passed by position, so their order must match the parameter
        // order of IStatics.faceCaptureStatics. The third argument is always sent as true,
        // whatever the bean holds.
        ApiLoader.loadApi(Api.IStatics.class)
                .faceCaptureStatics(SoldaroApplication.getToken(), bean.getPlaceSet(), true,
                        bean.getStartTime(), bean.getEndTime(), bean.getTimeUnit(),
                        bean.isDistinctPersonType(), bean.isDistinctGender(), bean.isDistinctAgeGeneration(),
                        bean.isDistinctPersonId(), bean.getQuickTimeCondition(),
                        bean.getStatus(), bean.isDistinctPosType(), bean.getPosTypeSet())
                .compose(new ChildThread<>()) // 线程切换
                .subscribe(new DisposableCallbacker<ResultStaticsResponse, Api.BaseCallback>(provider, callback) {
                    @Override
                    public boolean apply(@NonNull ResultStaticsResponse response) {
                        if (response.getRetCode() == SUCCESS_CODE) {
                            // The callback receives only the dataUnits list nested inside the
                            // result, not the whole statistics result.
                            callback.onSuccess(response.getResult().getDataUnits());
                            return true;
                        }
                        return false;
                    }
                });
    }

    /***********************************************************************************************
     *                                       地图片
     **********************************************************************************************/

    /**
     * 地图片查询
     */
    public static void placeQuery(CompositeDisposableProvider provider, QueryParms parms, boolean loadChildren, Api.PlaceQueryCallback callback) {
        // loadChildren is sent to the server as a request flag; it changes nothing on the client
        // side.
        ApiLoader.loadApi(Api.IPlace.class)
                .placeQuery(SoldaroApplication.getToken(), loadChildren, parms)
                .compose(new SchedulerTransformer<>()) // 线程切换
                .subscribe(new DisposableCallbacker<ResultsResponse<BuildingLocate>, Api.PlaceQueryCallback>(provider, callback) {
                    @Override
                    public boolean apply(@NonNull ResultsResponse<BuildingLocate> response) {
                        // On success the results list from ResultsResponse is passed on as it is.
                        if (response.getRetCode() == SUCCESS_CODE) {
                            callback.onSuccess(response.getResults());
                            return true;
                        }
                        return false;
                    }
                });
    }

    /***********************************************************************************************
     *                                       报警
     **********************************************************************************************/

    /**
     * 报警记录查询
     */
    public static void alertRecordQuery(CompositeDisposableProvider provider, QueryParms parms, boolean loadPersonInfo, boolean loadFullInfo, Api.AlertRecordQueryCallback callback) {
        // loadPersonInfo and loadFullInfo are forwarded to the server unchanged, after the query
        // parameters. They affect only what the server includes in each AlertPerson.
        ApiLoader.loadApi(Api.IAlertRecord.class)
                .alertRecordQuery(SoldaroApplication.getToken(), parms, loadPersonInfo, loadFullInfo)
                .compose(new SchedulerTransformer<>()) // 线程切换
                .subscribe(new DisposableCallbacker<ResultsResponse<AlertPerson>, Api.AlertRecordQueryCallback>(provider, callback) {
                    @Override
                    public boolean apply(@NonNull ResultsResponse<AlertPerson> response) {
                        // A retCode other than SUCCESS_CODE returns false, and onSuccess is not
                        // called.
                        if (response.getRetCode() == SUCCESS_CODE) {
                            callback.onSuccess(response.getResults());
                            return true;
                        }
                        return false;
                    }
                });
    }

    /***********************************************************************************************
     *                                       设备
     **********************************************************************************************/

    /**
     * 设备查询
     */
    public static void deviceQuery(CompositeDisposableProvider provider, QueryParms parms, boolean loadFullInfo, Api.DeviceQueryCallback callback) {
        // loadFullInfo is a server-side flag. The client handles the resulting Device list the
        // same way whichever value it has.
        ApiLoader.loadApi(Api.IDevice.class)
                .queryDevice(SoldaroApplication.getToken(), parms, loadFullInfo)
                .compose(new SchedulerTransformer<>()) // 线程切换
                .subscribe(new DisposableCallbacker<ResultsResponse<Device>, Api.DeviceQueryCallback>(provider, callback) {
                    @Override
                    public boolean apply(@NonNull ResultsResponse<Device> response) {
                        // On success the whole device list goes to the callback with no filtering
                        // on the client.
                        if (response.getRetCode() == SUCCESS_CODE) {
                            callback.onSuccess(response.getResults());
                            return true;
                        }
                        return false;
                    }
                });
    }

    /***********************************************************************************************
     *                                       人员计数
     **********************************************************************************************/

    /**
     * 人员计数接口
     */
    public static void personCount(CompositeDisposableProvider provider, Api.PersonCountCallback callback) {
        // The body is a fixed JSON literal asking the server to count by "id" and to group
        // distinct values of "typeId". This method has no parameters that change the request.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\n" +
                "\n" +
                "  \"count\": [\n" +
                "    \"id\"\n" +
                "  ],\n" +
                "\n" +
                "  \"distinct\": [\n" +
                "    \"typeId\"\n" +
                "  ]\n" +
                "\n" +
                "}");
        // The prebuilt body is sent as it is. Each call creates a new body, so nothing is shared
        // between calls.
        ApiLoader.loadApi(Api.IStatics.class)
                .personCount(SoldaroApplication.getToken(), body)
                .compose(new SchedulerTransformer<>()) // 线程切换
                .subscribe(new DisposableCallbacker<ResultsResponse<PersonCount>, Api.PersonCountCallback>(provider, callback) {
                    @Override
                    public boolean apply(@NonNull ResultsResponse<PersonCount> response) {
                        // Each PersonCount in the results corresponds to one value of the distinct
                        // key requested in the body above.
                        if (response.getRetCode() == SUCCESS_CODE) {
                            callback.onSuccess(response.getResults());
                            return true;
                        }
                        return false;
                    }
                });
    }

    /***********************************************************************************************
     *                                       人员
     **********************************************************************************************/

    /**
     * 查询人员
     */
    public static void personQuery(CompositeDisposableProvider provider, QueryParms parms, boolean withGroupInfo, boolean withKeyIdentity, boolean loadCreatorInfo, Api.PersonQueryCallback callback) {
        // The three boolean flags are passed by position after parms, so their order must match
        // IPerson.personQuery.
        ApiLoader.loadApi(Api.IPerson.class)
                .personQuery(SoldaroApplication.getToken(), parms, withGroupInfo, withKeyIdentity, loadCreatorInfo)
                .compose(new SchedulerTransformer<>()) // 线程切换
                .subscribe(new DisposableCallbacker<ResultsResponse<Person>, Api.PersonQueryCallback>(provider, callback) {
                    @Override
                    public boolean apply(@NonNull ResultsResponse<Person> response) {
                        // On success the Person list is passed on. A non-success retCode returns
                        // false.
                        if (response.getRetCode() == SUCCESS_CODE) {
                            callback.onSuccess(response.getResults());
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 导入人员
     */
    public static void importPerson(CompositeDisposableProvider provider, ImportPersonRequest request, Api.PersonImportCallback callback) {
        // The import request is serialized by Gson into a JSON body, as with the other
        // entity-based calls.
        RequestBody requestBodyByEntity = getRequestBodyByEntity(request);
        ApiLoader.loadApi(Api.IPerson.class)
                .importPerson(SoldaroApplication.getToken(), requestBodyByEntity)
                .compose(new SchedulerTransformer<>()) // 线程切换
                .subscribe(new DisposableCallbacker<ImportPersonResult, Api.PersonImportCallback>(provider, callback) {
                    @Override
                    public boolean apply(@NonNull ImportPersonResult result) {
                        // ImportPersonResult carries retCode itself, not a wrapper, so on success
                        // the whole result object, not an unwrapped field, is handed to the
                        // callback.
                        if (result.getRetCode() == SUCCESS_CODE) {
                            callback.onSuccess(result);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /***********************************************************************************************
     *                                       MFP捕获
     **********************************************************************************************/

    /**
     * MFP捕获查询
     */
    public static void mfpFaceCaptureQuery(CompositeDisposableProvider provider, QueryParms parms, Api.MfpCaptureQueryCallback callback) {
        // Queries MFP face captures with only the token and query parameters, using
        // SchedulerTransformer threading.
        ApiLoader.loadApi(Api.IMFPCapture.class)
                .mfpFaceCapture(SoldaroApplication.getToken(), parms)
                .compose(new SchedulerTransformer<>()) // 线程切换
                .subscribe(new DisposableCallbacker<ResultsResponse<FaceCapture>, Api.MfpCaptureQueryCallback>(provider, callback) {
                    @Override
                    public boolean apply(@NonNull ResultsResponse<FaceCapture> response) {
                        // Success delivers the FaceCapture list. A failure returns false.
                        if (response.getRetCode() == SUCCESS_CODE) {
                            callback.onSuccess(response.getResults());
                            return true;
                        }
                        return false;
                    }
                });
    }

    /***********************************************************************************************
     *                                       地图片上的设备
     **********************************************************************************************/

    /**
     * 根据地图片获取设备信息
     */
    public static void mfpDeviceQuery(CompositeDisposableProvider provider, QueryParms parms, Api.DeviceQueryCallback callback) {
        // Same response type and callback type as deviceQuery, but a different endpoint
        // (queryDeviceByMfp), so the same callback implementation can serve both.
        ApiLoader.loadApi(Api.IDevice.class)
                .queryDeviceByMfp(SoldaroApplication.getToken(), parms)
                .compose(new SchedulerTransformer<>()) // 线程切换
                .subscribe(new DisposableCallbacker<ResultsResponse<Device>, Api.DeviceQueryCallback>(provider, callback) {
                    @Override
                    public boolean apply(@NonNull ResultsResponse<Device> response) {
                        // The Device list is forwarded on success, with no client-side processing.
                        if (response.getRetCode() == SUCCESS_CODE) {
                            callback.onSuccess(response.getResults());
                            return true;
                        }
                        return false;
                    }
                });
    }

    /***********************************************************************************************
     *                                       设备状态日志
     **********************************************************************************************/

    /**
     * 根据设备Id获取设备状态日志
     */
    public static void getDeviceStateLogByDeviceId(CompositeDisposableProvider provider, QueryParms parms, Api.DeviceStateLogQueryCallback callback) {
        // The device id is expected to travel inside parms. This method adds no id of its own.
        ApiLoader.loadApi(Api.IDevice.class)
                .queryDeviceStateLog(SoldaroApplication.getToken(), parms)
                .compose(new SchedulerTransformer<>()) // 线程切换
                .subscribe(new DisposableCallbacker<ResultsResponse<DeviceStateLog>, Api.DeviceStateLogQueryCallback>(provider, callback) {
                    @Override
                    public boolean apply(@NonNull ResultsResponse<DeviceStateLog> response) {
                        // On success the DeviceStateLog list is passed on. A non-success retCode
                        // returns false.
                        if (response.getRetCode() == SUCCESS_CODE) {
                            callback.onSuccess(response.getResults());
                            return true;
                        }
                        return false;
                    }
                });
    }

    /***********************************************************************************************
     *                                       获取MFPPlace
     **********************************************************************************************/

    /**
     * 获取MFPPlace
     */
    public static void getMfpPlace(CompositeDisposableProvider provider, QueryParms parms, Api.MFPPlaceQueryCallback callback) {
        // Queries places through IPlace.mfpPlaceQuery, and the results are typed as Building.
        ApiLoader.loadApi(Api.IPlace.class)
                .mfpPlaceQuery(SoldaroApplication.getToken(), parms)
                .compose(new SchedulerTransformer<>()) // 线程切换
                .subscribe(new DisposableCallbacker<ResultsResponse<Building>, Api.MFPPlaceQueryCallback>(provider, callback) {
                    @Override
                    public boolean apply(@NonNull ResultsResponse<Building> response) {
                        // The Building list is forwarded on success.
                        if (response.getRetCode() == SUCCESS_CODE) {
                            callback.onSuccess(response.getResults());
                            return true;
                        }
                        return false;
                    }
                });

    }

    /***********************************************************************************************
     *                                       RabbitMq
     **********************************************************************************************/

    /**
     * 获取RabbitMq实体信息
     */
    public static void getRabbitmqInfo(Api.GetRabbitmqCallback callback) {
        // Neither a transformer nor a provider is used here. The subscriber is a plain Callbacker,
        // the callback runs on whatever thread the Observable emits on, and the subscription is
        // not added to any CompositeDisposableProvider.
        ApiLoader.loadApi(Api.IRabbitmq.class)
                .getRabbitmqInfo(SoldaroApplication.getToken())
                .subscribe(new Callbacker<ResultSingleResponse<RabbitmqEntity>, Api.GetRabbitmqCallback>(callback) {
                    @Override
                    public boolean apply(@NonNull ResultSingleResponse<RabbitmqEntity> response) {
                        // On success only the single RabbitmqEntity result is passed on.
                        if (response.getRetCode() == SUCCESS_CODE) {
                            callback.onSuccess(response.getResult());
                            return true;
                        }
                        return false;
                    }
                });
    }


    /***********************************************************************************************
     *                                       登陆
     **********************************************************************************************/

    /**
     * 登陆
     */
    public static void login(CompositeDisposableProvider provider, Map<String, String> parm, Api.LoginCallback callback) {
        // The current token is sent with the login request as well, even though the call that
        // obtains a new token is this one.
        ApiLoader.loadApi(Api.ILogin.class)
                .login(SoldaroApplication.getToken(), parm)
                .compose(new SchedulerTransformer<>()) // 线程切换
                .subscribe(new DisposableCallbacker<TokenResponse, Api.LoginCallback>(provider, callback) {
                    @Override
                    public boolean apply(@NonNull TokenResponse response) {
                        if (response.getRetCode() == SUCCESS_CODE) {
                            // Only the token string from TokenResponse reaches the callback.
                            // Storing it is left to the callback.
                            callback.onSuccess(response.getToken());
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 登陆
     */
    public static void loginCurrentThread(Map<String, String> parm, Api.LoginCallback callback) {
        // Sends the same login request as login but applies no scheduler and takes no provider.
        // The callback therefore runs on the thread where the Observable emits, and the
        // subscription is not tracked for disposal.
        ApiLoader.loadApi(Api.ILogin.class)
                .login(SoldaroApplication.getToken(), parm)
                .subscribe(new Callbacker<TokenResponse, Api.LoginCallback>(callback) {
                    @Override
                    public boolean apply(@NonNull TokenResponse response) {
                        if (response.getRetCode() == SUCCESS_CODE) {
                            // On success the token is delivered, as in login.
                            callback.onSuccess(response.getToken());
                            return true;
                        }
                        return false;
                    }
                });
    }

    /***********************************************************************************************
     *                                       报警处理
     **********************************************************************************************/

    /**
     * 报警处理
     */
    public static void alertHandle(CompositeDisposableProvider provider, AlertHandle hand, AlertAttendance dorm, Api.AlertHandleCallback callback) {
        // 判断需要调用哪一个函数
        Api.IAlertHandle alertHandleApi = ApiLoader.loadApi(Api.IAlertHandle.class);
        // The request to send. It stays null only when hand is null, and that case is reported
        // below without any network call.
        Observable<retrofit2.Response<JsonResponse>> alert = null;

        if (hand != null) {
            // Built once and used by whichever branch matches.
            RequestBody requestBodyByEntity = getRequestBodyByEntity(hand);
            // The literal is placed first in each comparison, so a null alertType does not throw
            // and falls through to the final else.
            if ("black_list".equals(hand.getAlertType()))
                alert = alertHandleApi.alertHandleBlackList(SoldaroApplication.getToken(), requestBodyByEntity);//黑名单
            else if ("white_list".equals(hand.getAlertType()))
                alert = alertHandleApi.alertHandleWhilte(SoldaroApplication.getToken(), requestBodyByEntity);//白名单
            else if ("device_fault".equals(hand.getAlertType()))
                alert = alertHandleApi.alertDevice(SoldaroApplication.getToken(), requestBodyByEntity); //告警设备
            else {
                // 传RequestBody
                // Any alertType other than the three literals above, null included, is sent to the
                // dorm attendance endpoint, so a new alert type with its own endpoint must be
                // added before this else.
                alert = alertHandleApi.alertDormAttendanceAlert(SoldaroApplication.getToken(), requestBodyByEntity);//宿舍返回
            }
        }

        // Reached when hand is null. onResponse is called before onFailed with an "alert type not
        // supported" message, and the method returns before anything is subscribed.
        if (alert == null) {
            callback.onResponse();
            callback.onFailed("暂不支持该类型报警处理", null);
            return;
        }

        // The chosen endpoint is subscribed with main-thread delivery. Every branch shares this
        // single subscriber.
        alert.compose(new SchedulerTransformer<>()) // 线程切换
                .subscribe(new DisposableCallbacker<JsonResponse, Api.AlertHandleCallback>(provider, callback) {
                    @Override
                    public boolean apply(@NonNull JsonResponse response) {
                        // Only retCode is inspected. onSuccess takes no arguments, so nothing from
                        // the response body reaches the caller.
                        if (response.getRetCode() == SUCCESS_CODE) {
                            callback.onSuccess();
                            return true;
                        }
                        return false;
                    }
                });
    }


    /***********************************************************************************************
     *                                       布控
     **********************************************************************************************/

    /**
     * 布控提交
     */
    public static void depolyAndControlCommit(CompositeDisposableProvider provider, File file, String jsonInString, Api.QuickAddByFaceImageCallback callback) {

        // Builds a form multipart body with two parts: the image file and the person JSON.
        RequestBody requestFile;
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The file is streamed as application/octet-stream. Its contents are not checked here.
        requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // ".jpg" is always appended to the file's name. For example, "face" becomes "face.jpg",
        // and "face.jpg" becomes "face.jpg.jpg".
        builder.addFormDataPart("image", file.getName() + ".jpg", requestFile);
        // The person part is the caller's JSON string sent as application/json with an empty
        // filename. The string is not validated here.
        builder.addFormDataPart("person", "", RequestBody.create(MediaType.parse("application/json"), jsonInString));
        MultipartBody body = builder.build();

        // Sends the multipart body to IBlackList.quickAddByFaceImage, with the callback delivered
        // on the main thread.
        ApiLoader.loadApi(Api.IBlackList.class)
                .quickAddByFaceImage(SoldaroApplication.getToken(), body)
                .compose(new SchedulerTransformer<>()) // 线程切换
                .subscribe(new DisposableCallbacker<JsonResponse, Api.QuickAddByFaceImageCallback>(provider, callback) {
                    @Override
                    public boolean apply(@NonNull JsonResponse response) {
                        // The check is inverted compared with most methods here, but the outcome
                        // is the same: a non-success retCode returns false before onSuccess.
                        if (response.getRetCode() != SUCCESS_CODE)
                            return false;

                        callback.onSuccess();
                        return true;
                    }
                });
    }

    /***********************************************************************************************
     *                                       布控
     **********************************************************************************************/

    /**
     * 查询人脸组
     */
    public static void queryFaceGroup(CompositeDisposableProvider provider, QueryParms parms, Api.QueryFaceGroupIdCallback callback) {
        // Queries face groups by parms, with the result on the main thread.
        ApiLoader.loadApi(Api.IFaceGroup.class)
                .queryFaceGroup(SoldaroApplication.getToken(), parms)
                .compose(new SchedulerTransformer<>()) // 线程切换
                .subscribe(new DisposableCallbacker<ResultsResponse<FaceGroup>, Api.QueryFaceGroupIdCallback>(provider, callback) {
                    @Override
                    public boolean apply(@NonNull ResultsResponse<FaceGroup> response) {
                        // On success the FaceGroup list is forwarded.
                        if (response.getRetCode() == SUCCESS_CODE) {
                            callback.onSuccess(response.getResults());
                            return true;
                        }
                        return false;
                    }
                });
    }

    /***********************************************************************************************
     *                                       布控
     **********************************************************************************************/

    /**
     * 本地图片上传
     */
    public static void uploadFaceImage(CompositeDisposableProvider provider, File file, Long personId, Api.AddByFaceImageCallback callback) {
        // Builds a multipart body with just the image part, named "image", with the same ".jpg"
        // suffix rule as depolyAndControlCommit.
        RequestBody requestFile;
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        builder.addFormDataPart("image", file.getName() + ".jpg", requestFile);
        MultipartBody body = builder.build();
        // The three booleans (true, false, true) are fixed and are passed by position before
        // personId, so their order must match IFaceImage.faceImageUpload.
        ApiLoader.loadApi(Api.IFaceImage.class)
                .faceImageUpload(SoldaroApplication.getToken(), true, false, true, personId, body)
                .compose(new SchedulerTransformer<>()) // 线程切换
                .subscribe(new DisposableCallbacker<UploadFaceImage, Api.AddByFaceImageCallback>(provider, callback) {
                    @Override
                    public boolean apply(@NonNull UploadFaceImage image) {
                        // UploadFaceImage carries retCode directly. A non-success value returns
                        // false.
                        if (image.getRetCode() != SUCCESS_CODE)
                            return false;

                        // Only the id of the uploaded image is handed on, not the whole response.
                        callback.onSuccess(image.getId());
                        return true;
                    }
                });
    }

    /**
     * 1vn搜索同布控中人员
     */
    public static void search1vn(CompositeDisposableProvider provider, Face1vnSearch search, Api.Face1vnSearchCallback callback) {
        // The search entity is serialized to JSON by Gson.
        RequestBody requestBodyByEntity = getRequestBodyByEntity(search);
        // No transformer is composed, so onSuccess runs on whatever thread the Observable emits
        // on. The subscription is still registered through the provider.
        ApiLoader.loadApi(Api.IFaceImage.class)
                .search1vn(SoldaroApplication.getToken(), requestBodyByEntity)
                .subscribe(new DisposableCallbacker<ResultSingleResponse<Face1vnResult>, Api.Face1vnSearchCallback>(provider, callback) {
                    @Override
                    public boolean apply(@NonNull ResultSingleResponse<Face1vnResult> response) {
                        if (response.getRetCode() != SUCCESS_CODE)
                            return false;

                        // On success the single Face1vnResult is forwarded.
                        callback.onSuccess(response.getResult());
                        return true;
                    }
                });
    }


    /**
     * 1v1对比
     */
    public static void face1v1Compare(CompositeDisposableProvider provider, Face1v1Request request, Api.Face1v1Callback callback) {
        // The comparison request is serialized to JSON by Gson.
        RequestBody requestBodyByEntity = getRequestBodyByEntity(request);
        // Like search1vn, this applies no scheduler, so callers must not assume main-thread
        // delivery.
        ApiLoader.loadApi(Api.IFaceImage.class)
                .compare1v1(SoldaroApplication.getToken(), requestBodyByEntity)
                .subscribe(new DisposableCallbacker<ResultSingleResponse<Face1v1Result>, Api.Face1v1Callback>(provider, callback) {
                    @Override
                    public boolean apply(@NonNull ResultSingleResponse<Face1v1Result> response) {
                        if (response.getRetCode() != SUCCESS_CODE)
                            return false;

                        // The single Face1v1Result is passed on when retCode matches.
                        callback.onSuccess(response.getResult());
                        return true;
                    }
                });
    }

    /**
     * Queries DeployPerson records through IMfpMixType.queryBlackList with parms, delivering the
     * result on the main thread.
     */
    public static void queryBlackList(CompositeDisposableProvider provider, QueryParms parms, Api.QueryBlackListCallback callback) {
        ApiLoader.loadApi(Api.IMfpMixType.class)
                .queryBlackList(SoldaroApplication.getToken(), parms)
                .compose(new SchedulerTransformer<>()) // 线程切换
                .subscribe(new DisposableCallbacker<ResultsResponse<DeployPerson>, Api.QueryBlackListCallback>(provider, callback) {
                    @Override
                    public boolean apply(@NonNull ResultsResponse<DeployPerson> response) {
                        if (response.getRetCode() == SUCCESS_CODE) {
                            // On success the DeployPerson list is forwarded.
                            callback.onSuccess(response.getResults());
                            return true;
                        }
                        return false;
                    }
                });
    }


    /***********************************************************************************************
     *                                       工具
     **********************************************************************************************/

    /**
     * 将实体转换成为RequestBody
     */
    public static <T> RequestBody getRequestBodyByEntity(T parms) {
        // Stays null if Gson or RequestBody.create throws. The exception is printed and not
        // rethrown, so the caller gets null instead of an exception.
        RequestBody body = null;
        try {
            // A new Gson instance is created on each call, so the default Gson settings apply with
            // no custom adapters.
            Gson gson = new Gson();
            String json = gson.toJson(parms);
            // The body is always labelled as UTF-8 JSON, whatever object was serialized.
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * 将实体转换成为Json
     */
    public static <T> String getJsonByEntity(T parms) {
        // Same Gson serialization as getRequestBodyByEntity, but returns the raw JSON string. It
        // returns null if serialization throws.
        String json = null;
        try {
            Gson gson = new Gson();
            json = gson.toJson(parms);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 切换到子线程
     */
    private static final class ChildThread<T> implements ObservableTransformer<T, T> {

        /**
         * Moves both the subscription work and the downstream callbacks to the io pool. Nothing is
         * delivered on the Android main thread.
         */
        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            // The observeOn(Schedulers.io()) call hands emissions to an io worker, so callbacks
            // run off the main thread even if the source emits elsewhere.
            return upstream.subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
        }
    }

    /**
     * 在子线程请求, 主线程回调
     */
    private static final class SchedulerTransformer<T> implements ObservableTransformer<T, T> {

        /**
         * Subscribes on the io pool so the network call stays off the main thread, then observes
         * on the Android main thread so callbacks can touch views.
         */
        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            // subscribeOn decides where the request runs, and observeOn decides where apply and
            // the callback run.
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }
}
