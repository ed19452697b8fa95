/*
 * Carries requests and responses over RabbitMQ. connectImpl logs in with credentials derived from
 * the login info, opens separate consumer and producer channels, and subscribes a consumer to a
 * reply queue for this connection. Outgoing requests are JSON-encoded and published with class,
 * signature and request ID headers. Incoming deliveries are decoded into Response objects by the
 * class named in their headers, passed to the listener, and removed from the pending map that the
 * base class timeout checks read. A recovery listener subscribes again after a channel is
 * restored, and a scheduler checks every 15 seconds that the reply queue still exists.
 */
package com.beltania.game.common.client.messaging;

import com.beltania.common.io.Encoder;
import com.beltania.common.net.RabbitMQ;
import com.beltania.game.common.model.LoginInfo;
import com.beltania.game.common.model.base.Request;
import com.beltania.game.common.model.base.Response;
import com.beltania.game.common.model.status.AbstractGameStatus;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.AuthenticationFailureException;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;
import com.rabbitmq.client.ShutdownSignalException;

import java.io.IOException;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessagingChannelRabbitMQ extends MessagingChannel {
	/**
	 * Requests go to the broker's built-in direct exchange with an empty routing key.
	 */
	private static final String EXCHANGE = "amq.direct";

	private static final Logger logger = LoggerFactory.getLogger(MessagingChannelRabbitMQ.class);

	private Channel mConsumerChannel = null;
	private Channel mProducerChannel = null;
	private RabbitMQ mRabbitMQ = null;

	private DefaultConsumer mConsumer = null;
	private RabbitMQ.RabbitMQConfig mConfig = null;
	private Map<String, String> mRequestList = new ConcurrentHashMap<String, String>();

	private ScheduledExecutorService mSessionSchedulerService = null;
	private String mCurrentQueueName = null;
	
	public MessagingChannelRabbitMQ(@NotNull RabbitMQ.RabbitMQConfig config, @NotNull ResponseListener responseListener) {
		super(responseListener);
		mConfig = config;
		mRabbitMQ = new RabbitMQ(mConfig, 10);
	}
	
	// Subscribe to a new, uniquely named queue
	private void subscribe() throws IOException {
		// Example: username abc gives abc_ followed by a random UUID, so every subscribe,
		// including one after recovery, declares a queue with a new name.
		mCurrentQueueName = mConfig.getRabbitMQUsername() + "_" + UUID.randomUUID().toString();
		// The queue lives as long as this connection; the server replies to it by name.
		mConsumerChannel.queueDeclare(mCurrentQueueName, false, true, true, null);
		// Auto-acknowledge is on, so the broker treats each delivery as acknowledged once sent and
		// does not redeliver it if handling throws.
		mConsumerChannel.basicConsume(mCurrentQueueName, true, mConsumer);
	}
	
	@Override
	protected Map<String, String> getRequestList() {
		return mRequestList;
	}
	
	@Override
	public int connectImpl(@NotNull LoginInfo loginInfo) {
		// The SHA-1 of the JSON-encoded login info becomes the username and the JSON itself the
		// password. Both are written into the shared config, so the queue name and the signatures
		// in submitImpl use this username.
		final String json = Encoder.jsonEncode(loginInfo);
		String username = Encoder.sha1(json);
		String password = json;
		mConfig.setRabbitMQUsername(username);
		mConfig.setRabbitMQPassword(password);

		// A non-null consumer channel marks an active session; stop clears it, which allows
		// connect to be called again.
		if (mConsumerChannel != null) {
			throw new IllegalStateException("Messaging channel already started");
		}

		boolean result = false;
		try {
			// Authentication and connection exceptions map to distinct status codes; a false
			// result falls through to ERR_CONNECTION_FAILED.
			result = mRabbitMQ.connect(username, password, false);
		} catch (AuthenticationFailureException ex) {
			logger.warn("Invalid username or password", ex);
			return AbstractGameStatus.ERR_INVALID_USERNAME_OR_PASSWORD;
		} catch (ConnectException ex) {
			logger.warn("Not able to connect to server", ex);
			return AbstractGameStatus.ERR_CONNECTION_FAILED;
		}

		if (result) {
			try {
				mConsumerChannel  = mRabbitMQ.createChannel();
				mProducerChannel = mRabbitMQ.createChannel();
				mConsumer = new DefaultConsumer(mConsumerChannel) {

					@Override
					public void handleShutdownSignal(String consumerTag, ShutdownSignalException sig) {
						super.handleShutdownSignal(consumerTag, sig);
						logger.info("MessagingChannel disconnected from rabbitmq");
					}

					@Override
					public void handleConsumeOk(String consumerTag) {
						super.handleConsumeOk(consumerTag);
						logger.info("MessagingChannel connected to rabbitmq");
					}

					@SuppressWarnings("unchecked")
					@Override
					public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) throws IOException {
						Map<String, Object> header = properties.getHeaders();
						// retrieve the json
						if (header != null && header.containsKey("clazz") && body != null) {
							try {
								// The class named in the clazz header is loaded without being
								// initialised and rejected unless it is a Response subtype, before
								// the body is decoded into it.
								Class<?> clazz = Class.forName(String.valueOf(header.get("clazz")), false, MessagingChannelRabbitMQ.class.getClassLoader());
								if (!Response.class.isAssignableFrom(clazz)) {
									logger.error("Invalid response");
									return;
								}
								Object bodyObject = Encoder.jsonDecodeBytes(body, clazz);
								if (bodyObject != null && bodyObject instanceof Response) {
									final Response response = (Response)bodyObject;
									mResponseListener.onResponseArrived(response);
									// Removing the ID makes the base class timeout check skip this
									// request; a response without an ID still reaches the
									// listener.
									if(response.getRequestID() != null)
										getRequestList().remove(response.getRequestID());
								} else {
									logger.error("Invalid response");
								}
							} catch (Exception ex) {
								logger.error("Class <" + header.get("clazz") + ">", ex);
							}
						} else {
							logger.error("Unable to decode message");
						}
					}
				};

				subscribe();

				// Re-subscribe when the consumer channel is recovered
				mRabbitMQ. addChannelListener(new RabbitMQ.RabbitMQChannelListener() {
					@Override
					public void onChannelRecovery(Channel channel) {
						// Only recovery of the consumer channel triggers a new subscription, which
						// declares a new queue because the earlier exclusive queue belonged to the
						// lost connection.
						if (mConsumerChannel.getChannelNumber() == channel.getChannelNumber()) {
							try {
								subscribe();
							} catch (IOException ex) {
								ex.printStackTrace();
							}
						}
					}
				});

				// Periodically check that the queue is still there.
				mSessionSchedulerService = Executors.newScheduledThreadPool(2);
				// The first check runs after 15 s and then every 15 s, but only while the consumer
				// channel is open; a failed passive declare is only logged.
				mSessionSchedulerService.scheduleAtFixedRate(new Runnable() {
					@Override
					public void run() {
						if (mConsumerChannel != null && mConsumerChannel.isOpen() && mCurrentQueueName != null) {
							try {
								mConsumerChannel.queueDeclarePassive(mCurrentQueueName);
							} catch (IOException e) {
								logger.warn("Queue removed");
							}
						}
					}
				}, 15000, 15000, TimeUnit.MILLISECONDS);

				return 1;
			} catch (IOException ex) {
				logger.error("Subscribe to queue <" + mConfig.getRabbitMQUsername() + "> failed", ex);
				// stop disconnects and clears the channels, so after a failed subscription
				// isRunning returns false and connect can be retried.
				stop();
			}
		} else {
			mConsumerChannel = null;
		}

		return AbstractGameStatus.ERR_CONNECTION_FAILED;
	}
	
	@Override
	protected String submitImpl(Request request) {
		String messageID;
		try {
			byte[] message = Encoder.jsonEncodeBytes(request);
			Map<String, Object> header = new HashMap<String, Object>();
			header.put("clazz", request.getClass().getName());
			// The signature is built from the current username and the encoded bytes, so it
			// depends on connectImpl having set the username first.
			header.put("signature", Encoder.generateSha1Signature(mConfig.getRabbitMQUsername(), message));
			header.put("requestid", request.getRequestID());
			
			AMQP.BasicProperties.Builder propertyBuilder = new AMQP.BasicProperties.Builder();
			propertyBuilder.headers(header);
			
			mProducerChannel.basicPublish(EXCHANGE, "", propertyBuilder.build(), message);
			messageID = request.getRequestID();
		} catch (Exception e) {
			logger.warn("publish failed for <" + request.getClass().getCanonicalName() + ">", e);
			// Publish failures are logged and reported as a null ID instead of being thrown.
			messageID = null;
		}
		
		return messageID;
	}
	
	@Override
	public void stop() {
		super.stop();
		if (mRabbitMQ != null) {
		   	mRabbitMQ.disconnect();
		   	mConsumerChannel = null;
		   	mProducerChannel = null;
		   	mConsumer = null;
		   	logger.info("MessagingChannelRabbitMQ stopped");
		}

		if (mSessionSchedulerService != null) {
			mSessionSchedulerService.shutdown();
			mSessionSchedulerService = null;
		}
	}
	
	@Override
	public boolean isRunning() {
		// Running means a consumer channel exists; it is null before connect, after stop and after
		// a failed connect.
		return mConsumerChannel != null;
	}
}
