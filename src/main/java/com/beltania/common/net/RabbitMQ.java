/*
 * Wraps one RabbitMQ connection built through Lyra, which reconnects and restores channels and
 * consumers on its own after a failure. Callers build it from a RabbitMQConfig, register Listener
 * and RabbitMQChannelListener callbacks, call connect, open channels with createChannel and
 * finally call disconnect. connect turns each configured server map into a broker address and
 * hands all of them to Lyra. Lyra's channel-recovery hook passes each recovered channel to the
 * registered channel listeners, so that list is read from Lyra's callback threads as well as the
 * caller's.
 */
package com.beltania.common.net;

import com.rabbitmq.client.Address;
import com.rabbitmq.client.AuthenticationFailureException;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.Consumer;
import com.rabbitmq.client.ShutdownSignalException;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.jodah.lyra.ConnectionOptions;
import net.jodah.lyra.Connections;
import net.jodah.lyra.config.Config;
import net.jodah.lyra.config.RecoveryPolicy;
import net.jodah.lyra.event.ChannelListener;
import net.jodah.lyra.event.ConnectionListener;
import net.jodah.lyra.event.ConsumerListener;
import net.jodah.lyra.internal.util.concurrent.NamedThreadFactory;
import net.jodah.lyra.util.Duration;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RabbitMQ {
    private static final Logger logger = LoggerFactory.getLogger(RabbitMQ.class);
    /**
     * Connection settings read by RabbitMQ: credentials for the no-argument connect, the default
     * virtual host, and the server list, where each entry is a map whose "host" and "port" values
     * become one broker address.
     */
    public static class RabbitMQConfig {
        private String rabbitMQUsername;
        private String rabbitMQPassword;
        private boolean rabbitMQAutoReconnect;
        private int rabbitMQReconnectInterval;
        private String rabbitMQVHost;
        private List<HashMap<String,String>> rabbitMQServer;

        public String getRabbitMQUsername() {
            return rabbitMQUsername;
        }

        public void setRabbitMQUsername(String rabbitMQUsername) {
            this.rabbitMQUsername = rabbitMQUsername;
        }

        public String getRabbitMQPassword() {
            return rabbitMQPassword;
        }

        public void setRabbitMQPassword(String rabbitMQPassword) {
            this.rabbitMQPassword = rabbitMQPassword;
        }

        public String getRabbitMQVHost() {
            return rabbitMQVHost;
        }

        public boolean isRabbitMQAutoReconnect() {
            return rabbitMQAutoReconnect;
        }

        public int getRabbitMQReconnectInterval() {
            return rabbitMQReconnectInterval;
        }

        public List<HashMap<String, String>> getRabbitMQServer() {
            return rabbitMQServer;
        }

        /**
         * Private, so only code inside RabbitMQ can construct an instance with new.
         */
        private RabbitMQConfig() {}
    }

    /**
     * Connection callbacks; connect calls onConnected with the virtual host once for each newly
     * opened connection, skipping null entries.
     */
    public interface Listener {
        void onConnected(String vhost);
        void onDisconnected(String vhost, com.rabbitmq.client.ShutdownSignalException cause);
    }

    /**
     * Invoked from Lyra's channel onRecovery hook with each channel it has just recovered.
     */
    public interface RabbitMQChannelListener {
        void onChannelRecovery(Channel channel);
    }

    /**
     * Null until connect succeeds and again after disconnect; connect builds a new connection only
     * while this is null.
     */
    private com.rabbitmq.client.Connection mConnection = null;
    private ExecutorService mExecutorService = null;
    private RabbitMQConfig mConfig = null;
    private List<Listener> mListener = new ArrayList<>();
    private String mVhost = null;
    private boolean mShutingDown = false;
    private List<RabbitMQChannelListener> mChannelListener = new ArrayList<>();

    /**
     * The given vhost takes precedence over the one in config; Executors.newFixedThreadPool
     * rejects a threadCount of zero or less with IllegalArgumentException.
     */
    public RabbitMQ(@NotNull RabbitMQConfig config, @NotNull String vhost, int threadCount) {
        mConfig = config;
        mExecutorService = Executors.newFixedThreadPool(threadCount);
        mVhost = vhost;
    }

    public RabbitMQ(@NotNull RabbitMQConfig config, int threadCount) {
        this(config, config.getRabbitMQVHost(), threadCount);
    }

    public String getVHost() {
        return mVhost;
    }

    public void addListener(@NotNull Listener listener) {
        mListener.add(listener);
    }

    public void addChannelListener(@NotNull RabbitMQChannelListener listener) {
        mChannelListener.add(listener);
    }

    public void removeListener(@NotNull Listener listener) {
        mListener.remove(listener);
    }

    /**
     * Clears only the connection listeners; channel listeners added through addChannelListener
     * stay registered.
     */
    public void removeAllListener() {
        mListener.clear();
    }

    /**
     * Connects with the credentials from config and with consumer recovery turned on.
     */
    public boolean connect() throws AuthenticationFailureException, ConnectException {
        return connect(mConfig.getRabbitMQUsername(), mConfig.getRabbitMQPassword(), true);
    }


    /**
     * Builds a Lyra connection to the configured servers and returns whether it is open;
     * autoRecoverConsumer decides whether Lyra also restores consumers after recovery. A connect
     * failure surfaces as ConnectException, any other IOException as
     * AuthenticationFailureException, and any other exception is only logged so the result is
     * false.
     */
    public boolean connect(@NotNull String username, @NotNull String password, boolean autoRecoverConsumer) throws AuthenticationFailureException, ConnectException {

        // While a connection already exists nothing is rebuilt and listeners are not notified
        // again; the result just reports whether that connection is open.
        if(mConnection == null) {
            logger.info("Connecting to rabbitmq");

            final Config config = new Config();
            config.withConnectionListeners(new ConnectionListener() {
                @Override
                public void onCreate(Connection connection) {
                    logger.info("ConnectionListener.onCreate");
                }

                @Override
                public void onCreateFailure(Throwable failure) {
                    logger.info("ConnectionListener.onCreateFailure");
                }

                @Override
                public void onRecoveryStarted(Connection connection) {
                    logger.info("ConnectionListener.onRecoveryStarted");
                }

                @Override
                public void onRecovery(Connection connection) {
                    logger.info("ConnectionListener.onRecovery");
                }

                @Override
                public void onRecoveryCompleted(Connection connection) {
                    logger.info("ConnectionListener.onRecoveryCompleted");
                }

                @Override
                public void onRecoveryFailure(Connection connection, Throwable failure) {
                    logger.info("ConnectionListener.onRecoveryFailure");
                }
            });
            config.withChannelListeners(new ChannelListener() {
                @Override
                public void onCreate(Channel channel) {
                    logger.info("ChannelListener.onCreate");
                }

                @Override
                public void onCreateFailure(Throwable failure) {
                    logger.info("ChannelListener.onCreateFailure");
                }

                @Override
                public void onRecoveryStarted(Channel channel) {
                    logger.info("ChannelListener.onRecoveryStarted");
                }

                @Override
                public void onRecovery(Channel channel) {
                    logger.info("ChannelListener.onRecovery");

                    // Passes the recovered channel to every RabbitMQChannelListener in
                    // registration order.
                    for(RabbitMQChannelListener listener : mChannelListener) {
                        listener.onChannelRecovery(channel);
                    }
                }

                @Override
                public void onRecoveryCompleted(Channel channel) {
                    logger.info("ChannelListener.onRecoveryCompleted");
                }

                @Override
                public void onRecoveryFailure(Channel channel, Throwable failure) {
                    logger.info("ChannelListener.onRecoveryFailure");
                }
            });
            config.withConsumerListeners(new ConsumerListener() {
                @Override
                public void onRecoveryStarted(Consumer consumer, Channel channel) {
                    logger.info("ConsumerListener.onRecoveryStarted");
                }

                @Override
                public void onRecoveryCompleted(Consumer consumer, Channel channel) {
                    logger.info("ConsumerListener.onRecoveryCompleted");
                }

                @Override
                public void onRecoveryFailure(Consumer consumer, Channel channel, Throwable failure) {
                    logger.info("ConsumerListener.onRecoveryFailure");
                }
            });
            // Lyra retries recovery with waits starting at 1 second and growing to at most 30
            // seconds; a maximum of -1 attempts means it never stops trying.
            config.withRecoveryPolicy(
                    new RecoveryPolicy()
                            .withBackoff(Duration.seconds(1), Duration.seconds(30))
                            .withMaxAttempts(-1));

            config.withConsumerRecovery(autoRecoverConsumer);

            try {
                Address addresses[] = new Address[mConfig.getRabbitMQServer().size()];

                for(int i = 0; i < mConfig.getRabbitMQServer().size(); i++) {
                    HashMap<String,String> tmp = mConfig.getRabbitMQServer().get(i);
                    // For an entry with host "mq1" and port "5672" this builds Address("mq1",
                    // 5672); a missing or non-numeric port throws NumberFormatException, which the
                    // generic catch below logs.
                    addresses[i] = new Address(tmp.get("host"), Integer.valueOf(tmp.get("port")));
                }

               // Heartbeats are requested every 30 seconds, and deliveries run on a new 64-thread
               // pool, named from the pattern rabbitmq-consumer-%d, created each time a connection
               // is built.
               ConnectionOptions options = new ConnectionOptions()
                       .withVirtualHost(mVhost)
                       .withAddresses(addresses)
                       .withPassword(password)
                       .withUsername(username)
                       .withRequestedHeartbeat(Duration.seconds(30)).withConsumerExecutor(java.util.concurrent.Executors.newFixedThreadPool(64, new NamedThreadFactory("rabbitmq-consumer-%d")));

                mConnection = Connections.create(options, config);

                // Listeners hear about the connection only if it is open right after creation.
                if (mConnection.isOpen()) {
                    for (Listener listener : mListener) {
                        if (listener != null) {
                            listener.onConnected(mVhost);
                        }
                    }
                }
            }
            catch(Exception e) {
                // ConnectException extends IOException, so it is tested first; otherwise an
                // unreachable server would be reported as bad credentials. Both rethrown
                // exceptions carry the server list but not the original cause.
                if (e instanceof ConnectException) {
                    throw new ConnectException("Unable to connect to server <" + mConfig.getRabbitMQServer() + ">");
                } else if (e instanceof IOException) {
                    throw new AuthenticationFailureException("Wrong username or password <" + mConfig.getRabbitMQServer() + ">");
                } else {
                    // Anything else, such as a malformed port, is only logged; mConnection stays
                    // null and the method returns false.
                    logger.error("Error connecting to rabbitmq", e);
                }
            }
        }

        return mConnection != null && mConnection.isOpen();
    }

    /**
     * Requires a prior successful connect, since it calls mConnection directly.
     */
    public Channel createChannel() throws IOException {
        return mConnection.createChannel();
    }

    public void disconnect() {
        logger.info("Closing rabbitMQ connection");

        if(mConnection != null && mConnection.isOpen()) {
            try {
                mConnection.close();
            } catch (IOException e) {
                logger.warn("Close rabbitmq connection result in error", e);
            }
        }

        // Cleared even when close failed or the connection was already closed, so the next connect
        // builds a fresh connection.
        mConnection = null;

        logger.info("RabbitMQ connection closed");
    }
}
