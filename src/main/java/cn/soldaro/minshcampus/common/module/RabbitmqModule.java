/*
 * Keeps one process-wide RabbitMQ subscription to alert records and turns each delivered message
 * into a local notification. initRabbitmqConfig asks the server for broker settings; on success
 * startListenerMessage logs in with the stored user name and password, binds a fresh queue to the
 * alert exchange and starts a consumer. That consumer's handleDelivery parses, filters and posts
 * each alert through SoldaroNotification. conn, channel and consumer are shared between that path
 * and two teardown paths: stopListenerMessage runs on its own thread and then calls onError, while
 * stopAmqInChildThread runs on the caller's thread with no callback. An optional OnInitAMQListener
 * hears success, failures and connection shutdowns.
 */
package cn.soldaro.minshcampus.common.module;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.soldaro.lib_common.soldaro_base.util.Dates;
import cn.soldaro.lib_common.soldaro_base.util.Prefs;
import cn.soldaro.minshcampus.MainActivity;
import cn.soldaro.minshcampus.SoldaroApplication;
import cn.soldaro.minshcampus.common.http.Api;
import cn.soldaro.minshcampus.common.http.HttpInterfaceImp;
import cn.soldaro.minshcampus.common.module.entity.RabbitmqEntity;
import cn.soldaro.minshcampus.common.utils.ConvertType;
import cn.soldaro.minshcampus.notification.entity.NotificationPerson;

import com.google.gson.Gson;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.Consumer;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;
import com.rabbitmq.client.ShutdownListener;
import com.rabbitmq.client.ShutdownSignalException;

import java.io.IOException;
import java.util.Date;

/**
 * Description: 处理rabbitmq推送过来的消息
 * </p>
 */
public class RabbitmqModule {
    /**
     * Exchange suffix. The full name is the server-given prefix, a dot, then this; prefix "campus"
     * gives "campus.AlertRecord".
     */
    private  String EXCHANGE_ALERT_RECORD = "AlertRecord";
    private Channel channel;
    /**
     * Non-null doubles as the "already started" flag: startListenerMessage returns at once while
     * it is set, so repeated init calls do nothing until a stop method clears it.
     */
    private Connection conn;
    private Consumer consumer;
    private String exchangeName;
    private static RabbitmqModule rabbitmqModule;
    private void startListenerMessage(RabbitmqEntity rabbitmqEntity){
        // The class lock is shared with handleDelivery, so two callers cannot both pass the conn
        // check, and messages are never processed during a connect attempt.
        synchronized (RabbitmqModule.class){
            if(conn!=null ){
                return;
            }
            ConnectionFactory connectionFactory = new ConnectionFactory();
            conn = null;
            connectionFactory.setHost(rabbitmqEntity.getHost());
            connectionFactory.setPort(rabbitmqEntity.getPort());
            // The broker login is the server's user-name prefix followed by the saved user name;
            // prefix "app_" and user "u01" give "app_u01". Missing preferences become empty
            // strings.
            connectionFactory.setUsername(rabbitmqEntity.getUserNamePrefix() +
                    Prefs.getString(SoldaroApplication.getmInstance(),"user_name",""));
            connectionFactory.setPassword(Prefs.getString(SoldaroApplication.getmInstance(),"password",""));
            connectionFactory.setVirtualHost(rabbitmqEntity.getVhost());
            try {
                conn = connectionFactory.newConnection();
                if(conn!=null){
                    // Registered before the channel exists, so any later shutdown of this
                    // connection reaches the listener as onError.
                    conn.addShutdownListener(shutdownListener);
                    channel = conn.createChannel();
                    // With no arguments, queueDeclare asks the broker for a server-named,
                    // exclusive, auto-delete queue, so each connection gets its own queue that
                    // vanishes with it.
                    String queueName = channel.queueDeclare().getQueue();
                    exchangeName = rabbitmqEntity.getExchangePrefix() + "." + EXCHANGE_ALERT_RECORD;
                    // On a topic exchange the "#" binding key matches every routing key, so all
                    // alert records reach this queue.
                    if (!TextUtils.isEmpty(exchangeName))
                        channel.queueBind(queueName, exchangeName, "#");
                    consumer = new DefaultConsumer(channel) {
                        @Override
                        public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) throws IOException {
                            synchronized (RabbitmqModule.class){
                                if(body==null || body.length<=0) return;
                                // The body is decoded as UTF-8 and mapped by Gson onto
                                // NotificationPerson; a JSON null yields null and is dropped on
                                // the next line.
                                String msg = new String(body, "utf-8");
                                System.out.println("the push message is " + msg);
                                Gson gson = new Gson();
                                // 01 先转为对象
                                NotificationPerson notificationPerson = gson.fromJson(msg, NotificationPerson.class);
                                if(notificationPerson==null) return;
                                //判断条件
                                if(!ConvertType.alertTypeSettingStatus(notificationPerson.getAlertTypeId())) return;
                                String time = "";
                                // A non-positive alertTime adds no time text. Otherwise the
                                // epoch-millisecond value is shown as year, month and day only,
                                // without hours.
                                if(notificationPerson.getAlertTime()>0){
                                    time = " " + "时间:"+ Dates.dateToString(new Date(notificationPerson.getAlertTime()), "yyyy年MM月dd日");
                                }
                                //02 通知
                                String content;
                                // device_offline alerts show only the device. Every other type
                                // shows the name (" 未知" when empty), the device and the person
                                // type, each on its own line, followed by the date.
                                if("device_offline".equals(notificationPerson.getAlertTypeId())){
                                    content = "设备:" + notificationPerson.getDeviceName()+"\n"+time;
                                }else{
                                    content = " 姓名:" + (TextUtils.isEmpty(notificationPerson.getPersonName())? " 未知" : notificationPerson.getPersonName()) + "\n"
                                            + " 设备:" + notificationPerson.getDeviceName() + "\n"
                                            + " 人员类型:" + ConvertType.personTypeToStr(notificationPerson.getPersonTypeId()) + "\n"+time ;
                                }
                                String title = ConvertType.alertTypeToStr(notificationPerson.getAlertTypeId()) +"报警";
                                // Tapping starts MainActivity in a new task, with CLEAR_TASK
                                // dropping the existing one, and carries the extra notification=1.
                                Intent intent = new Intent(SoldaroApplication.getmInstance(), MainActivity.class);
                                intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK|
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("notification",1);
                                SoldaroNotification.notifyMsg(title, content,intent );
                            }
                        }
                    };
                    // Consumption begins only after the queue is bound and the consumer is built,
                    // and onSuccess fires once it is registered.
                    channel.basicConsume(queueName, consumer);
                    if(onInitAMQListener!=null) onInitAMQListener.onSuccess();
                }
            }catch (Exception e){
                // Any failure while connecting, declaring or binding tears down whatever was
                // opened and reports the message through onError, prefixed "Message connect:".
                e.printStackTrace();
                stopListenerMessage("Message connect:" +e.getMessage());
            }
        }

    }
    /**
     * The client calls this on every close of the connection, including closes made by the two
     * stop methods, so a set listener also hears onError after a deliberate stop.
     */
    private ShutdownListener shutdownListener = new ShutdownListener() {
        @Override
        public void shutdownCompleted(ShutdownSignalException e) {
            if(onInitAMQListener!=null) onInitAMQListener.onError("消息链接断开");
        }
    };
    /**
     * Single listener slot: setOnInitAMQListener replaces it and clearlistener empties it.
     */
    private OnInitAMQListener onInitAMQListener;
    public interface OnInitAMQListener {
        void onSuccess();
        void onError(String message);
    }

    /**
     * 在新线程中断开连接并回调错误原因
     */
    private void stopListenerMessage(final String errorReason) {
        // Closes the channel first, then the connection. Each close failure is only printed and
        // the field is still cleared, so the module always ends up unconnected. onError is
        // delivered on this new thread.
        new Thread(() -> {
            if (consumer != null) consumer = null;
            if (channel != null) {
                try {
                    if (channel.isOpen()) channel.close();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                channel = null;
            }
            if (conn != null){
                try {
                    conn.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                conn = null;
            }
            if (onInitAMQListener != null) {
                onInitAMQListener.onError(errorReason);
            }
        }).start();
    }
    /**
     * 该接口是在子线程请求的
     */
    public void stopAmqInChildThread(){
        // Same order as stopListenerMessage, but it blocks on the caller's thread and sends no
        // callback. It also tries channel.close without checking isOpen, and any exception is only
        // printed.
        if (channel != null) {
            try {
                channel.close();
            } catch (Exception e) {
                System.out.println("channel 关闭异常");
                e.printStackTrace();
            }
        }
        if(conn!=null){
            try {
                conn.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Fields are cleared after both closes, so a later initRabbitmqConfig can connect again.
        consumer = null;
        channel = null;
        conn = null;
    }
    public void clearlistener(){
        setOnInitAMQListener(null);
    }

    public interface OnUpdateLogPushListener {
        // 日志变更
        void onUpdateLog(String log);
    }
    public interface OnGateControlListener {
        // 抬起栏杆机
        void onGateControl(String deviceId);
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private RabbitmqModule() {

    }
    /**
     * 多线程获取实例
     */
    public static RabbitmqModule getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating one.
        if (rabbitmqModule == null) {
            synchronized (RabbitmqModule.class) {
                if (rabbitmqModule == null) {
                    rabbitmqModule = new RabbitmqModule();
                }
            }
        }
        return rabbitmqModule;
    }

    public void initRabbitmqConfig(){
        initAmq();
    }

    private void initAmq(){
        // Broker settings come from the app's HTTP API. A null entity ends silently, while a
        // failed request reports "消息已经断开" through onError.
        HttpInterfaceImp.getRabbitmqInfo(new Api.GetRabbitmqCallback() {
            @Override
            public void onResponse() {

            }

            @Override
            public void onSuccess(RabbitmqEntity rabbitmqEntity) {
                if(rabbitmqEntity==null){
                    return;
                }
                startListenerMessage(rabbitmqEntity);
            }

            @Override
            public void onFailed(String message, @Nullable Throwable e) {
                if(onInitAMQListener!=null) onInitAMQListener.onError("消息已经断开");
            }
        });
    }
    // 判断是否连接
    public boolean isConnect(){
        // Reads the connection's own open state, so this is false after a broker drop even before
        // conn is cleared.
        if(conn!=null) return  conn.isOpen();
        return false;
    }

    public void setOnInitAMQListener(OnInitAMQListener onInitAMQListener) {
        this.onInitAMQListener = onInitAMQListener;
    }
}
