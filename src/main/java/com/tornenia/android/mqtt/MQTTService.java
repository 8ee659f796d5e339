/*
 * Keeps one MQTT connection per process for push messages. onStartCommand builds a single static
 * Paho client with a last-will message and starts a connect. On success the action callback
 * subscribes to the topic, and each arriving payload is wrapped and passed to the static listener
 * set through setListener. Failed connects and lost connections share reconnectCount, so together
 * they retry through reconnect at most five times until a success resets it. When lost connections
 * use it up, closeConnection drops the client and the listener, and the next start builds
 * everything again.
 */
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
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * mqtt消息推送服务
 */

public class MQTTService extends Service {
    public static final String TAG = MQTTService.class.getSimpleName();
    /**
     * Static, so it outlives a single service instance. closeConnection nulls it, and that is what
     * makes onStartCommand build a fresh client.
     */
    private static MqttAndroidClient client = null;
    /**
     * The same topic carries the last-will message and is subscribed after each successful
     * connect.
     */
    private static String topic = "udu_school";
    private MqttConnectOptions connectOptions;
    /**
     * Static and cleared by closeConnection, so callers must call setListener again after the
     * connection is closed.
     */
    private static MQTTMessageListener listener = null;
    private String serverUri = System.getProperty("tornenia.mqtt", "tcp://service.example:1883");
    private String env = "dev";
    private String password = "YOUR_MQTT_PASSWORD";
    /**
     * Counts reconnect attempts after a failed connect or a lost connection, up to 5. It is reset
     * when a new client is created and after each successful connect.
     */
    private int reconnectCount = 0;

    public static void setListener(MQTTMessageListener listener) {
        MQTTService.listener = listener;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the first start, or the first after closeConnection, creates a client. Later starts
        // only try to connect if not already connected.
        if (client == null) {
            reconnectCount = 0;
            String terminalUid = AppInfo.getTerminalUid(this);
            // The terminal uid doubles as the MQTT client id, so the broker sees one client per
            // device.
            client = new MqttAndroidClient(this, serverUri, terminalUid);

            client.setCallback(connectionListener);
            connectOptions = new MqttConnectOptions();
            // With a clean session the broker keeps no subscriptions between connections, which is
            // why onSuccess subscribes again after every connect.
            connectOptions.setCleanSession(true);
            connectOptions.setConnectionTimeout(10);//设置超时时间
            connectOptions.setKeepAliveInterval(20);//设置心跳间隔
            String userName = env;

            // 设置用户名与密码
            if (userName != null && userName.trim().equals(""))
                throw new IllegalArgumentException();
            connectOptions.setUserName(userName);
            connectOptions.setPassword(password.toCharArray());
            // The will payload is a small JSON object naming this terminal. The broker publishes
            // it to the topic if the client drops without disconnecting.
            String message = "{\"terminal_uid\":\"" + terminalUid + "\"}";
            String mqttTopic = topic;
            if (!message.equals("") || !mqttTopic.equals("")) {
                boolean doIt = true;
                // 设置遗嘱消息
                try {
                    byte[] payload = message.getBytes();//payload 载荷
                    int qos = 0;

                    boolean retained = false;

                    if (mqttTopic == null || payload == null) {
                        throw new IllegalArgumentException();
                    } else {
                        connectOptions.setWill(mqttTopic, payload, qos, retained);
                    }
                } catch (Exception e) {
                    doIt = false;
                    // A failure to build the will goes through the same handler as a failed
                    // connect, so it counts against the five retries.
                    callback.onFailure(null, e);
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

    private IMqttActionListener callback = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken token) {
            // A successful connect restores the full budget of five retries.
            reconnectCount = 0;
            if (client != null) {
                // 连接成功后以 qos 1 订阅主题
                try {
                    // Subscribe errors are only printed and do not trigger a retry.
                    client.subscribe(topic, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(IMqttToken token, Throwable throwable) {
            throwable.printStackTrace();
            // This is bounded because reconnect calls back into this method when connect throws.
            // Once the count reaches 5, no further reconnect is made.
            if (reconnectCount < 5) {
                reconnectCount++;
                reconnect();
            }
        }
    };
    private MqttCallback connectionListener = new MqttCallback() {

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            // The payload bytes are decoded with the platform default charset.
            String msg = new String(message.getPayload());
            MQTTMessage mqttMessage = new MQTTMessage();
            mqttMessage.setMessage(msg);
            if (listener != null) {
                listener.onMessageArrived(mqttMessage);
            }
        }

        @Override
        public void connectionLost(Throwable throwable) {
            // Shares the counter with onFailure, so retries from both paths add up to five in
            // total until a connect succeeds.
            if (reconnectCount < 5) {
                reconnectCount++;
                reconnect();
            } else {
                //重试失败，关闭客户端
                closeConnection();
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken deliveryToken) {
        }
    };

    private void reconnect() {
        if (client != null) {
            // 判断客户端是否已连接
            boolean connected = client.isConnected();
            // Returns without counting an attempt when already connected or offline. Nothing here
            // schedules a retry for when the network returns.
            if (connected || NetworkUtils.isNetworkUnavailable(this)) {
                return;
            }
            // The first connect starts and binds Paho's MqttService; the result goes to callback.
            try {
                client.connect(connectOptions, null, callback);
            } catch (MqttException e) {
                callback.onFailure(null, e);
            }
        }
    }

    @Override
    public void onDestroy() {
        closeConnection();
        super.onDestroy();
    }

    /**
     * Called from onDestroy and after connectionLost has used up its retries. If any step throws,
     * the exception is printed and the remaining steps, including nulling the fields, are skipped.
     */
    private static void closeConnection() {
        //释放连接，不再接收推送
        try {
            if (client != null) {
                if (client.isConnected()) {
                    client.disconnect();
                }
                client.close();
                // 注销广播接收器并解绑服务
                client.unregisterResources();
                // Nulling both statics means a later onStartCommand creates a new client, and
                // messages stop reaching the old listener.
                client = null;
                listener = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
