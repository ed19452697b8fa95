/*
 * Connects the RabbitMQ wrapper to a local broker as guest, checking that listeners hear the vhost
 * on connect, that a published message can be read back, and that disconnecting closes channels. A
 * second test expects a wrong password to fail authentication and a port with no broker to fail to
 * connect.
 */
package com.beltania.common.net;

import com.beltania.common.io.Encoder;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.AuthenticationFailureException;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.GetResponse;
import org.junit.Test;

import java.net.ConnectException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** Runs against Debian's rabbitmq-server on localhost (.ci/run starts it), as its default local user. */
public class RabbitMQTest {

    /**
     * Builds the config through Encoder from JSON, with the port written as a string.
     */
    static RabbitMQ.RabbitMQConfig config(int port) {
        return Encoder.jsonDecode("{\"rabbitMQUsername\":\"guest\",\"rabbitMQPassword\":\"guest\",\"rabbitMQVHost\":\"/\","
                + "\"rabbitMQServer\":[{\"host\":\"localhost\",\"port\":\"" + port + "\"}]}", RabbitMQ.RabbitMQConfig.class);
    }

    @Test
    public void connectPublishConsumeAndDisconnect() throws Exception {
        RabbitMQ rabbitMQ = new RabbitMQ(config(5672), 1);
        List<String> connected = new ArrayList<>();
        rabbitMQ.addListener(new RabbitMQ.Listener() {
            public void onConnected(String vhost) {
                connected.add(vhost);
            }

            public void onDisconnected(String vhost, com.rabbitmq.client.ShutdownSignalException cause) {
            }
        });
        assertTrue(rabbitMQ.connect());
        assertEquals(List.of("/"), connected);

        Channel channel = rabbitMQ.createChannel();
        // The no-argument declare makes a server-named exclusive, auto-deleted queue, so nothing
        // outlives the connection.
        String queue = channel.queueDeclare().getQueue();
        channel.basicPublish("", queue, new AMQP.BasicProperties(), "hello".getBytes(StandardCharsets.UTF_8));
        GetResponse response = null;
        // Polls up to 50 times 20 ms, about a second, since the publish is not confirmed before
        // basicGet; true acknowledges on delivery.
        for (int i = 0; i < 50 && response == null; i++) {
            response = channel.basicGet(queue, true);
            Thread.sleep(20);
        }
        assertEquals("hello", new String(response.getBody(), StandardCharsets.UTF_8));
        rabbitMQ.disconnect();
        // Disconnecting closes the connection, which takes its channels with it.
        assertFalse(channel.isOpen());
    }

    @Test
    public void wrongPasswordAndNoBrokerAreTold() throws Exception {
        try {
            new RabbitMQ(config(5672), 1).connect("guest", "wrong", false);
            fail("wrong password accepted");
        } catch (AuthenticationFailureException expected) {
        }
        try {
            new RabbitMQ(config(1), 1).connect();
            fail("connected with no broker");
        } catch (ConnectException expected) {
        }
    }
}
