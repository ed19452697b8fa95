/*
 * Entry activity for Facebook app links. On each start it initialises the Facebook SDK and asks
 * for deferred link data asynchronously. The callback logs an install event when that data exists.
 * It then takes the query part of the inbound intent's target link as recipeId, caches it as the
 * source and logs an open event. Finally it starts the app's own launcher activity with recipeId
 * as the tracking_source extra and finishes itself, so this activity does not stay behind.
 */
package com.beltania.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import bolts.AppLinks;

import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;
import com.beltania.common.util.CacheVariable;
import com.beltania.common.util.Console;
import com.beltania.sdk.util.Properties;

public class IGFBDeepLinkActivity extends Activity
{
	/**
	 * Kept as is when the inbound intent has no target link or reading it throws, so the relaunch
	 * then carries this default.
	 */
	public String recipeId="FB_DEEPLINK_DEFALUD";	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onStart()
	{
        super.onStart();
		Intent intent = getIntent();
		intent.getAction();
		intent.getDataString();
		Console.d(recipeId);
		
		//Call Facebook Initial SDK
        FacebookSdk.sdkInitialize(getApplicationContext());  
        // The app id is set right after initialisation and before the deferred fetch below.
        FacebookSdk.setApplicationId(Properties.getFacebookAppID());      
        
        //fetch deferred app link data, then read the target url of the inbound intent
        AppLinkData.fetchDeferredAppLinkData(getApplicationContext(), new AppLinkData.CompletionHandler() 
        {
            @Override
            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) 
            {	
            	// Null when Facebook has no deferred link for this install; only the log line
            	// differs in that case.
            	if(appLinkData!=null)
            	{
            		Log.d("deffered", appLinkData.getTargetUri().toString());
            		SDK.analytic_event(IGFBDeepLinkActivity.this, "DeepLink", "Install", "fbAds: "+appLinkData.getTargetUri().toString(), 1);
            	}
            	else
            	{
            		Log.d("deffered", "null");
            	}
            	

				// Any exception here leaves recipeId unchanged, and the relaunch below still runs.
				try {
					Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(getApplicationContext(), getIntent());
					
		            if (targetUrl != null) {
		            	String appLinkUrl  =	targetUrl.toString();
		            	// Keeps everything after the last '?'. For "a/b?c=1" this gives "c=1".
		            	// With no '?', lastIndexOf gives -1, the start becomes 0, and the whole
		            	// link is kept.
		            	recipeId = appLinkUrl.substring(appLinkUrl.lastIndexOf("?") + 1);
		                Log.d("appLinkUrl", appLinkUrl);
		                Log.d("recep", recipeId);
		                // The cached source gets a "_DeepLinkActivity" suffix, while the analytics
		                // event and the tracking_source extra use the bare recipeId.
		                CacheVariable.setString(CacheVariable.KEY_SOURCE, recipeId + "_DeepLinkActivity");
	            		SDK.analytic_event(IGFBDeepLinkActivity.this, "DeepLink", "Open", "fbAds: "+recipeId, 1);
		            }
				}
				catch (Exception e)
				{
					
				}
				// Relaunches the game once the source is known, so it goes along as tracking_source.
				String packageName = getApplicationContext().getPackageName();
				// Looks up this package's own launcher activity, so the relaunch targets whatever
				// the manifest declares there.
				Intent launchIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(packageName);
				String className = launchIntent.getComponent().getClassName();
				// An explicit ACTION_MAIN intent aimed at that class by name, carrying recipeId as
				// tracking_source.
				Intent it = new Intent(Intent.ACTION_MAIN);
				it.setClassName(getApplicationContext(), className);
				it.putExtra("tracking_source", recipeId);
				startActivity(it);
		
				// Runs inside the async callback, so the activity stays open until the deferred
				// fetch completes.
				finish();

			}
		});

	}
	
}
