package com.valsanex.klpoker.groups;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.asset.Assets;
import com.valsanex.klpoker.asset.WebAssets;
import com.valsanex.klpoker.screens.MainMenuScreen;
import com.valsanex.klpoker.util.actors.PagedScrollPane;
import com.beltania.game.poker.model.PlayerHallOfFame;
import com.beltania.game.poker.model.request.RequestPlayerHallOfFame;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class that display the hall of fame which contains 10 players each page
 *
 */
public class KOPHallOfFameGroup extends Group{

	/**
	 * Its size and position are the reference for every page, frame and button placed in this
	 * group.
	 */
	private Image hallOfFameBG;
	private Table container;
	private PagedScrollPane scroll;
	private Button nextButton;
	private ImageButton prevButton;
	
	/**
	 * map of avatar that is yet to be loaded, once {@link #update(float)} is
	 * called, loop through this map and see which one of them has finish
	 * loading, if yes, load it, if failure to load, will use default image stub
	 * instead.
	 */
	private Map<Image, String> avatarsToBeLoaded = new HashMap<Image, String>();
	/**
	 * Counts avatars still waiting; update stops scanning the map once it reaches zero.
	 */
	private int numberOfAvatarsToLoad;
	
	public KOPHallOfFameGroup(){
		Assets.loadTextures("KOPHallOfFame/HallOfFameBG.jpg","KOPHallOfFame/NextButton.png","KOPHallOfFame/NextButtonDown.png","KOPHallOfFame/LOPRing.png",
				"BuyInDetailGroup/WhiteCloseButtonUp.png","BuyInDetailGroup/WhiteCloseButtonDown.png","Common/DefaultPlayerAvatar.png","Common/LoadingPlayerAvatar.png",
				"LeaderBoardGroup/LeaderBoardScrollBar.png","LeaderBoardGroup/LeaderBoardScrollKnob.png","KOPHallOfFame/NameLabelBackground.png","KOPHallOfFame/PlayerFrame.png");
		
		// Blocks until the listed textures are loaded, since getDrawable is called on them right
		// after.
		Assets.getManager().finishLoading();
		
		numberOfAvatarsToLoad = 0;
		// Setup background of hall of fame
		hallOfFameBG = new Image(Assets.getDrawable("KOPHallOfFame/HallOfFameBG.jpg"));
		hallOfFameBG.setPosition(0, 0);
		addActor(hallOfFameBG);
		
		// Set the scroll pane in View
		container = new Table();
		container.setFillParent(true);
		// scroll is still null at this point, because it is only created below.
		container.add(scroll).expand().fill();
		container.setPosition(0, 0);
		addActor(container);
		
		// Scroll pane
		scroll = new PagedScrollPane();
		scroll.setSize(hallOfFameBG.getWidth(), hallOfFameBG.getHeight());
		scroll.setScrollingDisabled(false, true);
		scroll.setFlingTime(0.1f);
		addActor(scroll);
		
		// Close Button
		Button closeButton = new Button(Assets.getDrawable("BuyInDetailGroup/WhiteCloseButtonUp.png"),Assets.getDrawable("BuyInDetailGroup/WhiteCloseButtonDown.png"));
		closeButton.setPosition(hallOfFameBG.getX(Align.right),hallOfFameBG.getY(Align.top),Align.topRight);
		closeButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Screen currScreen = KLPoker.getInstance().getScreen();
				if(currScreen instanceof MainMenuScreen){
					((MainMenuScreen)currScreen).removeKOPHallOfFameGroup();
				}
			}
		});
		addActor(closeButton);
		
		// Next Button
		nextButton = new Button(Assets.getDrawable("KOPHallOfFame/NextButton.png"),
				Assets.getDrawable("KOPHallOfFame/NextButtonDown.png"));
		nextButton.setPosition(hallOfFameBG.getX(Align.right)-20, hallOfFameBG.getY(),Align.bottomRight);
		nextButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				scroll.scrollToNextPage();
			}
		});
		nextButton.setVisible(false);
		addActor(nextButton);
		
		// Previous Button
		prevButton = new ImageButton(Assets.getDrawable("KOPHallOfFame/NextButton.png"), 
									 Assets.getDrawable("KOPHallOfFame/NextButtonDown.png"));
		// The image is flipped around its own centre with scale -1, so the next-arrow texture also
		// serves as the previous arrow.
		prevButton.getImage().setOrigin(prevButton.getWidth()/2,prevButton.getHeight()/2);
		prevButton.getImage().setScale(-1);
		prevButton.setPosition(hallOfFameBG.getX()+20, hallOfFameBG.getY(),Align.bottomLeft);
		prevButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				scroll.scrollToPrevPage();
			}
		});
		prevButton.setVisible(false);
		addActor(prevButton);
		
		// Fetch KOP Hall Of Fame data from Server
		RequestPlayerHallOfFame requestPlayerHallOfFame = new RequestPlayerHallOfFame(KLPoker.getInstance().getPlayer().get_id());
		// The list arrives later through kopHallOfFameResponse; until then only the background and
		// buttons are shown.
		KLPoker.getInstance().getMessagingChannel().submit(requestPlayerHallOfFame);
		
		//If this is a new user, report to analytics that this user is viewing this screen
		if(KLPoker.getInstance().isThisPlayerIsNewUser() && KLPoker.getInstance().getGameConfig().isConfigAllowLogs() && KLPoker.getInstance().getGameConfig().getConfigLogLevel() >= 2){
			String screenName = "KOPHallOfFame(OnboardExperience)";
			KLPoker.getInstance().getDelegate().googleAnalyticSendCurrentScreenShow(screenName);
		}
	}
	
	/**
	 * Builds one page per ten entries. For 23 entries roundUp gives 30, which makes 3 pages, and
	 * the last 7 slots on page three are empty frames. An empty list produces no pages.
	 */
	public void kopHallOfFameResponse(List<PlayerHallOfFame> responsePlayerHallOfFameList){
		/**
		*	Group explanation - 
		*	bigGroup contains a group of 10 individual group.
		*	Each individual group contains PlayerFrame.png, Player's avatar, Season text image and Player's name text image
		*
		*	Parameter explanation -
		*	scrollFactor - how many big group, each big group has 10 individual group
		*	numOfPlayer - how many individual group
		*
		**/
		
		// If more than one page, display 'Next' and 'Previous' Buttons
		if(roundUp(responsePlayerHallOfFameList.size())/10 > 1){
			prevButton.setVisible(true);
			nextButton.setVisible(true);
		}
		
		// Loop through to display the player details in the hall of fame
		for(int scrollFactor = 0; scrollFactor < roundUp(responsePlayerHallOfFameList.size())/10; scrollFactor++){
			Table page = new Table().center();
			page.setSize(hallOfFameBG.getWidth(), hallOfFameBG.getHeight());
			Group bigGroup = new Group(); // contains 10 player individual group
			bigGroup.setSize(hallOfFameBG.getWidth(),hallOfFameBG.getHeight());
			
			for(int numOfPlayer = 1; numOfPlayer < 11; numOfPlayer++){
				Group group = new Group(); // each individual group contains all details of each player (avatar, season text image and player name text image)
				group.setOrigin(0,0);
				group.setSize(293, 400);
				Image profileFrame = new Image(Assets.getDrawable("KOPHallOfFame/PlayerFrame.png"));
				profileFrame.setPosition(0,0);
				group.addActor(profileFrame); // profile frame of player
				
				// Slots 1 to 5 are placed from the left edge and slots 6 to 10 from the right
				// edge, tracing a ring of frames around the background.
				switch(numOfPlayer){
				case 1:
					profileFrame.setPosition(hallOfFameBG.getX()+363, hallOfFameBG.getY(Align.topLeft)-148, Align.topLeft);
					break;
				case 2:
					profileFrame.setPosition(hallOfFameBG.getX()+67, hallOfFameBG.getY(Align.topLeft)-224, Align.topLeft);
					break;
				case 3:
					profileFrame.setPosition(hallOfFameBG.getX()+67, hallOfFameBG.getY(Align.topLeft)-581, Align.topLeft);
					break;
				case 4:
					profileFrame.setPosition(hallOfFameBG.getX()+363, hallOfFameBG.getY(Align.topLeft)-673, Align.topLeft);
					break;
				case 5:
					profileFrame.setPosition(hallOfFameBG.getX()+666, hallOfFameBG.getY(Align.topLeft)-715, Align.topLeft);
					break;
				case 6:
					profileFrame.setPosition(hallOfFameBG.getX(Align.topRight)-646, hallOfFameBG.getY(Align.topLeft)-715, Align.topRight);
					break;
				case 7:
					profileFrame.setPosition(hallOfFameBG.getX(Align.topRight)-343, hallOfFameBG.getY(Align.topLeft)-673, Align.topRight);
					break;
				case 8:
					profileFrame.setPosition(hallOfFameBG.getX(Align.topRight)-47, hallOfFameBG.getY(Align.topLeft)-581, Align.topRight);
					break;
				case 9:
					profileFrame.setPosition(hallOfFameBG.getX(Align.topRight)-47, hallOfFameBG.getY(Align.topLeft)-224, Align.topRight);
					break;
				case 10:
					profileFrame.setPosition(hallOfFameBG.getX(Align.topRight)-343, hallOfFameBG.getY(Align.topLeft)-148, Align.topRight);
					break;
				}
				
				// Display player details
				if(scrollFactor*10 + numOfPlayer - 1 < responsePlayerHallOfFameList.size()){
					PlayerHallOfFame player = responsePlayerHallOfFameList.get(scrollFactor*10 + numOfPlayer - 1);
					
					Image playerAvatarImage = new Image(Assets.getDrawable("Common/LoadingPlayerAvatar.png"));
					playerAvatarImage.setSize(240,240);
					playerAvatarImage.setPosition(profileFrame.getX()+28, profileFrame.getY(Align.topLeft)-23, Align.topLeft);
					group.addActor(playerAvatarImage);
					
					//register this player avatar to be loaded
					WebAssets.loadTextures(player.getPlayerAvatar());
					KLPoker.getInstance().getUnloadedImageList().add(player.getPlayerAvatar());
					avatarsToBeLoaded.put(playerAvatarImage, player.getPlayerAvatar());
					
					//indicate that we have one more avatar to load
					numberOfAvatarsToLoad++;
					
					Image lopRingImage = new Image(Assets.getDrawable("KOPHallOfFame/LOPRing.png"));
					lopRingImage.setPosition(profileFrame.getX()+30, profileFrame.getY()+45, Align.center);
					group.addActor(lopRingImage);
					
					Image nameLabelBackground = new Image(Assets.getDrawable("KOPHallOfFame/NameLabelBackground.png"));
					nameLabelBackground.setPosition(profileFrame.getX(Align.center), profileFrame.getY(), Align.top);
					group.addActor(nameLabelBackground);
					
					Image seasonLabel = new Image(Assets.getTextDrawable("Season " + player.getPlayerSeasonWon(), 30, 0xFFFFFFFF, false));
					seasonLabel.setPosition(nameLabelBackground.getX(Align.center), nameLabelBackground.getY(Align.topLeft)-15,Align.center);
					group.addActor(seasonLabel);
					
					Image playerName = new Image(Assets.getTextDrawable(player.getPlayerName(), 30, 0xFFFFFFFF, false));
					
					// Shorten playerName if too long
					if(playerName.getWidth() > nameLabelBackground.getWidth()){
						// The name is shrunk step by step, by 0.9, then 0.8, and so on down to 0.5
						// of its current size, until it fits. A very long name can still end up
						// wider than its label background.
						for(int i = 9; i > 4; i--){
							playerName.setSize(playerName.getWidth()*(i*0.1f), playerName.getHeight()*(i*0.1f));
							if(playerName.getWidth() <= nameLabelBackground.getWidth()){
								break;
							}
						}
					}
					
					playerName.setPosition(seasonLabel.getX(Align.center), seasonLabel.getY()-15, Align.center);
					group.addActor(playerName);
					
					bigGroup.addActor(group);
				}else{
					bigGroup.addActor(group);
				}
			}
			page.add(bigGroup);
			
			// add page to scroll pane
			scroll.addPage(page);
		}
	}
	
	/**
	 * Rounds up to the next multiple of ten, for example 23 becomes 30 and 20 stays 20. Zero stays
	 * zero.
	 */
	int roundUp(int n)
	{
	    return (n + 9) / 10 * 10;
	}
	
	/**
	 * Must be called every frame. An image with a null name is still pending, and setting its name
	 * to "Loaded" marks it done so it is counted down only once.
	 */
	public void update(float delta){
		if( numberOfAvatarsToLoad > 0 )
		{
			for( Map.Entry<Image, String> entry : avatarsToBeLoaded.entrySet() )
			{
				if( entry.getKey().getName() == null )
				{
					if( WebAssets.isTextureLoaded(entry.getValue()) )
					{
						entry.getKey().setDrawable(WebAssets.getDrawable(entry.getValue()));
						KLPoker.getInstance().getUnloadedImageList().remove(entry.getValue());
						entry.getKey().setName("Loaded");
						numberOfAvatarsToLoad--;
					}
					else if( WebAssets.isTextureLoadFailed(entry.getValue()) )
					{
						entry.getKey().setDrawable(Assets.getDrawable("Common/DefaultPlayerAvatar.png"));
						KLPoker.getInstance().getUnloadedImageList().remove(entry.getValue());
						entry.getKey().setName("Loaded");
						numberOfAvatarsToLoad--;
					}
				}	
			}
		}
	}
}
