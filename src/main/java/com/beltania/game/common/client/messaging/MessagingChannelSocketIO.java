/*
 * Carries requests and responses over a Socket.IO connection, using the same message shape as the
 * RabbitMQ transport: a header map with class name, signature and request ID, plus a JSON body.
 * connectImpl derives credentials from the login info, connects, and registers a listener. That
 * listener's onMessage decodes each response, forwards it to the base listener and clears its ID
 * from the pending map used by the timeout checks. The SocketIO object survives stop, so isRunning
 * depends on its connection state rather than on its presence.
 */
package com.beltania.game.common.client.messaging;

import com.beltania.common.io.Encoder;
import com.beltania.common.net.SocketIO;
import com.beltania.game.common.model.LoginInfo;
import com.beltania.game.common.model.base.Request;
import com.beltania.game.common.model.base.Response;
import com.beltania.game.common.model.status.AbstractGameStatus;

import java.net.ConnectException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessagingChannelSocketIO extends MessagingChannel {

	private static final Logger logger = LoggerFactory.getLogger(MessagingChannelSocketIO.class);

	private SocketIO mSocketIO = null;
	private SocketIO.SocketIOConfig mConfig = null;
	private Map<String, String> mRequestList = new ConcurrentHashMap<String, String>();

	public MessagingChannelSocketIO(@NotNull SocketIO.SocketIOConfig config, @NotNull ResponseListener responseListener) {
		super(responseListener);
		mConfig = config;
		// Created here once; connectImpl creates it again only after a failed connect has set it
		// to null.
		mSocketIO = new SocketIO(mConfig, 10);
	}

	@Override
	protected Map<String, String> getRequestList() {
		return mRequestList;
	}

	@Override
	public int connectImpl(@NotNull LoginInfo loginInfo) {
		// Same credential scheme as the RabbitMQ transport: the SHA-1 of the login JSON is the
		// username, the JSON is the password, and both are stored in the config that submitImpl
		// later reads.
		final String json = Encoder.jsonEncode(loginInfo);
		String username = Encoder.sha1(json);
		String password = json;
		mConfig.setSocketIOUsername(username);
		mConfig.setSocketIOPassword(password);

		if (mSocketIO == null) {
			mSocketIO = new SocketIO(mConfig, 10);
		}

		// A socket that is still connected means connect was called again without stop in between.
		if (mSocketIO.connected()) {
			throw new IllegalStateException("Messaging channel already started");
		}

		boolean result = false;
		try {
			// A malformed URL and a refused connection both give ERR_CONNECTION_FAILED; only an
			// authentication failure gives the username/password code.
			result = mSocketIO.connect(username, password);
		} catch (URISyntaxException ex) {
			logger.warn("Invalid URL", ex);
			return AbstractGameStatus.ERR_CONNECTION_FAILED;
		} catch (SocketIO.AuthenticationFailureException ex) {
			logger.warn("Invalid username or password", ex);
			return AbstractGameStatus.ERR_INVALID_USERNAME_OR_PASSWORD;
		} catch (ConnectException ex) {
			logger.warn("Not able to connect to server", ex);
			return AbstractGameStatus.ERR_CONNECTION_FAILED;
		}

		int status = AbstractGameStatus.ERR_CONNECTION_FAILED;
		if (result) {
			// The connection callbacks only log; onMessage is the one that delivers responses.
			mSocketIO.addListener(new SocketIO.Listener() {

				@Override
				public void onConnected() {
					logger.info("MessagingChannel connected to socketio");
				}

				@Override
				public void onDisconnected() {
					logger.info("MessagingChannel disconnected from socketio");
				}

				@Override
				public void onReconnected() {
					logger.info("MessagingChannel reconnected to socketio");
				}

				@Override
				public void onAuthenticated() {
					logger.info("MessagingChannel authenticated to socketio");
				}

				@SuppressWarnings("unchecked")
				@Override
				public void onMessage(Map<String, Object> header, byte[] body) {
					// retrieve the json
					if (header != null && header.containsKey("clazz") && body != null) {
						try {
							// The class is loaded without initialisation and must be a Response
							// subtype before the body is decoded into it; any exception during
							// decoding is logged with the class name.
							Class<?> clazz = Class.forName(String.valueOf(header.get("clazz")), false, MessagingChannelSocketIO.class.getClassLoader());
							if (!Response.class.isAssignableFrom(clazz)) {
								logger.error("Invalid response");
								return;
							}
							Object bodyObject = Encoder.jsonDecodeBytes(body, clazz);
							if (bodyObject != null && bodyObject instanceof Response) {
								Response response = (Response)bodyObject;
								mResponseListener.onResponseArrived(response);
								// Clearing the ID means the scheduled timeout check for this
								// request finds nothing and does not fire.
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

			});
			// Returning 1 tells the base connect to start the timeout scheduler.
			status = 1;
		} else {
			// After a failed connect mSocketIO is null, so isRunning returns false and a later
			// connect creates a new socket.
			mSocketIO = null;
		}

		return status;
	}

	@Override
	protected String submitImpl(Request request) {
		String messageID;
		try {
			byte[] message = Encoder.jsonEncodeBytes(request);
			Map<String, Object> header = new HashMap<String, Object>();
			header.put("clazz", request.getClass().getName());
			// The signature uses the username set by the last connectImpl together with the
			// encoded message bytes.
			header.put("signature", Encoder.generateSha1Signature(mConfig.getSocketIOUsername(), message));
			header.put("requestid", request.getRequestID());
			
			mSocketIO.publish(header, message);
			messageID = request.getRequestID();
		} catch (Exception e) {
			logger.warn("publish failed for <" + request.getClass().getCanonicalName() + ">", e);
			// Any failure while encoding or publishing is logged and returned as a null ID, not
			// thrown.
			messageID = null;
		}
		
		return messageID;
	}
	
	@Override
	public void stop() {
		super.stop();
       	// mSocketIO is kept after disconnect; isRunning checks its connection state.
       	if (mSocketIO != null) {
       		mSocketIO.disconnect();
       		logger.info("MessagingChannelmSocketIO stopped");
       	}
	}
	
	@Override
	public boolean isRunning() {
		// False both before the socket exists and after disconnect, since stop keeps the object
		// but drops the connection.
		return mSocketIO != null && mSocketIO.connected();
	}
}
