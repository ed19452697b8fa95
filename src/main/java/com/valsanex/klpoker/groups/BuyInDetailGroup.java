/*
 * Builds a full-screen overlay that shows a tournament lobby's buy-in, prizes for ranks one to
 * five and table rules, and lets the player enter or close it. The constructor loads its textures
 * and stacks the overlay, background, buttons, prize table and labels. It then sets whether the
 * continue button can be used, from the lobby configuration and the preview flag. For King of
 * Poker lobbies it submits a buy-in calculation request, and kopBuyInCalculationResponse is
 * expected to be called later with the result to rewrite the buy-in text and button state. Both
 * click handlers change the screen only when the current screen is a MainMenuScreen.
 */
package com.valsanex.klpoker.groups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.asset.Assets;
import com.valsanex.klpoker.screens.MainMenuScreen;
import com.beltania.game.poker.model.Lobby;
import com.beltania.game.poker.model.Reward;
import com.beltania.game.poker.model.request.RequestBuyIn;
import com.beltania.game.poker.model.request.RequestKOPBuyInCalculation;

import java.util.List;
import java.util.Map;

public class BuyInDetailGroup extends Group {
	/**
	 * Kept so that kopBuyInCalculationResponse can find this lobby's entry in the map it receives.
	 */
	private Lobby currentLobby;
	private Button continueButton;
	/**
	 * Held as fields because kopBuyInCalculationResponse swaps their text drawables and
	 * repositions them after the constructor returns.
	 */
	private Image contButtonLabel, buyInLabel, buyInKeyImage;
	/**
	 * Serves as the anchor when the buy-in label is re-centred after its text changes.
	 */
	private Image backgroundImage;
	
	public BuyInDetailGroup(final Lobby lobby, boolean isPreviewGroup) {
		Assets.loadTextures("BuyInDetailGroup/BG.png","BuyInDetailGroup/ContinueButtonDown.png","BuyInDetailGroup/ContinueButtonUp.png",
				"BuyInDetailGroup/KeyIcon.png","Common/Overlay.png","BuyInDetailGroup/ContinueButtonDisable.png","BuyInDetailGroup/WhiteCloseButtonUp.png", "BuyInDetailGroup/WhiteCloseButtonDown.png",
				"Items/Item1001.png", "Items/Item1002.png", "Items/Item2000.png", "Items/Item6001.png", "Items/Item6002.png", "Items/Item6003.png", "Items/Item5000.png","LobbyInfoGroup/1001.png");
		// Blocks until every queued texture is loaded, because the getDrawable calls below need
		// them immediately.
		Assets.getManager().finishLoading();

		currentLobby = lobby;
		
		Image overlayBG = new Image(Assets.getDrawable("Common/Overlay.png"));
		overlayBG.setPosition(0,0);
		this.addActor(overlayBG);	
		
		backgroundImage = new Image(Assets.getDrawable("BuyInDetailGroup/BG.png"));
		// Aligning by centre on both sides puts the panel in the middle of the overlay, whatever
		// the two image sizes are.
		backgroundImage.setPosition(overlayBG.getX(Align.center), overlayBG.getY(Align.center), Align.center);
		this.addActor(backgroundImage);	

		continueButton = new Button(Assets.getDrawable("BuyInDetailGroup/ContinueButtonUp.png"), Assets.getDrawable("BuyInDetailGroup/ContinueButtonDown.png"));
		continueButton.getStyle().disabled = Assets.getDrawable("BuyInDetailGroup/ContinueButtonDisable.png");
		// Centred horizontally on the panel, 90 px above its bottom edge.
		continueButton.setPosition(backgroundImage.getX(Align.center), backgroundImage.getY()+90, Align.center);
		continueButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.app.debug("com.valsanex.klpoker.KLPoker", "playNowButton");
				Screen currentScreen = KLPoker.getInstance().getScreen();
				//Check Gems
				if (!lobby.getLobbyGroup().toString().equals("KingOfPoker") && KLPoker.getInstance().getPlayer().getPlayerGems() < lobby.getLobbyMinBuyIn()) {
					// Both the detail group and the lobby info group are removed before the top-up
					// page opens.
					if (currentScreen instanceof MainMenuScreen) {
						((MainMenuScreen)currentScreen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
						((MainMenuScreen)currentScreen).removeBuyInDetailGroup();
						((MainMenuScreen)currentScreen).removeLobbyInfoGroup();
						((MainMenuScreen)currentScreen).showTopUpPage("Gems");
					}
				} else {
					if (currentScreen instanceof MainMenuScreen) {
						((MainMenuScreen)currentScreen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
						((MainMenuScreen)currentScreen).getLoadingScreenImage().setVisible(true);
						((MainMenuScreen)currentScreen).getLoadingScreenImage().toFront();
						((MainMenuScreen)currentScreen).showLoadingWithTips(true);
					}
					// The new-user flag is cleared only when logging is allowed at level 2 or
					// above, so with logs off it stays set.
					if (KLPoker.getInstance().isThisPlayerIsNewUser() && KLPoker.getInstance().getGameConfig().isConfigAllowLogs()
							&& KLPoker.getInstance().getGameConfig().getConfigLogLevel() >= 2) {
						KLPoker.getInstance().setThisPlayerIsNewUser(false);
					}
					// The buy-in amount sent is always the lobby's minimum buy-in, with null as
					// the third argument.
					RequestBuyIn requestBuyIn = new RequestBuyIn(lobby.getLobbyID(), KLPoker.getInstance().getPlayer().get_id(), null, lobby.getLobbyMinBuyIn());
					KLPoker.getInstance().getMessagingChannel().submit(requestBuyIn);
				}
				
			}
			
		});
		this.addActor(continueButton);
		
		// The label is fixed at build time. King of Poker is paid in keys, not gems; its key check
		// comes with the KOP response, which may replace this text.
		String continueString = (lobby.getLobbyGroup().toString().equals("KingOfPoker") || KLPoker.getInstance().getPlayer().getPlayerGems() >= lobby.getLobbyMinBuyIn())?"Continue":"Insuff. Gems";
		contButtonLabel  = new Image(Assets.getTextDrawable(continueString, 50, 0xFF000000, true));
		// Lets taps pass through the label to the button underneath it.
		contButtonLabel.setTouchable(Touchable.disabled);
		contButtonLabel.setPosition(continueButton.getX(Align.center), continueButton.getY(Align.center), Align.center);
		this.addActor(contButtonLabel);
		
		Button closeButton = new Button(Assets.getDrawable("BuyInDetailGroup/WhiteCloseButtonUp.png"), Assets.getDrawable("BuyInDetailGroup/WhiteCloseButtonDown.png"));
		// Pins the close button's top-right corner to the overlay's top-right corner.
		closeButton.setPosition(overlayBG.getX(Align.right), overlayBG.getY(Align.top), Align.topRight);
		closeButton.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				Screen currentScreen = KLPoker.getInstance().getScreen();
				if (currentScreen instanceof MainMenuScreen) {
					((MainMenuScreen)currentScreen).removeBuyInDetailGroup();
				}
			}

			
		});
		this.addActor(closeButton);

		Table table = new Table();
		table.top();
		
		// Builds one row per prize rank, 1 through 5. The first row uses a 40-size label at full
		// opacity and the others use size 35 at 70 percent alpha.
		for (int i = 1; i < 6; i++) {
			Image rewardLabelImage;
			if (i == 1) {
				rewardLabelImage = new Image(Assets.getTextDrawable("1st Prize:", 40, 0xFFFFFFFF, true));
			} else if (i== 2) {
				rewardLabelImage = new Image(Assets.getTextDrawable("2nd Prize:", 35, 0xFFFFFFFF, true));
				rewardLabelImage.getColor().a = 0.7f;
			} else if (i== 3) {
				rewardLabelImage = new Image(Assets.getTextDrawable("3rd Prize:", 35, 0xFFFFFFFF, true));
				rewardLabelImage.getColor().a = 0.7f;
			} else if (i== 4) {
				rewardLabelImage = new Image(Assets.getTextDrawable("4th Prize:", 35, 0xFFFFFFFF, true));
				rewardLabelImage.getColor().a = 0.7f;
			} else {
				rewardLabelImage = new Image(Assets.getTextDrawable("5th Prize:", 35, 0xFFFFFFFF, true));
				rewardLabelImage.getColor().a = 0.7f;
			}
			// The cell takes the label's own measured size, so the text is not stretched.
			table.add(rewardLabelImage).left().size(rewardLabelImage.getWidth(), rewardLabelImage.getHeight()).spaceRight(10);
			
			// Rewards are looked up by the rank as a string, "1" to "5", and cast to a list. A
			// rank with no entry yields null, and the for-each then throws a NullPointerException,
			// so every lobby needs all five keys.
			for (Reward reward : (List<Reward>) lobby.getLobbyRewards().get(String.format("%s", i))) {
				// Each reward adds an icon cell and a value cell. Icons are scaled to 40 percent,
				// and the icon file name comes from the reward type, e.g. type 2000 loads
				// Items/Item2000.png.
				if (reward.getRewardType() == 1002) {
					Image itemImage = new Image(Assets.getDrawable("Items/Item"+reward.getRewardType()+".png"));
					itemImage.setSize(itemImage.getWidth()*0.4f, itemImage.getHeight()*0.4f);
					table.add(itemImage).size(itemImage.getWidth(), itemImage.getHeight()).padRight(15);
					Image rewardValueImage = new Image(Assets.getTextDrawable(KLPoker.getInstance().formatNumber(reward.getRewardValue()), 40, 0xFFFFFFFF, false));
					table.add(rewardValueImage).size(rewardValueImage.getWidth(), rewardValueImage.getHeight()).padRight(15);
				} else {
					Image medalImage = new Image(Assets.getDrawable("Items/Item"+reward.getRewardType()+".png"));
					medalImage.setSize(medalImage.getWidth()*0.4f, medalImage.getHeight()*0.4f);
					// Types 6001 to 6003 replace the 40 percent scale with a fixed 52 by 58 size.
					if (reward.getRewardType() > 6000 && reward.getRewardType() <= 6003) {
						medalImage.setSize(52, 58);
					}
					table.add(medalImage).size(medalImage.getWidth(), medalImage.getHeight()).padRight(15);
					Image medalAmountValueImage = new Image(Assets.getTextDrawable(KLPoker.getInstance().formatNumber(reward.getRewardValue()), 40, 0xFFFFFFFF, false));
					table.add(medalAmountValueImage).size(medalAmountValueImage.getWidth(), medalAmountValueImage.getHeight()).padRight(15);
				}
			}
			table.row();
		}
		// The table has no size set and its contents are aligned to the top, so they hang below
		// this point, 27 px under the panel's top edge.
		table.setPosition(backgroundImage.getX(Align.center), backgroundImage.getY(Align.top)-27);
		this.addActor(table);

		String buyInLabelString;
		// For King of Poker lobbies the player's free-entry lobby shows "Free". Any other shows
		// the minimum buy-in until the calculation response replaces it. Other lobbies show an
		// amount only at lobby index 0 and "-" otherwise.
		if (lobby.getLobbyGroup().toString().equals("KingOfPoker")) {
			if (lobby.getLobbyID().equals(KLPoker.getInstance().getPlayer().getPlayerFreeEntryLobbyID())) {
				buyInLabelString = "Buy-In : Free";
			} else {
				buyInLabelString = "Buy-In : "+KLPoker.getInstance().formatNumber(lobby.getLobbyMinBuyIn());
			}
		} else {
			if (lobby.getLobbyIndex() == 0) {
				buyInLabelString = "Buy-In : "+KLPoker.getInstance().formatNumber(lobby.getLobbyMinBuyIn());
			} else {
				buyInLabelString = "Buy-In : -";
			}
		}
		buyInLabel  = new Image(Assets.getTextDrawable(buyInLabelString, 40, 0xFFFFFFFF, true));
		buyInLabel.setPosition(backgroundImage.getX(Align.center), backgroundImage.getY(Align.center)+25, Align.center);
		this.addActor(buyInLabel);

		
		// The icon sits 10 px to the right of the buy-in label. King of Poker uses the key icon,
		// and other lobbies use the image named after the buy-in currency, e.g.
		// LobbyInfoGroup/1001.png.
		if (lobby.getLobbyGroup().toString().equals("KingOfPoker")) {
			buyInKeyImage = new Image(Assets.getDrawable("BuyInDetailGroup/KeyIcon.png"));
			buyInKeyImage.setPosition(buyInLabel.getX(Align.right)+10, buyInLabel.getY(Align.center), Align.left);
			this.addActor(buyInKeyImage);
		} else {
			buyInKeyImage = new Image(Assets.getDrawable("LobbyInfoGroup/"+lobby.getLobbyBuyInCurrency()+".png"));
			buyInKeyImage.setPosition(buyInLabel.getX(Align.right)+10, buyInLabel.getY(Align.center), Align.left);
			this.addActor(buyInKeyImage);
		}

	
		Image playerLimitDetailLabel = new Image(Assets.getTextDrawable(String.format("%d Players", lobby.getLobbyMaxPlayer()), 40, 0xFFFFFFFF, true));
		playerLimitDetailLabel.setPosition(backgroundImage.getX(Align.center), buyInLabel.getY(Align.center)-60, Align.center);
		this.addActor(playerLimitDetailLabel);

		Image startingStackLabel = new Image(Assets.getTextDrawable("Starting stack: "+KLPoker.getInstance().formatNumber(lobby.getLobbyTableStartingStack()), 40, 0xFFFFFFFF, true));
		startingStackLabel.setPosition(backgroundImage.getX(Align.center), playerLimitDetailLabel.getY(Align.center)-60, Align.center);
		this.addActor(startingStackLabel);
		
		// The ante is half the blind by long division, with thousands separators. A blind of 2000
		// shows "1,000/2,000", and an odd blind of 25 shows "12/25".
		Image startingBlindLabel = new Image(Assets.getTextDrawable(String.format("Ante/Blind starts on: %,d/%,d", lobby.getLobbyBlind()/2L,lobby.getLobbyBlind()), 40, 0xFFFFFFFF, true));
		// This line is measured from the bottom of the stack label, while its neighbours are
		// measured from their centres.
		startingBlindLabel.setPosition(backgroundImage.getX(Align.center), startingStackLabel.getY()-45, Align.center);
		this.addActor(startingBlindLabel);

		Image roundsToRaiseBlindLabel = new Image(Assets.getTextDrawable(String.format("Raised every %d rounds", lobby.getLobbyIncrementBlindRounds()), 40, 0xFFFFFFFF, true));
		roundsToRaiseBlindLabel.setPosition(backgroundImage.getX(Align.center), startingBlindLabel.getY(Align.center)-40, Align.center);
		this.addActor(roundsToRaiseBlindLabel);
		
		
		// The configuration must hold an entry for this lobby ID. If the lobby has a requirement
		// and the player is not qualified, the button and its label are hidden; if the player is
		// qualified, the button is left in its default state.
		if (KLPoker.getInstance().getGameConfig().getConfigLobby().get(lobby.getLobbyID()).isLobbyRequirementNeeded()) {
			if (!KLPoker.getInstance().getPlayer().getPlayerQualifiedTournaments().contains(this.currentLobby.getLobbyID())) {
				//Disable Play Now
				contButtonLabel.setVisible(false);
				continueButton.setVisible(false);
			}
		} else {
			continueButton.setVisible(true);
			continueButton.setDisabled(false);
			continueButton.setTouchable(Touchable.enabled);
		}
		
		// A preview disables and hides only the button; the label's visibility is not touched
		// here.
		if (isPreviewGroup) {
			continueButton.setDisabled(isPreviewGroup);
			continueButton.setVisible((!isPreviewGroup)?true:false);
		}
		
		if (lobby.getLobbyGroup().toString().equals("KingOfPoker")) {
			// The reply is expected to arrive through kopBuyInCalculationResponse, which updates
			// the buy-in text built above.
			RequestKOPBuyInCalculation requestKOPBuyInCalculation = new RequestKOPBuyInCalculation(KLPoker.getInstance().getPlayer().get_id());
			KLPoker.getInstance().getMessagingChannel().submit(requestKOPBuyInCalculation);
		}
		

		// The screen-view event is sent only for new users and only when logging is allowed at
		// level 2 or above.
		if (KLPoker.getInstance().isThisPlayerIsNewUser() && KLPoker.getInstance().getGameConfig().isConfigAllowLogs()
				&& KLPoker.getInstance().getGameConfig().getConfigLogLevel() >= 2) {
			String screenName = "BuyInDetailGroup(OnboardExperience)";
			KLPoker.getInstance().getDelegate().googleAnalyticSendCurrentScreenShow(screenName);
		}
	}

	/**
	 * Takes a map from lobby ID to the key cost for this player. If this lobby is absent, only the
	 * re-layout at the end runs. Silver and gold keys are summed: 3 silver plus 1 gold is 4, below
	 * a cost of 5, which gives "Insuff. Keys" and a disabled button. The free-entry check runs
	 * second, so it overrides that result and re-enables the button.
	 */
	public void kopBuyInCalculationResponse(Map<String, Long> playerKOPBuyIn) {
		    	if (playerKOPBuyIn.containsKey(currentLobby.getLobbyID())) {
			    	buyInLabel.setDrawable(Assets.getTextDrawable(String.format("Buy-In : %,d", playerKOPBuyIn.get(currentLobby.getLobbyID())), 40, 0xFFFFFFFF, true));
			    	if ((KLPoker.getInstance().getPlayer().getPlayerSilverKeys()+KLPoker.getInstance().getPlayer().getPlayerGoldKeys()) < playerKOPBuyIn.get(currentLobby.getLobbyID())) {
				    	contButtonLabel.setDrawable(Assets.getTextDrawable("Insuff. Keys", 50, 0xFF000000, true));
				    	continueButton.setDisabled(true);
				    	continueButton.setTouchable(Touchable.disabled);
			    	}
			    	if (currentLobby.getLobbyID().equals(KLPoker.getInstance().getPlayer().getPlayerFreeEntryLobbyID())) {
			    		// The format string has no placeholder, so the cost argument is ignored
			    		// and the text is always "Buy-In : Free".
			    		buyInLabel.setDrawable(Assets.getTextDrawable(String.format("Buy-In : Free", playerKOPBuyIn.get(currentLobby.getLobbyID())), 40, 0xFFFFFFFF, true));
				    	contButtonLabel.setDrawable(Assets.getTextDrawable("Continue", 50, 0xFF000000, true));
				    	continueButton.setDisabled(false);
				    	continueButton.setTouchable(Touchable.enabled);
			    	}
		    	}
		    	
		    	// An Image keeps its old size when its drawable changes, so the labels are resized
		    	// to the new text's preferred size before re-centring. The key icon is moved to
		    	// stay 10 px right of the label.
		    	buyInLabel.setSize(buyInLabel.getPrefWidth(), buyInLabel.getPrefHeight());
		    	buyInLabel.setPosition(backgroundImage.getX(Align.center), backgroundImage.getY(Align.center)+25, Align.center);
		    	buyInKeyImage.setPosition(buyInLabel.getX(Align.right)+10, buyInLabel.getY(Align.center), Align.left);
		    	contButtonLabel.setSize(contButtonLabel.getPrefWidth(), contButtonLabel.getPrefHeight());
		    	contButtonLabel.setPosition(continueButton.getX(Align.center), continueButton.getY(Align.center), Align.center);
	}
}
