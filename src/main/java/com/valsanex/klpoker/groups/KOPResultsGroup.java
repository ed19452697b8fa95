/*
 * Builds a scene2d panel that shows the player's finishing rank in a lobby round, any item
 * rewards, and buttons for what to do next. The constructor loads every texture and sound the
 * panel can use, resolves the current lobby from the game config, and finds the index-0 lobby of
 * the same lobby group; it only draws the background, a default rank, the title and a "Nice try!"
 * caption. showMyRank must run afterwards: it swaps in the real rank and caption and adds buttons
 * that depend on rank, the next lobby and the active screen. Button listeners send
 * RequestLeaveTable or RequestBuyIn through the app's messaging channel and switch the active
 * screen into a waiting state.
 */
package com.valsanex.klpoker.groups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.asset.Assets;
import com.valsanex.klpoker.screens.GameScreen;
import com.valsanex.klpoker.screens.MainMenuScreen;
import com.beltania.game.poker.model.Lobby;
import com.beltania.game.poker.model.Reward;
import com.beltania.game.poker.model.request.RequestBuyIn;
import com.beltania.game.poker.model.request.RequestLeaveTable;

import java.util.List;

/**
 * Group whose contents depend on the order of calls: the constructor prepares fields and base
 * images, and showMyRank reads those fields to lay out the rest and add actors to the group; each
 * showMyRank call adds new actors and leaves earlier ones in place.
 */
public class KOPResultsGroup extends Group {
	
	/**
	 * Resolved from the asset manager in the constructor and exposed by the getter; this class
	 * never plays it.
	 */
	private Sound congratulationsSound;
	/**
	 * Lobby whose ID was passed to the constructor; its group and index drive the next-round and
	 * round-one lookups.
	 */
	private Lobby currentLobby;
	/**
	 * Index-0 lobby sharing currentLobby's group, or null; showMyRank replaces null with
	 * currentLobby before the retry button uses it.
	 */
	private Lobby roundOneOfCurrentLobbyGroup;
	
	/**
	 * Root image that the other actors are placed against.
	 */
	private Image playerRankingBG;
	private Image playerRankImage;
	
	private Image lopImage;
	private Image resultLabelImage;
	private Button confirmButton;
	private Button retryButton;
	private Image retryBuyInValueLabel;
	
	private Image medalSilverWonLabel;


	
	/**
	 * Returns the sound loaded in the constructor.
	 */
	public Sound getCongratulationsSound(){
		return congratulationsSound;
	}

	/**
	 * Loads all assets up front so showMyRank can pick rank, item and button drawables without
	 * further loading; lobbyID must be a key in the config's lobby map.
	 */
	public KOPResultsGroup(String lobbyID){
		
		Assets.loadSounds("GameScreen/TournamentResults/Congratulations.mp3");
		Assets.loadTextures("KOPResultsGroup/KOPResultBG.png", "KOPResultsGroup/Rank1.png", "KOPResultsGroup/Rank2.png",
				"KOPResultsGroup/Rank3.png", "KOPResultsGroup/Rank4.png", "KOPResultsGroup/Rank5.png",
				"KOPResultsGroup/JoinButton.png", "KOPResultsGroup/JoinButtonDown.png", "KOPResultsGroup/LeaveButton.png",  "KOPResultsGroup/LeaveButtonDown.png", "KOPResultsGroup/RetryButton.png", "KOPResultsGroup/RetryButtonDown.png",  
				"KOPResultsGroup/Item6001.png", "KOPResultsGroup/Item6002.png", "KOPResultsGroup/Item6003.png",
				"KOPResultsGroup/LOPTitle.png", "KOPResultsGroup/RetryButtonInsuff.png",
				"KOPLeaderBoardGroup/MyGoldKey.png", "KOPLeaderBoardGroup/MySilverKey.png"		
			);
	
		// Blocks until the queued sound and textures are loaded, so the getSound and getDrawable
		// calls below find them.
		Assets.getManager().finishLoading();
		
		congratulationsSound = Assets.getSound("GameScreen/TournamentResults/Congratulations.mp3");
		
		// A lobbyID missing from the map yields null, and the getLobbyIndex call below would then
		// throw.
		currentLobby = KLPoker.getInstance().getGameConfig().getConfigLobby().get(lobbyID);
		
		roundOneOfCurrentLobbyGroup = null;
		// Only a later round (index above 0) searches for its group's first round; for index 0, or
		// when no match exists, the field stays null.
		if(currentLobby.getLobbyIndex() > 0){
			for (Lobby lobby : KLPoker.getInstance().getGameConfig().getConfigLobby().values()) {
				if(lobby.getLobbyIndex() == 0){
					// Groups are matched by their string form; the first index-0 lobby found ends
					// the search.
					if(lobby.getLobbyGroup().toString().equals(currentLobby.getLobbyGroup().toString())){
						roundOneOfCurrentLobbyGroup = lobby;
						break;
					}
				}
			}
		}
		
		//player ranking background image 
		playerRankingBG = new Image(Assets.getDrawable("KOPResultsGroup/KOPResultBG.png"));	
	    // Centres the background on the group origin, so every later position is relative to the
	    // panel centre.
	    playerRankingBG.setPosition(0,0,Align.center);
	    this.addActor(playerRankingBG);
	    
	    //player ranking image (default to rank 5)
	    playerRankImage = new Image(Assets.getDrawable("KOPResultsGroup/Rank5.png"));
	    // Rank sits 20 px right of centre and 130 px below the background top; showMyRank only
	    // changes its drawable, not its place.
	    playerRankImage.setPosition(playerRankingBG.getX(Align.center) + 20, playerRankingBG.getY(Align.top)-130,Align.center);
	    this.addActor(playerRankImage);
	    
	    //LOP logo image
	    lopImage = new Image(Assets.getDrawable("KOPResultsGroup/LOPTitle.png"));
	    // Title hangs 40 px under the rank image, and the caption and reward images are placed
	    // against the title.
	    lopImage.setPosition(playerRankingBG.getX(Align.center),playerRankImage.getY(Align.bottom)-40,Align.center);
	    this.addActor(lopImage);
	    
	    //result label image
	    resultLabelImage = new Image(Assets.getTextDrawable("Nice try!", 50, -1, false));
	    // Placeholder caption; rank 1 replaces it with "Congratulations!!" and re-centres it.
	    resultLabelImage.setPosition(lopImage.getX(Align.center),lopImage.getY(Align.bottom)-30,Align.center);
	    this.addActor(resultLabelImage);
	    
	    // Reference point for the reward-amount label below.
	    Image medalSilverImage = new Image(Assets.getDrawable("KOPResultsGroup/Item6002.png"));
	    medalSilverImage.setPosition(lopImage.getX(Align.center),lopImage.getY(Align.bottom)-130,Align.center);
	    
	    // Created and positioned here but not added to the group in this constructor.
	    medalSilverWonLabel = new Image(Assets.getTextDrawable("0", 50, -1, false));
	    medalSilverWonLabel.setPosition(medalSilverImage.getX(Align.center),medalSilverImage.getY(Align.bottom),Align.center);
	    
	    
	}

	/**
	 * Fills in the result for myPlayerRank (1 to 5, matching the Rank textures), draws rewards,
	 * and picks one of three button layouts: rank 1 with a reachable next round on the game
	 * screen, rank 1 otherwise, or any other rank with a retry option; nextLobbyID and lobbyBuyIn
	 * are captured by the button listeners.
	 */
	public void showMyRank(int myPlayerRank, List<Reward> myRewards, String nextLobbyID, long lobbyBuyIn){
	    // Builds the texture name from the rank, e.g. rank 3 gives "KOPResultsGroup/Rank3.png"; a
	    // rank outside 1 to 5 names a texture the constructor never loaded.
	    playerRankImage.setDrawable(Assets.getDrawable(String.format("KOPResultsGroup/Rank%d.png", myPlayerRank)));
	    // An empty reward list skips straight to the button layout.
	    if(myRewards.size()>=1){
	    	for (Reward reward : myRewards) {
	    		// Only reward types with a loaded item texture are drawn: the constructor loaded
	    		// Item6001 to Item6003, so type 6002 shows while a type of 7000 is passed over
	    		// silently.
	    		if(Assets.getManager().isLoaded(Assets.getTexturePath(String.format("KOPResultsGroup/Item%d.png", reward.getRewardType())))){
		    		Image rewardImage = new Image(Assets.getTexture(String.format("KOPResultsGroup/Item%d.png", reward.getRewardType())));
		    		// Every reward image uses the same spot under the title, so with several
		    		// rewards the later ones are drawn over the earlier ones.
		    		rewardImage.setPosition(lopImage.getX(Align.center),lopImage.getY(Align.bottom)-130,Align.center);
			    	this.addActor(rewardImage);
			    	
				    // Amount text is centred on the bottom edge of its reward image.
				    Image rewardAmountLabel = new Image(Assets.getTextDrawable(String.format("%d",reward.getRewardValue()), 45, -1, true));
				    rewardAmountLabel.setPosition(rewardImage.getX(Align.center),rewardImage.getY(Align.bottom),Align.center);
				    this.addActor(rewardAmountLabel);
	    		}
			}
	    }
	    
	    // Rank 1 offers the next round of the same group; any other rank gets leave and retry
	    // buttons.
	    if(myPlayerRank == 1){
	    	
	    	Lobby nextRoundLobby = null;

	    	// Next round is the lobby in the same group whose index is exactly one higher; e.g.
	    	// from index 1 only an index-2 lobby qualifies, and if none exists nextRoundLobby
	    	// stays null.
	    	for (Lobby lobby : KLPoker.getInstance().getGameConfig().getConfigLobby().values()) {
	    		if(lobby.getLobbyGroup().toString().equals(currentLobby.getLobbyGroup().toString())){
	    			if(lobby.getLobbyIndex() == currentLobby.getLobbyIndex() + 1){
	    				nextRoundLobby = lobby;
	    				break;
	    			}
	    		}
			} 
	    	
	    	// Two-button layout needs both a next lobby and an active GameScreen; otherwise the
	    	// else branch shows one centred confirm button.
	    	if(nextRoundLobby != null && KLPoker.getInstance().getScreen() instanceof GameScreen){
	    		final Lobby nextLobby = nextRoundLobby;
	    		 confirmButton = new Button(Assets.getDrawable("KOPResultsGroup/LeaveButton.png"), Assets.getDrawable("KOPResultsGroup/LeaveButtonDown.png"));
	    		 // Right edge sits a quarter of the button width left of centre, and the join
	    		 // button's left edge a quarter right; with 200 px buttons that leaves a 100 px
	    		 // gap split evenly around the centre.
	    		 confirmButton.setPosition(playerRankingBG.getX(Align.center)-(confirmButton.getWidth()/4),playerRankingBG.getY(Align.bottom)+150,Align.right);
	    		 confirmButton.addListener(new ClickListener() {
	    	            @Override
	    	            public void clicked(InputEvent event, float x, float y) {
	    	            	 Gdx.app.debug("TournamentResultsGroup", "confirmButton");
	    	            	 
	    	            	 // Screen is re-read at click time, as it may have changed since the
	    	            	 // panel was built; off the game screen the click does nothing.
	    	            	 Screen screen = KLPoker.getInstance().getScreen();
	 	             		 if(screen instanceof GameScreen){
	 	             			 GameScreen gameScreen = ((GameScreen)screen);
	 	             			 gameScreen.getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
	 	             			 gameScreen.removeTournamentResults();
	 	             			 
	 	             			 // Leaves the current table with a false flag, then shows the
	 	             			 // processing overlay while the server answers.
	 	             			 RequestLeaveTable requestLeaveTable = new RequestLeaveTable(KLPoker.getInstance().getPlayer().get_id(),KLPoker.getInstance().getTable().get_id(),false);
	 	             			 KLPoker.getInstance().getMessagingChannel().submit(requestLeaveTable);	 	             			 
	 	             			 gameScreen.showServerProcessing(true);
	 	             		 }

	    	            }
	    	        });
	    		 this.addActor(confirmButton);
	    		 
			     // Label is a separate actor stacked on the button; disabling its touch lets
			     // clicks pass through to the button beneath.
			     Image confirmLabel = new Image(Assets.getTextDrawable("Confirm", 45, -1, true));
			     confirmLabel.setPosition(confirmButton.getX(Align.center), confirmButton.getY(Align.center),Align.center);
			     confirmLabel.setTouchable(Touchable.disabled);
			     this.addActor(confirmLabel);
	    		 
			     Button buyInNextRoundButton = new Button(Assets.getDrawable("KOPResultsGroup/JoinButton.png"), Assets.getDrawable("KOPResultsGroup/JoinButtonDown.png"));
			     // Mirror of the confirm button: anchored by its left edge a quarter-width right
			     // of centre.
			     buyInNextRoundButton.setPosition(playerRankingBG.getX(Align.center)+(buyInNextRoundButton.getWidth()/4),playerRankingBG.getY(Align.bottom)+150,Align.left);
			     buyInNextRoundButton.addListener(new ClickListener() {
		    	            @Override
		    	            public void clicked(InputEvent event, float x, float y) {
		    	            	 Gdx.app.debug("KOPResultsGroup", "BuyInNextRoundButton");	    	            	 
		    	            	 
		    	            	 Screen screen = KLPoker.getInstance().getScreen();
		     	             	if(screen instanceof MainMenuScreen){
		     	             		((MainMenuScreen)screen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
		     	             		((MainMenuScreen)screen).showLoading(true, null);
		     	             	}
		     	             	else if(screen instanceof GameScreen){
		     	             		((GameScreen)screen).showServerProcessing(true);
		     	             	}
		     	             
		     	             	// With a table still held, only a leave request with a true flag
		     	             	// is sent; a buy-in for nextLobbyID at lobbyBuyIn is sent directly
		     	             	// only when no table is present.
		     	             	if(KLPoker.getInstance().getTable() != null){
		    	            		RequestLeaveTable requestLeaveTable = new RequestLeaveTable(KLPoker.getInstance().getPlayer().get_id(),KLPoker.getInstance().getTable().get_id(), true);
		    	            		KLPoker.getInstance().getMessagingChannel().submit(requestLeaveTable);
		    	            	}
		    	            	else{
				    	            	 RequestBuyIn buyIn = new RequestBuyIn(nextLobbyID,KLPoker.getInstance().getPlayer().get_id(),null, lobbyBuyIn);
				    	             	 KLPoker.getInstance().getMessagingChannel().submit(buyIn);  
		    	            	}
		    	            }
		    	        });
			     this.addActor(buyInNextRoundButton);

			     // Room name comes from the next lobby's index: 0 gives "Bronze Room", 2 gives
			     // "Gold Room", and any other positive index, such as 1 or 3, gives "Silver Room".
			     Image nextRoundLabel = new Image(Assets.getTextDrawable((nextLobby.getLobbyIndex() > 0 ? (nextLobby.getLobbyIndex() == 2 ?  "Gold" : "Silver") : "Bronze")  + " Room", 45, -1, true));
			     nextRoundLabel.setPosition(buyInNextRoundButton.getX(Align.center), buyInNextRoundButton.getY(Align.center),Align.center);
			     nextRoundLabel.setTouchable(Touchable.disabled);
			     this.addActor(nextRoundLabel);
			     
			     // Rank 1 replaces the placeholder caption.
			     resultLabelImage.setDrawable(Assets.getTextDrawable("Congratulations!!", 50, -1, false));
			     // Image keeps its old size after setDrawable, so it is resized to the new text
			     // and then re-centred, because centre alignment uses that size.
			     resultLabelImage.setSize(resultLabelImage.getPrefWidth(), resultLabelImage.getPrefHeight());
			     resultLabelImage.setPosition(lopImage.getX(Align.center),lopImage.getY(Align.bottom)-30,Align.center);
			     

			     // Key-count row under the join button: label right-aligned 30 px left of the
			     // button centre, then gold icon and count, then silver icon and count, each
			     // placed off the one before.
			     Image keysIndicationLabel = new Image(Assets.getTextDrawable("You currently have", 25, -1, false));
				 keysIndicationLabel.setPosition(buyInNextRoundButton.getX(Align.center) - 30,buyInNextRoundButton.getY(Align.bottom)-25,Align.right);
				 this.addActor(keysIndicationLabel);
				 
				 Image goldKeyContainerImage = new Image(Assets.getDrawable("KOPLeaderBoardGroup/MyGoldKey.png"));
				 goldKeyContainerImage.setPosition(keysIndicationLabel.getX(Align.right)+10,keysIndicationLabel.getY(Align.center),Align.left);
				 this.addActor(goldKeyContainerImage);
				 
				 // Counts are read once when the panel is built and are not refreshed later.
				 Image yourGoldKeyInfoLabelImage = new Image(Assets.getTextDrawable(String.format("%d",KLPoker.getInstance().getPlayer().getPlayerGoldKeys()), 25, -256, false));
				 yourGoldKeyInfoLabelImage.setPosition(goldKeyContainerImage.getX(Align.center)-10,goldKeyContainerImage.getY(Align.center),Align.center);
				 this.addActor(yourGoldKeyInfoLabelImage);
				 
				 Image silverKeyContainerImage = new Image(Assets.getDrawable("KOPLeaderBoardGroup/MySilverKey.png"));
				 silverKeyContainerImage.setPosition(goldKeyContainerImage.getX(Align.right)+5,goldKeyContainerImage.getY(Align.center),Align.left);
				 this.addActor(silverKeyContainerImage);
				 
				 Image yourSilverKeyInfoLabelImage = new Image(Assets.getTextDrawable(String.format("%d",KLPoker.getInstance().getPlayer().getPlayerSilverKeys()), 25, -256, false));
				 yourSilverKeyInfoLabelImage.setPosition(silverKeyContainerImage.getX(Align.center)-10,silverKeyContainerImage.getY(Align.center),Align.center);
				 this.addActor(yourSilverKeyInfoLabelImage);
	    	}
	    	else{
	    		// Single centred confirm button used when rank 1 has no reachable next round or
	    		// the game screen is not active.
	    		confirmButton = new Button(Assets.getDrawable("KOPResultsGroup/LeaveButton.png"), Assets.getDrawable("KOPResultsGroup/LeaveButtonDown.png"));
	    		 confirmButton.setPosition(playerRankingBG.getX(Align.center),playerRankingBG.getY(Align.bottom)+150,Align.center);
	    		 confirmButton.addListener(new ClickListener() {
	    	            @Override
	    	            public void clicked(InputEvent event, float x, float y) {
	    	            	 Gdx.app.debug("TournamentResultsGroup", "ConfirmButton");
	    	            	 
	    	            	 Screen screen = KLPoker.getInstance().getScreen();
	 	             		 if(screen instanceof GameScreen){
	 	             			 GameScreen gameScreen = ((GameScreen)screen);
	 	             			 // On the game screen the click removes the panel, plays the tap
	 	             			 // sound, leaves the table with a false flag and waits on the
	 	             			 // server.
	 	             			 gameScreen.removeTournamentResults();
	 	             			 gameScreen.getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
	 	             			 RequestLeaveTable requestLeaveTable = new RequestLeaveTable(KLPoker.getInstance().getPlayer().get_id(),KLPoker.getInstance().getTable().get_id(),false);
	 	             			 KLPoker.getInstance().getMessagingChannel().submit(requestLeaveTable);
	 	             			 gameScreen.showServerProcessing(true);
	 	             			 
	 	             		 }else if(screen instanceof MainMenuScreen){
	 	             			 // On the main menu the click only plays the sound and removes the
	 	             			 // panel; no request is sent.
	 	             			 MainMenuScreen mainMenuScreen = ((MainMenuScreen)screen);
	 	             			 mainMenuScreen.getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
	 	             			 mainMenuScreen.removeTournamentResults();	
	 	             		 }

	    	            }
	    	        });
	    		 this.addActor(confirmButton);
	    		 
	    		 Image confirmLabel = new Image(Assets.getTextDrawable("Confirm", 45, -1, true));
				 confirmLabel.setPosition(confirmButton.getX(Align.center), confirmButton.getY(Align.center),Align.center);
				 confirmLabel.setTouchable(Touchable.disabled);
				 this.addActor(confirmLabel);
				 
				 resultLabelImage.setDrawable(Assets.getTextDrawable("Congratulations!!", 50, -1, false));
				 resultLabelImage.setSize(resultLabelImage.getPrefWidth(), resultLabelImage.getPrefHeight());
				 resultLabelImage.setPosition(lopImage.getX(Align.center),lopImage.getY(Align.bottom)-30,Align.center);
			     
	    	}
	    }
	    else{
	    	// Non-winning layout: confirm on the left half, retry on the right, using the same
	    	// quarter-width offsets as the rank 1 pair.
	    	confirmButton = new Button(Assets.getDrawable("KOPResultsGroup/LeaveButton.png"), Assets.getDrawable("KOPResultsGroup/LeaveButtonDown.png"));
	    	confirmButton.setPosition(playerRankingBG.getX(Align.center)-(confirmButton.getWidth()/4),playerRankingBG.getY(Align.bottom)+150,Align.right);
   		 	confirmButton.addListener(new ClickListener() {
    	            @Override
    	            public void clicked(InputEvent event, float x, float y) {
    	            	 Gdx.app.debug("TournamentResultsGroup", "ConfirmButton");
    	            	 
    	            	 Screen screen = KLPoker.getInstance().getScreen();
 	             		 // Same leave flow as the rank 1 confirm button, without playing a tap
 	             		 // sound; on the main menu it only removes the panel.
 	             		 if(screen instanceof GameScreen){
 	             			 GameScreen gameScreen = ((GameScreen)screen);
 	             			 gameScreen.removeTournamentResults();
 	             			 
 	             			 RequestLeaveTable requestLeaveTable = new RequestLeaveTable(KLPoker.getInstance().getPlayer().get_id(),KLPoker.getInstance().getTable().get_id(),false);
 	             			 KLPoker.getInstance().getMessagingChannel().submit(requestLeaveTable);	 	             			 
 	             			 gameScreen.showServerProcessing(true);
 	             		 }else if(screen instanceof MainMenuScreen){
 	             			 MainMenuScreen mainMenuScreen = ((MainMenuScreen)screen);
 	             			 mainMenuScreen.removeTournamentResults();	
 	             		 }

    	            }
    	        });
 		 	this.addActor(confirmButton);
 		 
 		 	// On the game screen this button leaves the table, so its label reads "Leave";
 		 	// elsewhere it reads "Confirm".
 		 	Image confirmLabel = new Image(Assets.getTextDrawable(KLPoker.getInstance().getScreen() instanceof GameScreen ? "Leave" : "Confirm", 45, -1, true));
 		 	confirmLabel.setPosition(confirmButton.getX(Align.center), confirmButton.getY(Align.center),Align.center);
 		 	confirmLabel.setTouchable(Touchable.disabled);
 		 	this.addActor(confirmLabel);

 		 	
 		 	// Falls back to the current lobby when no index-0 lobby was found, so the retry
 		 	// listener always has a lobby to read the minimum buy-in from.
 		 	if(roundOneOfCurrentLobbyGroup == null){
 		 		roundOneOfCurrentLobbyGroup = currentLobby;
 		 	}

		    retryButton = new Button(Assets.getDrawable("KOPResultsGroup/RetryButton.png"), Assets.getDrawable("KOPResultsGroup/RetryButtonDown.png"));
		    // Checked drawable shows the insufficient-keys look once the button is set checked
		    // below.
		    retryButton.getStyle().checked = Assets.getDrawable("KOPResultsGroup/RetryButtonInsuff.png");
		    
		    // Retry labels are placed from this button's left edge rather than its centre.
		    retryButton.setPosition(playerRankingBG.getX(Align.center)+(retryButton.getWidth()/4),playerRankingBG.getY(Align.bottom)+150,Align.left);
		    retryButton.addListener(new ClickListener() {
	    	            @Override
	    	            public void clicked(InputEvent event, float x, float y) {
	    	            	 Gdx.app.debug("KOPResultsGroup", "retryButton");	    	            	 
	    	            	 
	    	            	 Screen screen = KLPoker.getInstance().getScreen();
	     	             	if(screen instanceof MainMenuScreen){
	     	             		((MainMenuScreen)screen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
	     	             		((MainMenuScreen)screen).showLoading(true, null);
	     	             	}
	     	             	else if(screen instanceof GameScreen){
	     	             		((GameScreen)screen).showServerProcessing(true);
	     	             	}
	     	             
	     	             	// With a table present a leave request with a true flag is sent;
	     	             	// otherwise a buy-in goes out for nextLobbyID using the minimum buy-in
	     	             	// of the group's first-round lobby rather than lobbyBuyIn.
	     	             	if(KLPoker.getInstance().getTable() != null){
	    	            		RequestLeaveTable requestLeaveTable = new RequestLeaveTable(KLPoker.getInstance().getPlayer().get_id(),KLPoker.getInstance().getTable().get_id(), true);
	    	            		KLPoker.getInstance().getMessagingChannel().submit(requestLeaveTable);
	    	            	}
	    	            	else{
				    	            	 RequestBuyIn buyIn = new RequestBuyIn(nextLobbyID,KLPoker.getInstance().getPlayer().get_id(),null, roundOneOfCurrentLobbyGroup.getLobbyMinBuyIn());
				    	             	 KLPoker.getInstance().getMessagingChannel().submit(buyIn);  
	    	            	}
	    	            }
	    	        });
		    this.addActor(retryButton);
		     
		     // Shows lobbyBuyIn through the app's number formatter, 290 px from the button's left
		     // edge, beside the "Retry" text placed 20 px in.
		     retryBuyInValueLabel = new Image(Assets.getTextDrawable(KLPoker.getInstance().formatNumber(lobbyBuyIn), 45, -1, true));
		     retryBuyInValueLabel.setPosition(retryButton.getX()+290, retryButton.getY(Align.center),Align.center);
		     retryBuyInValueLabel.setTouchable(Touchable.disabled);
		     this.addActor(retryBuyInValueLabel);
		     

	 		//not enough keys to retry: disable the button and show the insufficient state
	 		if(KLPoker.getInstance().getPlayer().getPlayerSilverKeys() + KLPoker.getInstance().getPlayer().getPlayerGoldKeys()  < lobbyBuyIn){
	 			// Compares the combined silver and gold keys with lobbyBuyIn: e.g. 3 silver plus 1
	 			// gold is 4, below a buy-in of 5, so the button turns checked and untouchable;
	 			// with a buy-in of 4 it stays active.
	 			retryButton.setChecked(true);
	 			// Disabling touch stops the click listener from firing while the button shows the
	 			// insufficient state.
	 			retryButton.setTouchable(Touchable.disabled);
	 			// Shorter "INSUFF." text in a smaller size replaces the amount, then gets the same
	 			// resize and re-centre as the caption.
	 			retryBuyInValueLabel.setDrawable(Assets.getTextDrawable("INSUFF.", 30, -1, true));
		     	retryBuyInValueLabel.setSize(retryBuyInValueLabel.getPrefWidth(), retryBuyInValueLabel.getPrefHeight());
		     	retryBuyInValueLabel.setPosition(retryButton.getX()+290, retryButton.getY(Align.center),Align.center);
	 		}
	     
		     Image retryLabel = new Image(Assets.getTextDrawable("Retry", 45, -1, true));
		     retryLabel.setPosition(retryButton.getX()+20, retryButton.getY(Align.center),Align.left);
		     retryLabel.setTouchable(Touchable.disabled);
		     this.addActor(retryLabel);
		     
		     
			 // Same key-count row as the rank 1 layout, anchored to the retry button instead.
			 Image keysIndicationLabel = new Image(Assets.getTextDrawable("You currently have", 25, -1, false));
			 keysIndicationLabel.setPosition(retryButton.getX(Align.center) - 30,retryButton.getY(Align.bottom)-25,Align.right);
			 this.addActor(keysIndicationLabel);
			 
			 Image goldKeyContainerImage = new Image(Assets.getDrawable("KOPLeaderBoardGroup/MyGoldKey.png"));
			 goldKeyContainerImage.setPosition(keysIndicationLabel.getX(Align.right)+10,keysIndicationLabel.getY(Align.center),Align.left);
			 this.addActor(goldKeyContainerImage);
			 
			 Image yourGoldKeyInfoLabelImage = new Image(Assets.getTextDrawable(String.format("%d",KLPoker.getInstance().getPlayer().getPlayerGoldKeys()), 25, -256, false));
			 yourGoldKeyInfoLabelImage.setPosition(goldKeyContainerImage.getX(Align.center)-10,goldKeyContainerImage.getY(Align.center),Align.center);
			 this.addActor(yourGoldKeyInfoLabelImage);
			 
			 Image silverKeyContainerImage = new Image(Assets.getDrawable("KOPLeaderBoardGroup/MySilverKey.png"));
			 silverKeyContainerImage.setPosition(goldKeyContainerImage.getX(Align.right)+5,goldKeyContainerImage.getY(Align.center),Align.left);
			 this.addActor(silverKeyContainerImage);
			 
			 Image yourSilverKeyInfoLabelImage = new Image(Assets.getTextDrawable(String.format("%d",KLPoker.getInstance().getPlayer().getPlayerSilverKeys()), 25, -256, false));
			 yourSilverKeyInfoLabelImage.setPosition(silverKeyContainerImage.getX(Align.center)-10,silverKeyContainerImage.getY(Align.center),Align.center);
			 this.addActor(yourSilverKeyInfoLabelImage);
	    }
	}
}
