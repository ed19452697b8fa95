/*
 * Provides the shared request and timeout handling for client messaging transports; subclasses
 * supply connecting, publishing and the map of pending request IDs. connect delegates to
 * connectImpl and starts the timeout scheduler only when it returns 1, so submit relies on a
 * successful connect having run first. submit records the request ID, publishes it, then schedules
 * a check after TIMEOUT. When a subclass handles a response it removes the ID, so the later check
 * finds nothing and stays silent.
 */
package com.beltania.game.common.client.messaging;

import com.beltania.common.Service;
import com.beltania.game.common.model.LoginInfo;
import com.beltania.game.common.model.base.Request;
import com.beltania.game.common.model.base.Response;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class MessagingChannel implements Service {
	protected static final Logger logger = LoggerFactory.getLogger(MessagingChannel.class);
	
	private ScheduledExecutorService mTimeOutService = null;
	/**
	 * Milliseconds before a pending request is reported as timed out; a request submitted at t=0
	 * is checked at t=8000.
	 */
	protected final long TIMEOUT = 8000;
	protected final long SLOW_THRESHOLD = 1000;
	
	protected ResponseListener mResponseListener = null;
	
	public interface ResponseListener {
		public void onRequestTimeout(Request request);
		public void onResponseArrived(Response response);
	}
	
	public MessagingChannel(@NotNull ResponseListener responseListener) {
		mResponseListener = responseListener;
	}
	
	/**
	 * Returns connectImpl's status unchanged; 1 is the only value that starts the timeout
	 * scheduler.
	 */
	public int connect(@NotNull LoginInfo loginInfo) {
		int status = connectImpl(loginInfo);
		if (status == 1) {
			start();
		}
		return status;
	}
	
	public String submit(Request request) {
		// The ID goes in before publishing so that a fast response can still find and remove it;
		// only the key is ever read, never the value.
		getRequestList().put(request.getRequestID(), "");
		
		submitImpl(request);

		mTimeOutService.schedule(new ExecutorTimeoutThread(request), TIMEOUT, TimeUnit.MILLISECONDS);
		return request.getRequestID();
	}
	
	@Override
	public boolean start() {
		// Up to 10 core threads run the timeout checks; each is named EXECUTOR-TIMEOUT-THREAD and
		// prints any exception that escapes its run.
		mTimeOutService = Executors.newScheduledThreadPool(10, new ThreadFactory() {

			@Override
			public Thread newThread(Runnable r) {
				return new Thread(r, "EXECUTOR-TIMEOUT-THREAD") {
					public void run() {
						try {
							super.run();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
			}
			
		});
		logger.info("MessagingChannel timeout service started");
		
		return true;
	}
	
	@Override
	public void stop() {
		if (mTimeOutService != null) {
			mTimeOutService.shutdown();
			// Clearing the reference lets a later connect build a fresh scheduler; by default,
			// checks already scheduled still run after shutdown.
			mTimeOutService = null;
		}
		logger.info("MessagingChannel timeout service stopped");
	}
	
	protected abstract int connectImpl(@NotNull LoginInfo loginInfo);
	
	protected abstract String submitImpl(Request request);

	protected abstract Map<String, String> getRequestList();
	
	private class ExecutorTimeoutThread implements Runnable {

		private Request request;
		
		public ExecutorTimeoutThread(Request request) {
			this.request = request;
		}
		
		@Override
		public void run() {
			// Only IDs still pending after TIMEOUT are reported. Removing the ID afterwards stops
			// the map from keeping timed-out requests.
			if (getRequestList().containsKey(request.getRequestID())) {
				mResponseListener.onRequestTimeout(request);
				getRequestList().remove(request.getRequestID());
			}
		}
		
	}
}
