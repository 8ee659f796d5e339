/*
 * Starts an embedded Moquette broker on a free local port and publishes a retained message to it,
 * then checks that MQTTService connects once the network comes back and passes that message to its
 * static listener. Paho's MqttService is built by Robolectric and registered as the bind target,
 * so a bind to that component gets a real binder. The broker address is handed over in the system
 * property tornenia.mqtt. The finally block destroys the service, clears the property and stops
 * the broker, even when an assertion fails.
 */
package com.tornenia.android.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tornenia.android.AppTestCase;
import com.tornenia.android.common.network.NetworkConnectChangedReceiver;

import io.moquette.broker.Server;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/** MQTTService against a local broker (Moquette on 127.0.0.1), started the way HomePageV2Fragment starts it. */
public class MQTTServiceTest extends AppTestCase {

    @Test
    public void serviceConnectsWhenTheNetworkComesBackAndHandsBrokerMessagesToItsListener() throws Exception {
        int port;
        // Binding port 0 lets the OS pick a free port; the socket is closed right away so that the
        // broker can bind that port.
        try (ServerSocket free = new ServerSocket(0)) { port = free.getLocalPort(); }
        Properties config = new Properties();
        config.put("host", "127.0.0.1");
        config.put("port", String.valueOf(port));
        // With persistence turned off, the broker keeps nothing on disk between runs.
        config.put("persistence_enabled", "false");
        // Anonymous access lets the announcer and the app's client connect without credentials.
        config.put("allow_anonymous", "true");
        Server broker = new Server();
        broker.startServer(config);
        System.setProperty("tornenia.mqtt", "tcp://127.0.0.1:" + port);
        // A marquee already on the topic (retained), as the school's announcer publishes it.
        MqttClient announcer = new MqttClient("tcp://127.0.0.1:" + port, "announcer", new MemoryPersistence());
        announcer.connect();
        // The message is published at QoS 1 with retain set, so the broker keeps it and sends it
        // to a client that subscribes later; this is how the service receives it even though it
        // connects afterwards.
        announcer.publish("udu_school", "{\"content\":\"小书虫获得S级\"}".getBytes("UTF-8"), 1, true);
        announcer.disconnect();
        // The system binds Paho's service when the app's client asks for it.
        MqttService paho = Robolectric.buildService(MqttService.class).create().get();
        // Once this is set, a bindService call for Paho's component connects to the binder from
        // the service built above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class), paho.onBind(new Intent()));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The default active network is saved here so it can be put back later to simulate the
        // network returning.
        NetworkInfo online = cm.getActiveNetworkInfo();

        final List<String> received = new ArrayList<>();
        // The listener is set statically before the service exists, and it records only each
        // message's text.
        MQTTService.setListener(message -> received.add(message.getMessage()));
        final Intent serviceIntent = new Intent(app, MQTTService.class);
        // Only create() runs here; the start commands come later, so the test controls when the
        // service may connect.
        final ServiceController<MQTTService> service = Robolectric.buildService(MQTTService.class, serviceIntent).create();
        try {
            // Offline: the start command builds the client but does not connect.
            shadowOf(cm).setActiveNetworkInfo(null);
            // The start command runs with flags 0 and startId 1 while no network is active.
            service.startCommand(0, 1);
            // No further service was asked to start while offline.
            assertNull(shadowOf(app).getNextStartedService());
            // The network comes back: the receiver (after its first event) restarts the service as V2 does.
            NetworkConnectChangedReceiver receiver = new NetworkConnectChangedReceiver(() -> service.startCommand(0, 2));
            // This first event comes while the device is still offline, so it cannot be the event
            // that connects.
            receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(cm).setActiveNetworkInfo(online);
            // The second event comes with the network back, and the callback sends startId 2 to
            // the same service instance.
            receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Connecting and delivering happen on Paho's own threads, so the test polls instead of
            // checking straight away.
            waitUntil(() -> received.size() > 0);
            assertEquals("{\"content\":\"小书虫获得S级\"}", received.get(0));
        } finally {
            service.destroy();
            System.clearProperty("tornenia.mqtt");
            broker.stopServer();
        }
    }
}
