/*
 * Hosts the libGDX poker game on Android and connects it to an SDK for login, in-app top-ups and
 * analytics. onCreate stores the activity in a static field, initialises the SDK and starts the
 * game with a delegate. The static methods below let the game start SDK activities or send
 * analytics, each posted onto the UI thread through that stored activity. SDK activities report
 * back through onActivityResult, which matches the request code each starter used and forwards
 * outcomes to the delegate or hands item lists to the game. Every static method dereferences the
 * stored activity, so none can run before onCreate.
 */
package com.valsanex.klpoker.android;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.WindowManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.valsanex.klpoker.KLPoker;
import com.beltania.sdk.SDK;
import com.beltania.sdk.model.IGItemCode;
import com.beltania.sdk.model.IGItemCodePrice;
import com.beltania.sdk.model.IGItemcodeResult;
import com.beltania.sdk.model.IGItemcodeSelected;
import com.beltania.sdk.model.IGLoginResult;
import com.beltania.sdk.model.IGTopupResult;

import java.util.ArrayList;
import java.util.UUID;

public class AndroidLauncher extends AndroidApplication {
	/**
	 * Set in onCreate and read by every static bridge method.
	 */
	private static AndroidLauncher thisActivity;
	/**
	 * Receives login and top-up outcomes from onActivityResult; it is built before initialize so
	 * the game and this activity share the same instance.
	 */
	private KLPokerAndroidDelegate klPokerDelegate;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        SDK.onCreate(getApplication());
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// Requests an RGBA surface with 8 bits per channel, and numSamples asks for 8-sample
		// multisampling.
		config.r = 8;
		config.g = 8;
		config.b = 8;
		config.a = 8;
		config.numSamples = 8;
		klPokerDelegate = new KLPokerAndroidDelegate();
		initialize(new KLPoker(klPokerDelegate), config);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        try {
	        // If the package lookup throws, only a debug line is logged and the version label is
	        // never set.
	        KLPoker.getInstance().setVersionLabel(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {
	        Gdx.app.debug("com.valsanex.klpoker.KLPoker", "Error getting version");
        }
    }
	

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with the screen end in onStop, so the screen name "KLPoker" brackets the time the
		// activity is started.
		SDK.analytic_screenStart(this, "KLPoker");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		SDK.analytic_screenEnd(this, "KLPoker");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Process SDK login result
		if (requestCode == 6254) {
			if (data != null) {
				IGLoginResult result = (IGLoginResult)data.getSerializableExtra( "result" );
				klPokerDelegate.sdkLoginResult(result.status, result.sessionid);
			} else {
				klPokerDelegate.sdkLoginResult(-1, "");
			}
		}
		// Process SDK topup-code result
		else if (requestCode == 6256) {
			// 6256 is the code sdkTopUpCodeRequest passes; only status 1 reaches showTopupOption,
			// any other status or a missing intent is just logged and the game's list is not
			// updated.
			if (data != null) {
				IGItemcodeResult result = (IGItemcodeResult)data.getSerializableExtra( "result" );
				if (result.status == 1) {
					showTopupOption(result.itemcodes);
				} else {
					Gdx.app.debug("com.valsanex.klpoker.KLPoker", "topup fail:" + result.status);
				}
			} else {
				Gdx.app.debug("com.valsanex.klpoker.KLPoker", "topup fail:-3999");
			}
		}
		// Process SDK GUI and purchase results
		else if (requestCode == 6258 || requestCode == 6255) {
			// 6255 is the code sdkTopUpPurchaseRequest passes; the "result" extra is tested by
			// type because it may be a single selected item code or a list of top-up results.
			if (data != null) {
				// A single selected item code
				if (data.getSerializableExtra( "result" ) instanceof IGItemcodeSelected) {
					IGItemcodeSelected result = (IGItemcodeSelected)data.getSerializableExtra( "result" );
					if (result.status == 1) {
					}
				// A list of top-up results
				} else if (data.getSerializableExtra( "result" ) instanceof ArrayList) {
					ArrayList<IGTopupResult> results = (ArrayList<IGTopupResult>)data.getSerializableExtra( "result" );
					String completeText = "";
					// Each entry yields exactly one sdkTopUpResult call, its transaction token on
					// status 1 and an empty string otherwise, so two entries give the delegate two
					// calls.
					for (IGTopupResult result : results) {
						if (result.status == 1) {
							String trans_token = result.trans_token;
							String txn_id = result.txn_id;
							String itemcode = result.itemcode;
							String character_id = result.character_id;
							String server_id = result.server_id;
							klPokerDelegate.sdkTopUpResult(result.trans_token);
							
						} else {
							klPokerDelegate.sdkTopUpResult("");
							// completeText keeps growing across failed entries and the whole text
							// is logged after each one, so a second failure's log also repeats the
							// first failure's line.
							if (result.status == -3018)	{
								completeText += "Transaction Failed:" + result.status + ", GoogleWallet has incomplete transaction\n";
								Gdx.app.debug("com.valsanex.klpoker.KLPoker", completeText);
							} else {
								completeText += "Transaction Failed:" + result.status + "\n";
								Gdx.app.debug("com.valsanex.klpoker.KLPoker", completeText);
							}
						}
					}
				}
			} else {
				Gdx.app.debug("com.valsanex.klpoker.KLPoker", "Top up fail:-3999");
			}
		}
		// Process pending transaction check result
		else if (requestCode == 6257) {
			if (data != null) {
				// 6257 is the code sdkTopUpRetry passes; successful entries are forwarded to the
				// delegate like purchases, while failures are only logged and never reported to
				// it.
				ArrayList<IGTopupResult> results = (ArrayList<IGTopupResult>)data.getSerializableExtra( "result" );
				for (final IGTopupResult result : results) {
					if (result.status == 1) {
						String trans_token = result.trans_token;
						String txn_id = result.txn_id;
						String itemcode = result.itemcode;
						String character_id = result.character_id;
						String server_id = result.server_id;
						klPokerDelegate.sdkTopUpResult(result.trans_token);
						
					} else {
						Gdx.app.debug("com.valsanex.klpoker.KLPoker", "Top up retry fail:" + result.status);
					}
					
					if (results.size() == 0)
					{
					}
				}				
			} else {
				Gdx.app.debug("com.valsanex.klpoker.KLPoker", "Top up retry fail:-3999");
			}
		}
	}
		
	/**
	 * Converts SDK item codes into the game's ItemList array, one entry per code in the same
	 * order, copying code and type and picking prices out by currency tag. A null array leaves the
	 * game's list untouched.
	 */
	private void showTopupOption(IGItemCode itemcode[]) {
		// pass the available top-up items to the game
		if (itemcode != null) {
			KLPoker.ItemList topupitemlist[] = new KLPoker.ItemList[itemcode.length];
			for (int i = 0; i < itemcode.length; i++)
			{
				topupitemlist[i] = new KLPoker.ItemList();	
				topupitemlist[i].setItemCode(itemcode[i].itemcode);
				topupitemlist[i].setItemType(itemcode[i].itemtype);
				IGItemCodePrice[] prices = itemcode[i].value;
				for (IGItemCodePrice price : prices)
				{
					//you must check price.currency
					if (price.currency.equals("usd"))
					{
						topupitemlist[i].setCurrency(price.currency.toUpperCase());
						topupitemlist[i].setItemPrice(String.format("%,.2f", price.amount));
					}
					if (price.currency.equals("game"))
					{
						// The game amount is truncated by the int cast before formatting, so
						// 10000.9 becomes "10,000".
						topupitemlist[i].setItemAmount(String.format("%,d", (int)price.amount));
					}
				}
			}
			KLPoker.getInstance().setTopUpList(topupitemlist);
		}
	}

	// request login
	public static void sdkLogin() {
		// Posts the SDK login activity to the UI thread; its result arrives in onActivityResult
		// under request code 6254.
		thisActivity.runOnUiThread(new Runnable(){
			public void run() {
				SDK.startActivityForLogin(thisActivity,
		                 				  6254,
		                 				  SDK.LOGIN_PLATFORM.all);
			}
		});
	}
	
	// retry pending transaction
	public static void sdkTopUpRetry() {
		thisActivity.runOnUiThread(new Runnable(){
			public void run() {
				// Asks the SDK to process pending transactions; results come back under 6257 and
				// are handled like successful purchases.
				SDK.startActivityToProcessPendingTransaction(thisActivity,
		                						  6257);
			}
		});
	}
	
	// request item codes available for top-up
	public static void sdkTopUpCodeRequest() {
		thisActivity.runOnUiThread(new Runnable(){
			public void run() {
				SDK.startActivityToGetItemcodes(thisActivity,
   						      				    6256);
			}
		});
		
	}

	// request top-up
	public static void sdkTopUpPurchaseRequest(final String itemCode, final int type) {
		// Random id for this transaction
		String newtrans = UUID.randomUUID().toString();
		thisActivity.runOnUiThread(new Runnable(){
			public void run() {
				Gdx.app.debug("com.valsanex.klpoker.KLPoker", "playerId: " + KLPoker.getInstance().getPlayer().get_id());
				// Start the purchase
				SDK.startActivityForTopup(thisActivity,
   								 		  6255,
				                          type,
				                          itemCode,
				                          newtrans,
					                      KLPoker.getInstance().getPlayer().get_id(),
				                          "1");
			}
		});
	}
	
	// current screen show
	public static void sendCurrentScreenShow(final String screenName) {
		thisActivity.runOnUiThread(new Runnable() {
			public void run() {
				// Screen start and end calls are sent under the name the game passes, separate
				// from the "KLPoker" pair sent by onStart and onStop.
				SDK.analytic_screenStart(thisActivity, screenName);
			}
		});
	}
	
	// current screen end
	public static void sendCurrentScreenHide(final String screenName) {
		thisActivity.runOnUiThread(new Runnable() {
			public void run() {
				SDK.analytic_screenEnd(thisActivity, screenName);
			}
		});
	}
	
	//does a match finish?
	public static void sendIsMatchEnd() {
		thisActivity.runOnUiThread(new Runnable() {
			public void run() {
				// Match events share category "Match Statistic" and action "MatchEnd" and differ
				// only in label, each counted with value 1.
				SDK.analytic_event(thisActivity, "Match Statistic", "MatchEnd", "Does a match finish", 1L);
			}
		});
	}
	
	// does a player bankrupt?
	public static void sendIsBankrupt() {
		thisActivity.runOnUiThread(new Runnable() {
			public void run() {
				SDK.analytic_event(thisActivity, "Match Statistic", "MatchEnd", "Does a player bankrupt", 1L);
			}
		});
	}
	
	// has player forget click button after show card?
	public static void sendHasForgetClickOnButtonAfterShowCard() {
		thisActivity.runOnUiThread(new Runnable() {
			public void run() {
				SDK.analytic_event(thisActivity, "Match Statistic", "MatchEnd", "has player forget click button after show card", 1L);
			}
		});
	}
	
	// has player use pre-select action?
	public static void sendIsUsePreselectAction() {
		thisActivity.runOnUiThread(new Runnable() {
			public void run() {
				SDK.analytic_event(thisActivity, "Match Statistic", "MatchEnd", "has player use pre-select action", 1L);
			}
		});
	}
	
	// something is not normal?
	public static void sendGameStatusError(final String screenName, final String requestName, final int gameStatus) {
		thisActivity.runOnUiThread(new Runnable() {
			public void run() {
				// The label joins request name and status, so request "join" with status 3 is
				// recorded as "join_Status_3" under the given screen name.
				SDK.analytic_event(thisActivity, "Game Error Record", screenName, requestName + "_Status_" + gameStatus, 1L);
			}
		});
	}
	
	// has player timeout because of no action?
	public static void sendIsTimeOutDueToNoAction() {
		thisActivity.runOnUiThread(new Runnable() {
			public void run() {
				SDK.analytic_event(thisActivity, "Match Statistic", "MatchEnd", "has player timeout due to no action", 1L);
			}
		});
	}
	
	// player click on leaderboard
	public static void sendCheckLeaderBoard() {
		thisActivity.runOnUiThread(new Runnable() {
			public void run() {
				SDK.analytic_event(thisActivity, "Game Statistic", "GameClickCollection", "player click on leaderboard", 1L);
			}
		});
	}
	
	// player click on tutorial
	public static void sendCheckTutorial() {
		thisActivity.runOnUiThread(new Runnable() {
			public void run() {
				SDK.analytic_event(thisActivity, "Game Statistic", "GameClickCollection", "player click on tutorial", 1L);
			}
		});
	}

	// player click on self profile
	public static void sendCheckProfile() {
		thisActivity.runOnUiThread(new Runnable() {
			public void run() {
				SDK.analytic_event(thisActivity, "Game Statistic", "GameClickCollection", "player click on self profile", 1L);
			}
		});
	}
	
	//player turn end at tutorial
	public static void sendNewPlayerTurnEnds(final String labelString) {
		thisActivity.runOnUiThread(new Runnable() {
			public void run() {
				// The label text comes from the game, so each tutorial step appears as its own
				// label under "NewPlayerTurnEnds".
				SDK.analytic_event(thisActivity, "Onboard Experience Statistic", "NewPlayerTurnEnds", labelString, 1L);
			}
		});
	}
	
	// player top-up action
	public static void sendPlayerTopUpActions(final String action, final String label) {
		thisActivity.runOnUiThread(new Runnable() {
			public void run() {
				// Both action and label come from the caller, so the game decides how top-up steps
				// are grouped under "Top Up Statistic".
				SDK.analytic_event(thisActivity, "Top Up Statistic", action, label, 1L);
			}
		});
	}
	
	//send Facebook analytics event
	public static void facebookAnalyticSendEvents(final String eventName, final Double value, final Bundle parameters) {
		thisActivity.runOnUiThread(new Runnable() {
			public void run() {
				// Event name, value and parameters pass to the SDK unchanged; only the thread hop
				// is added here.
				SDK.fb_event(eventName, value, parameters);
			}
		});
	}
}
