/*
 * Keeps one authenticated Socket.IO client connection to a server chosen from a configured list
 * and relays pushed messages to registered listeners. connect tries the servers in random order;
 * for each it registers event handlers, connects, and blocks for up to 10 seconds on a latch that
 * the server's auth reply or a connection error releases. The handlers run on the client library's
 * threads and share state with connect through mSocket, authenticated and two MutableBoolean
 * flags. After connect returns true, publish sends messages and push events reach the listeners
 * through onMessage until disconnect.
 */
package com.beltania.common.net;

import com.beltania.common.io.Encoder;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.ConnectException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.mutable.MutableBoolean;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SocketIO {
    private static final Logger logger = LoggerFactory.getLogger(SocketIO.class);

    /**
     * Credentials for the no-argument connect and the server list; each entry is a map whose
     * "host" and "port" values form an http URL.
     */
    public static class SocketIOConfig {
        private String socketIOUsername;
        private String socketIOPassword;
        private List<HashMap<String,String>> socketIOServer;

        public String getSocketIOUsername() {
            return socketIOUsername;
        }

        public void setSocketIOUsername(String socketIOUsername) {
            this.socketIOUsername = socketIOUsername;
        }

        public String getSocketIOPassword() {
            return socketIOPassword;
        }

        public void setSocketIOPassword(String socketIOPassword) {
            this.socketIOPassword = socketIOPassword;
        }

        public List<HashMap<String, String>> getSocketIOServer() {
            return socketIOServer;
        }

        private SocketIOConfig() {}
    }

    /**
     * Fired from socket event handlers: onConnected at the first connect event, onAuthenticated
     * when the server confirms credentials, onReconnected and onDisconnected on later link
     * changes, onMessage for each push.
     */
    public interface Listener {
        void onAuthenticated();
        void onConnected();
        void onReconnected();
        void onDisconnected();
        void onMessage(Map<String, Object> header, byte[] body);
    }

    private Socket mSocket = null;
    private ExecutorService mExecutorService = null;
    private SocketIOConfig mConfig = null;
    private List<Listener> mListener = new ArrayList<>();
    /**
     * Set by the auth reply handler and cleared by the disconnect handler; connect and the
     * reconnect handler read it to decide whether credentials were accepted or must be resent.
     */
    private boolean authenticated = false;

    /**
     * threadCount must be positive, or Executors.newFixedThreadPool throws
     * IllegalArgumentException.
     */
    public SocketIO(@NotNull SocketIOConfig config, int threadCount) {
        mConfig = config;
        mExecutorService = Executors.newFixedThreadPool(threadCount);
    }

    public void addListener(@NotNull Listener listener) {
        mListener.add(listener);
    }

    public void removeListener(@NotNull Listener listener) {
        mListener.remove(listener);
    }

    public void removeAllListener() {
        mListener.clear();
    }

    public boolean connect() throws URISyntaxException, AuthenticationFailureException, ConnectException {
        return connect(mConfig.getSocketIOUsername(), mConfig.getSocketIOPassword());
    }

    /**
     * Returns true when a server accepted the credentials and the socket is connected. Throws
     * AuthenticationFailureException when a server connects but gives no successful auth reply in
     * time, and ConnectException when the list runs out after a connect error or timeout event;
     * otherwise, including an empty list, running out returns false.
     */
    public boolean connect(@NotNull String username, @NotNull String password) throws URISyntaxException, AuthenticationFailureException, ConnectException {
        if(mSocket == null) {
            logger.info("Connecting to socket io");

            // MutableBoolean holders let the anonymous handlers change state that connect later
            // reads, which a captured local boolean could not do; initialConnection also ends the
            // retry loop once any server has connected.
            final MutableBoolean initialConnection = new MutableBoolean(false);
            final MutableBoolean hasConnectionError = new MutableBoolean(false);

            final Map<String, String> authRequest = new HashMap<>();
            authRequest.put("username", username);
            authRequest.put("password", password);

            // A shuffled copy, so successive connects start from different servers and the
            // configured list itself is not reordered.
            List<HashMap<String, String>> addresses = new ArrayList<>(mConfig.getSocketIOServer());
            Collections.shuffle(addresses);
            ListIterator<HashMap<String,String>> addressIter = addresses.listIterator();

            while (initialConnection.isFalse()) {
                if(addressIter.hasNext()) {
                    // A fresh latch per attempt; each attempt's handlers release only their own
                    // latch.
                    final CountDownLatch connectLatch = new CountDownLatch(1);

                    HashMap<String, String> address = addressIter.next();
                    mSocket = IO.socket("http://" + address.get("host") + ":" + address.get("port"));

                    mSocket.on("connect", new Emitter.Listener() {
                        @Override
                        public void call(Object... args) {
                            logger.info("SocketIO.EVENT_CONNECT " + java.util.Arrays.toString(args));

                            // Only the first connect event sends credentials and calls
                            // onConnected; later links are handled by the reconnect handler.
                            if (initialConnection.isFalse()) {
                                // first connect
                                initialConnection.setValue(true);

                                mSocket.emit("auth", new JSONObject(authRequest));

                                for (SocketIO.Listener listener : mListener) {
                                    if (listener != null) {
                                        listener.onConnected();
                                    }
                                }
                            }
                        }
                    });

                    mSocket.on("connect_error", new Emitter.Listener() {
                        @Override
                        public void call(Object... args) {
                            logger.info("SocketIO.EVENT_CONNECT_ERROR " + java.util.Arrays.toString(args));

                            // Before the first connect, a failure tears the socket down, records
                            // the error for the ConnectException check and releases the latch so
                            // connect moves to the next server.
                            if(initialConnection.isFalse()) {
                                mSocket.disconnect();
                                mSocket.off();
                                mSocket = null;

                                hasConnectionError.setValue(true);

                                connectLatch.countDown();
                            }
                        }
                    });

                    mSocket.on("connect_timeout", new Emitter.Listener() {
                        @Override
                        public void call(Object... args) {
                            logger.info("SocketIO.EVENT_CONNECT_TIMEOUT " + java.util.Arrays.toString(args));
                            if(initialConnection.isFalse()) {
                                mSocket.disconnect();
                                mSocket.off();
                                mSocket = null;

                                hasConnectionError.setValue(true);

                                connectLatch.countDown();
                            }
                        }
                    });

                    mSocket.on("connecting", new Emitter.Listener() {
                        @Override
                        public void call(Object... args) {
                            logger.info("SocketIO.EVENT_CONNECTING " + java.util.Arrays.toString(args));
                        }
                    });

                    // Clearing authenticated makes a following reconnect event resend the
                    // credentials.
                    mSocket.on("disconnect", new Emitter.Listener() {

                        @Override
                        public void call(Object... args) {
                            logger.info("SocketIO.EVENT_DISCONNECT " + java.util.Arrays.toString(args));

                            authenticated = false;

                            for (SocketIO.Listener listener : mListener) {
                                if (listener != null) {
                                    listener.onDisconnected();
                                }
                            }
                        }
                    });

                    mSocket.on("error", new Emitter.Listener() {
                        @Override
                        public void call(Object... args) {
                            logger.info("SocketIO.EVENT_ERROR " + java.util.Arrays.toString(args));
                        }
                    });

                    // Resends credentials only when the session lost its authentication, then
                    // notifies every listener.
                    mSocket.on("reconnect", new Emitter.Listener() {
                        @Override
                        public void call(Object... args) {

                            logger.info("SocketIO.EVENT_RECONNECT " + java.util.Arrays.toString(args));

                            if(!authenticated) {
                                mSocket.emit("auth", new JSONObject(authRequest));
                            }

                            for (SocketIO.Listener listener : mListener) {
                                listener.onReconnected();
                            }
                        }
                    });

                    mSocket.on("reconnect_attempt", new Emitter.Listener() {
                        @Override
                        public void call(Object... args) {
                            logger.info("SocketIO.EVENT_RECONNECT_ATTEMPT " + java.util.Arrays.toString(args));
                        }
                    });

                    mSocket.on("reconnect_failed", new Emitter.Listener() {
                        @Override
                        public void call(Object... args) {
                            logger.info("SocketIO.EVENT_RECONNECT_FAILED " + java.util.Arrays.toString(args));
                        }
                    });

                    mSocket.on("reconnect_error", new Emitter.Listener() {
                        @Override
                        public void call(Object... args) {
                            logger.info("SocketIO.EVENT_RECONNECT_ERROR " + Arrays.toString(args));
                        }
                    });

                    mSocket.on("reconnecting", new Emitter.Listener() {
                        @Override
                        public void call(Object... args) {
                            logger.info("SocketIO.EVENT_RECONNECTING " + Arrays.toString(args));
                        }
                    });

                    // Only a JSONObject whose success field is true marks the session
                    // authenticated; anything else leaves it false. The latch is released either
                    // way, so connect decides at once instead of waiting out its 10 seconds.
                    mSocket.on("auth", new Emitter.Listener() {
                        @Override
                        public void call(Object... args) {
                            logger.info("SocketIO.auth " + Arrays.toString(args));

                            if(args.length > 0 && args[0] instanceof JSONObject) {
                                JSONObject authResult = (JSONObject)args[0];

                                try {
                                    if (authResult.has("success") && authResult.getBoolean("success")) {
                                        authenticated = true;

                                        for (Listener listener : mListener) {
                                            if (listener != null) {
                                                listener.onAuthenticated();
                                            }
                                        }
                                    }
                                } catch(JSONException e) {
                                }
                            }

                            connectLatch.countDown();
                        }
                    });

                    // Each push carries a JSON "header", decoded into a map, and a binary "body"
                    // that arrives as byte[]; a message missing either key throws JSONException
                    // and is dropped.
                    mSocket.on("push", new Emitter.Listener() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void call(Object... args) {
                            if(args.length > 0 && args[0] instanceof JSONObject) {
                                JSONObject message = (JSONObject)args[0];

                                try {
                                    Map<String, Object> header = Encoder.jsonDecode(message.get("header").toString(), Map.class);
                                    byte[] body = (byte[])message.get("body");

                                    for (Listener listener : mListener) {
                                        if (listener != null) {
                                            listener.onMessage(header, body);
                                        }
                                    }

                                } catch (JSONException e) {
                                }
                            }
                        }
                    });

                    mSocket.connect();

                    try {
                        // The wait ends at the auth reply, a connect error or timeout event, or
                        // after 10 seconds; an interrupt is swallowed and treated like a timeout,
                        // and the outcome is read from mSocket and authenticated below.
                        connectLatch.await(10000, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                    }

                    // mSocket is null here when an error handler already tore this attempt down,
                    // and the loop moves on.
                    if(mSocket != null) {
                        if(!mSocket.connected()) {
                            mSocket.disconnect();
                            mSocket.off();
                            mSocket = null;
                        } else {
                            // Connected but not authenticated within the wait counts as bad
                            // credentials, and the remaining servers are not tried.
                            if(!authenticated) {
                                disconnect();
                                throw new AuthenticationFailureException("Authentication failed <" + mConfig.getSocketIOServer() + ">");
                            }
                        }
                    }
                } else {
                    // Every server has been tried: a recorded error becomes ConnectException,
                    // otherwise the loop ends and connect returns false.
                    if(hasConnectionError.isTrue()) {
                        throw new ConnectException("Unable to connect to server <" + mConfig.getSocketIOServer() + ">");
                    }

                    break;
                }
            }
        }

        return mSocket != null && mSocket.connected();
    }

    public boolean connected() {
        return mSocket != null && mSocket.connected();
    }

    /**
     * Sends header and body as one JSON object on the publish event; needs a socket from connect,
     * as mSocket is used directly.
     */
    public void publish(Map<String, Object> header, byte[] body) {
        Map<String, Object> message = new HashMap<>();
        message.put("header", header);
        message.put("body", body);

        mSocket.emit("publish", new JSONObject(message));
    }

    /**
     * off removes every handler registered in connect, so the old socket no longer reaches the
     * listeners; clearing mSocket lets the next connect start over.
     */
    public void disconnect() {
        logger.info("Closing socketIO connection");
        if(mSocket != null) {
            mSocket.disconnect();
            mSocket.off();
        }

        mSocket = null;

        logger.info("SocketIO connection closed");
    }

    /**
     * Thrown by connect when a reachable server does not confirm the credentials; this nested
     * type, not the RabbitMQ client's class of the same name, is what connect declares.
     */
    public static class AuthenticationFailureException extends Exception {
        public AuthenticationFailureException() {
            super();
        }

        public AuthenticationFailureException(String message) {
            super(message);
        }
    }
}
