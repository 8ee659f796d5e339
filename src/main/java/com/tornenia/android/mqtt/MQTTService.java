package com.tornenia.android.mqtt;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.tornenia.android.common.util.AppInfo;
import com.tornenia.android.common.util.NetworkUtils;
import com.tornenia.android.mqtt.bean.MQTTMessage;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.android.service.MqttAndroidClient$1;
import org.eclipse.paho.android.service.Status;
import org.eclipse.paho.android.service.d;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.c_2;
import org.eclipse.paho.client.mqttv3.e;
import org.eclipse.paho.client.mqttv3.f;
import org.eclipse.paho.client.mqttv3.h;
import org.eclipse.paho.client.mqttv3.k;
import org.eclipse.paho.client.mqttv3.m;
import org.eclipse.paho.client.mqttv3.q;

/**
 * mqtt消息推送服务
 */

public class MQTTService extends Service {
    /**
     * The client is static, so every start of this service shares one connection. It is null
     * before the first start and again after closeConnection.
     */
    public static final String TAG = MQTTService.class.getSimpleName();
    private static MqttAndroidClient client = null;
    private static String topic = "udu_school";
    private k connectOptions;
    private static MQTTMessageListener listener = null;
    private String serverUri = "tcp://service.example:1883";
    private String env = "dev";
    private String password = "YOUR_MQTT_PASSWORD";
    /**
     * Counts reconnect attempts after a failed connect or a lost connection, up to 5. It is reset
     * only when a new client is created.
     */
    private int reconnectCount = 0;

    /**
     * The listener is static and closeConnection clears it, so callers must set it again after the
     * connection is closed.
     */
    public static void setListener(MQTTMessageListener listener) {
        MQTTService.listener = listener;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // This is a started service only, and it cannot be bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Options and the will message are built only when the client is created. Later start
        // commands just retry with the stored options.
        if (client == null) {
            reconnectCount = 0;
            String terminalUid = AppInfo.getTerminalUid(this);
            client = new MqttAndroidClient(this, serverUri, terminalUid);

            client.k = connectionListener;
            connectOptions = new k();
            connectOptions.j = true;
            connectOptions.k = 10;//设置超时时间
            connectOptions.a_4= 20;//设置心跳间隔
            k op = connectOptions;
            // The user name is the env value. A name that is blank after trimming throws, and null
            // passes the check.
            String userName = env;

            // 设置用户名与密码
            if (userName != null && userName.trim().equals(""))
                throw new IllegalArgumentException();
            op.e = userName;
            connectOptions.f = password.toCharArray();
            // With uid "abc", the will payload is {"terminal_uid":"abc"}.
            String message = "{\"terminal_uid\":\"" + terminalUid + "\"}";
            String mqttTopic = topic;
            // The message always contains braces and is never empty, so this block always runs.
            if (!message.equals("") || !mqttTopic.equals("")) {
                boolean doIt = true;
                // 设置遗嘱消息
                try {
                    k op1 = connectOptions;
                    String topic1 = mqttTopic;
                    byte[] datas = message.getBytes();//payload 载荷
                    int qos = 0;

                    boolean retained = false;

                    if (topic1 == null || datas == null) {
                        throw new IllegalArgumentException();
                    } else {
                        q.a(topic1, false);
                        m message1 = new m(datas);
                        op1.c = topic1;
                        op1.d = message1;
                        op1.d.b(qos);
                        op1.d.b(retained);
                        op1.d.b = false;
                    }
                } catch (Exception e) {
                    // If the will setup fails, connecting is skipped here. The error goes to the
                    // connect-failure callback, which counts it as a retry and calls reconnect.
                    doIt = false;
                    callback.a(null, e);
                }

                if (doIt) {
                    reconnect();
                }
            }
        } else {
            reconnect();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * On connect success this subscribes to the topic. On failure it retries until the count
     * reaches 5, then stops without closing the client.
     */
    private c_2 callback = new c_2() {
        @Override
        public void a(f token) {
            if (client != null) {
                // 连接成功后以 qos 1 订阅主题
                MqttAndroidClient mqttClient = client;
                // The returned token is carried in the result bundle, so the subscribe result is
                // reported against it.
                String activityToken = mqttClient.a(new org.eclipse.paho.android.service.f(mqttClient, null, new String[]{topic}));
                d connection = mqttClient.c.a(mqttClient.d);
                connection.i.a("MqttConnection", "subscribe({" + topic + "},1,{null}, {" + activityToken + "}");
                Bundle resultBundle = new Bundle();
                resultBundle.putString("MqttService.callbackAction", "subscribe");
                resultBundle.putString("MqttService.activityToken", activityToken);
                resultBundle.putString("MqttService.invocationContext", null);
                // Subscribe only when a connection exists and reports connected. Otherwise a "not
                // connected" error is reported with the same bundle.
                if (connection.g != null && connection.g.c()) {
                    d.a subscribeListener = connection.new a(resultBundle, (byte) 0);
                    try {
                        // The topic and qos arrays are parallel: one topic at qos 1.
                        connection.g.a(new String[]{topic}, new int[]{1}, subscribeListener);
                    } catch (Exception e) {
                        connection.a(resultBundle, e);
                    }
                } else {
                    resultBundle.putString("MqttService.errorMessage", "not connected");
                    connection.i.b("subscribe", "not connected");
                    connection.i.a(connection.e, Status.ERROR, resultBundle);
                }
            }
        }

        @Override
        public void a(f token, Throwable throwable) {
            // Connect failures share the same limit of 5 with connection loss. Unlike connection
            // loss, this path never closes the client.
            throwable.printStackTrace();
            if (reconnectCount < 5) {
                reconnectCount++;
                reconnect();
            }
        }
    };
    /**
     * Receives pushed messages and connection loss for the static client.
     */
    private h connectionListener = new h() {

        @Override
        public void a(String topic, m message) {
            // The payload is decoded with the platform default charset. The message is dropped if
            // no listener is set.
            String msg = new String(message.c);
            MQTTMessage mqttMessage = new MQTTMessage();
            mqttMessage.setMessage(msg);
            if (listener != null) {
                listener.onMessageArrived(mqttMessage);
            }
        }

        @Override
        public void a(Throwable throwable) {
            // After 5 attempts the client is closed and the listener cleared. Only a new start
            // command creates a client again.
            if (reconnectCount < 5) {
                reconnectCount++;
                reconnect();
            } else {
                //重试失败，关闭客户端
                closeConnection();
            }
        }

        @Override
        public void a(e deliveryToken) {
        }
    };

    /**
     * Does nothing when there is no client, the client is already connected, or the network is
     * unavailable. None of these cases counts as an attempt.
     */
    private void reconnect() {
        if (client != null) {
            MqttAndroidClient mqttClient = client;
            // 判断客户端是否已连接
            boolean connected = false;
            if (mqttClient.d != null && mqttClient.c != null) {
                d connection = mqttClient.c.a(mqttClient.d);
                connected = connection.g != null && connection.g.c();
            }
            // Returning here schedules no retry, so a connection lost while offline waits for the
            // next start command.
            if (connected || NetworkUtils.isNetworkUnavailable(this)) {
                return;
            }
            f token = new org.eclipse.paho.android.service.f(mqttClient, callback);
            // Options and token are stored on the client before either branch, including the
            // first-connect branch that returns after binding.
            mqttClient.i = connectOptions;
            mqttClient.j = token;
            // First connect: start and bind the Paho service. If startService returns null, the
            // service was not found, and the failure goes to the token's callback.
            if (mqttClient.c == null) {
                // 首次连接需先启动并绑定 MqttService
                Intent serviceIntent = new Intent();
                serviceIntent.setClassName(mqttClient.e, "org.eclipse.paho.android.service.MqttService");
                if (mqttClient.e.startService(serviceIntent) == null) {
                    c_2 actionCallback = token.c();
                    if (actionCallback != null) {
                        actionCallback.a(token, new RuntimeException("cannot start service org.eclipse.paho.android.service.MqttService"));
                    }
                }
                // Flag 1 is Context.BIND_AUTO_CREATE.
                mqttClient.e.bindService(serviceIntent, mqttClient.b, 1);
                if (!mqttClient.l) {
                    mqttClient.a(mqttClient);
                }
                return;
            }
            MqttAndroidClient.a.execute(new MqttAndroidClient$1(mqttClient));
        }
    }

    @Override
    public void onDestroy() {
        closeConnection();
        super.onDestroy();
    }

    /**
     * Exceptions are only printed. If one is thrown before the end, client and listener stay set.
     */
    private static void closeConnection() {
        //释放连接，不再接收推送
        try {
            if (client != null) {
                if (client.c != null) {
                    if (client.d == null) {
                        client.d = client.c.a(client.f, client.g, client.e.getApplicationInfo().packageName, client.h);
                    }
                    d connection = client.c.a(client.d);
                    connection.i.a("MqttConnection", "close()");
                    try {
                        if (connection.g != null) {
                            connection.g.e();
                        }
                    } catch (MqttException e) {
                        connection.a(new Bundle(), e);
                    }
                }
                // 注销广播接收器并解绑服务
                if (client.e != null && client.l) {
                    // The receiver is unregistered and the flag cleared under the client's lock.
                    synchronized (client) {
                        LocalBroadcastManager.getInstance(client.e).unregisterReceiver(client);
                        client.l = false;
                    }
                    if (client.m) {
                        try {
                            client.e.unbindService(client.b);
                            client.m = false;
                        } catch (IllegalArgumentException e) {
                            // 服务未绑定时忽略
                        }
                    }
                }
                // With client null, the next start command builds a fresh client and resets the
                // retry count.
                client = null;
                listener = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
