/*
 * Builds a full-screen profile panel for one player: it queues and blocks on every texture it
 * needs, then places the background, avatar frame, name, reference ID, stats backdrop, token
 * icons, an optional title ring, an optional best-standing block, a scrollable stats area and a
 * close button. Most actors are positioned relative to ones placed before them, so reordering the
 * steps changes the layout. The avatar starts as a loading placeholder, and update polls WebAssets
 * until it can swap in the downloaded texture or a default one. The close button hands removal
 * back to MainMenuScreen.
 */
package com.valsanex.klpoker.groups;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar.ProgressBarStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.asset.Assets;
import com.valsanex.klpoker.asset.WebAssets;
import com.valsanex.klpoker.screens.MainMenuScreen;
import com.beltania.game.poker.model.Player;

public class PlayerProfileGroup extends Group
{
	/**
	 * Avatar key taken from the player; when null, update never polls. This class never queues the
	 * download itself, so the avatar must already be requested with WebAssets.
	 */
	private String playerAvatarString;
	private Image  playerAvatarImage;
	/**
	 * Becomes true on either a successful or a failed load, so update swaps the drawable and
	 * cleans the unloaded list only once.
	 */
	private boolean avatarLoadSuccess = false;
	/**
	 * Holds the stats group inside the scroll pane; the pane scrolls this table rather than the
	 * group directly.
	 */
	private Table playerStatsTable;
	

	public PlayerProfileGroup(Player player)
	{  
		
	    // Every path fetched with getTexture or getDrawable below must be in this list, because
	    // the blocking load that follows only covers queued assets.
	    Assets.loadTextures(
				"PlayerProfileGroup/BG.jpg",
				"PlayerProfileGroup/ProfilePictureBorder.png", 
				"PlayerProfileGroup/PlayerExpBackground.png",
				"PlayerProfileGroup/PlayerExpFill.png",
				"PlayerProfileGroup/PlayerProfileStats.png", 
				"Common/ScrollBar.jpg",
				"Common/ScrollKnob.jpg",
				"PlayerProfileGroup/DividerLine.png",
				"PlayerProfileGroup/BestPosition.png",
				"PlayerProfileGroup/RingGem.png",
				"PlayerProfileGroup/RingGlow.png",
				"PlayerProfileGroup/PokerKingRing.png",
				"Common/LoadingPlayerAvatar.png",
				"PlayerProfileGroup/RankColumn.png",
				"PlayerProfileGroup/BronzeMedal.png",
				"PlayerProfileGroup/GoldMedal.png",
				"PlayerProfileGroup/SilverMedal.png",
				"PlayerProfileGroup/Title.png",
				"Items/Item3001Dim.png",
				"Items/Item3002Dim.png",
				"Items/Item3003Dim.png",
				"Items/Item3004Dim.png",
				"Items/Item3005Dim.png",
				"Items/Item3006Dim.png",
				"Items/Item3007Dim.png",
				"Common/DefaultPlayerAvatar.png",
				"Items/Item3001.png", 
				"Items/Item3002.png", 
				"Items/Item3003.png", 
				"Items/Item3004.png", 
				"Items/Item3005.png", 
				"Items/Item3006.png", 
				"Items/Item3007.png", 
				"Common/ItemQuantityBG.png",
				"BuyInDetailGroup/WhiteCloseButtonUp.png",
				"BuyInDetailGroup/WhiteCloseButtonDown.png"
		);
		
		// Blocks until the whole queue is loaded, so the getTexture calls below find their
		// textures ready.
		Assets.getManager().finishLoading();
		
		// player avatar related.
		playerAvatarString = player.getPlayerAvatar();
		
		
		///////////////////////////////////////////////////////////////
		// create background image
		Image backgroundImage = new Image( Assets.getTexture( "PlayerProfileGroup/BG.jpg") );
		backgroundImage.setPosition(0,0);
		
		// add to the group
		addActor( backgroundImage );
		
		///////////////////////////////////////////////////////////////
		// create profile picture
		Image profilePictureBorderImage = new Image( Assets.getTexture("PlayerProfileGroup/ProfilePictureBorder.png") );
	    // The border's top-left corner sits 100 px in from the background's left edge and 50 px
	    // below its top.
	    profilePictureBorderImage.setPosition( backgroundImage.getX() + 100 , backgroundImage.getY( Align.top) - 50, Align.topLeft);
	    addActor( profilePictureBorderImage );
		
		// the player image
		playerAvatarImage = new Image( Assets.getDrawable( "Common/LoadingPlayerAvatar.png" ) );
		// The placeholder is inset 19 px from the border's bottom-left corner at a fixed 186x186
		// size; update later replaces only its drawable, keeping this size and position.
		playerAvatarImage.setPosition( profilePictureBorderImage.getX() + 19, profilePictureBorderImage.getY() + 19 );
		playerAvatarImage.setSize( 186, 186);
		addActor( playerAvatarImage );
		
		///////////////////////////////////////////////////////////////
		// create player name
		Image playerNameLabel = new Image( Assets.getTextDrawable( player.getPlayerName(), 30, -1, true) );
		// The name starts 20 px right of the border and 10 px below its top edge.
		playerNameLabel.setPosition( profilePictureBorderImage.getX( Align.right) + 20 , profilePictureBorderImage.getY( Align.top) - 10, Align.topLeft );
		addActor( playerNameLabel ); 
		
		///////////////////////////////////////////////////////////////
		// create player level		
		Image playerLevelLabel = new Image( Assets.getTextDrawable( "Lv " + player.getPlayerLevel(), 30, -1, true) );
		playerLevelLabel.setPosition( playerNameLabel.getX() , playerNameLabel.getY() - 10, Align.topLeft );
		
		// player experience.
	    ProgressBarStyle progressBarStyle = new ProgressBarStyle( Assets.getDrawable("PlayerProfileGroup/PlayerExpBackground.png"),  Assets.getDrawable("PlayerProfileGroup/PlayerExpFill.png"));
	    // Using the fill drawable as knobBefore makes the bar paint the fill from the start up to
	    // the current value.
	    progressBarStyle.knobBefore       = progressBarStyle.knob;
	    
	    // progress bar.
		ProgressBar playerExpProgressBar  = new ProgressBar( 0, 100, 0.1f, false, progressBarStyle);
		playerExpProgressBar.setWidth(500);
		// (exp / 100f) * 100 equals the exp value itself; ProgressBar clamps it into 0–100 and
		// rounds to the 0.1 step, so an exp of 250 shows a full bar.
		playerExpProgressBar.setValue( (player.getPlayerExp()/100f) * 100);
		playerExpProgressBar.setPosition( playerLevelLabel.getX(), playerLevelLabel.getY() - 10, Align.topLeft );
		
		///////////////////////////////////////////////////////////////
		// create player reference iD
		Image playerReferenceIDLabel = new Image( Assets.getTextDrawable( "Reference ID : " + player.getPlayerReferenceID(), 30, -1, true) );
		playerReferenceIDLabel.setPosition( playerNameLabel.getX() , playerNameLabel.getY() - 10, Align.topLeft );
		addActor( playerReferenceIDLabel ); 
		
		///////////////////////////////////////////////////////////////
		// create player tokens
		Image playerStatsBackgroundImage = new Image( Assets.getTexture( "PlayerProfileGroup/PlayerProfileStats.png" ) );
		// The stats backdrop shares the border's left edge, with its top 20 px below the border's
		// bottom.
		playerStatsBackgroundImage.setPosition( profilePictureBorderImage.getX(), profilePictureBorderImage.getY( Align.bottom ) -  20  , Align.topLeft );
		addActor( playerStatsBackgroundImage); 
		
		// check if this player has lord of poker title.
		if( player.getPlayerTitles().contains( "Lord Of Poker"))
		{
		   // add ring gem and ring glow
		   Image ringGemImage = new Image( Assets.getTexture( "PlayerProfileGroup/RingGem.png") );
		   // This position is absolute rather than relative to the background, unlike most of the
		   // layout.
		   ringGemImage.setPosition(1110, 909, Align.center);
		   addActor( ringGemImage );
		   Image ringGlowImage = new Image( Assets.getTexture( "PlayerProfileGroup/RingGlow.png") );
		   ringGlowImage.setPosition( ringGemImage.getX(), ringGemImage.getY() );
		   // Alpha 0 keeps the glow hidden until the animation's first fadeIn(0) makes it opaque.
		   ringGlowImage.getColor().a = 0;
		   // Each loop turns the glow fully opaque and slides it right by the gem width minus 25
		   // px over 0.3 s. It stays opaque for the first 0.2 s, fades out in the last 0.1 s, then
		   // jumps back to the gem and waits 3 s.
		   ringGlowImage.addAction( forever(
				    sequence( 
				    	fadeIn(0), 
				    	visible(true),
	        	        parallel (
	        	            com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy( ringGemImage.getWidth() - 25, 0, 0.3f ),
	        	            sequence( delay(0.2f),  fadeOut(0.1f) )
	                    ),
	                    moveTo( ringGemImage.getX(), ringGemImage.getY() ),
	                    delay(3)
	     		    )
		 		)   
		   );
		    
		   addActor( ringGlowImage );
		   Image pokerKingRingImage = new Image( Assets.getTexture( "PlayerProfileGroup/PokerKingRing.png") );
		   // Centered 50 px left of and 33 px above the gem's center; it is added after the glow,
		   // so it draws on top of it.
		   pokerKingRingImage.setPosition( ringGemImage.getX( Align.center ) - 50, ringGemImage.getY( Align.center ) + 33, Align.center  );
		   addActor( pokerKingRingImage );
		}
		
		// add player best KOP standings, only when there is one.
		if( KLPoker.getInstance().getPlayer().getPlayerBestKOPStanding() > 0 )
		{
		  // This block reads the standing, season and medal counts from the player KLPoker holds,
		  // not from the constructor argument, and is built only when that standing is above zero.
		  Image kopTitleImage  = new Image( Assets.getTexture( "PlayerProfileGroup/Title.png") );
		  // The title's top-right corner sits 300 px left of the background's right edge and 20 px
		  // below its top.
		  kopTitleImage.setPosition( backgroundImage.getX( Align.right ) - 300 , backgroundImage.getY( Align.top ) - 20, Align.topRight );
		  addActor( kopTitleImage );
		  
		  Image kopBestPositionImage = new Image( Assets.getTexture( "PlayerProfileGroup/RankColumn.png") );
		  // The rank column hangs centered beneath the title's bottom edge.
		  kopBestPositionImage.setPosition( kopTitleImage.getX(Align.center) , kopTitleImage.getY( Align.bottom ) , Align.top );
		  addActor( kopBestPositionImage ); 
		  
		  Image seasonTitle = new Image( Assets.getTextDrawable( String.format( "Season %d",  KLPoker.getInstance().getPlayer().getPlayerBestKOPSeason() ) , 35, -1, true) );
		  // Season text ends 20 px left of the column's center and rank text starts 40 px right of
		  // it, both on the column's vertical center.
		  seasonTitle.setPosition( kopBestPositionImage.getX(Align.center) - 20 , kopBestPositionImage.getY(Align.center), Align.right );
		  addActor( seasonTitle );
		  
		  Image rankTitle = new Image( Assets.getTextDrawable( String.format( "Rank %d",  KLPoker.getInstance().getPlayer().getPlayerBestKOPStanding() ) , 35, -1, true) );
		  rankTitle.setPosition( kopBestPositionImage.getX(Align.center) + 40, kopBestPositionImage.getY(Align.center), Align.left );
		  addActor( rankTitle );
		  
		  Image silverMedalImage = new Image( Assets.getTexture( "PlayerProfileGroup/SilverMedal.png") );
		  // Silver sits centered 60 px below the column. Bronze is placed 30 px to its left and
		  // gold 30 px to its right, and each count is centered 20 px above its medal's bottom
		  // edge.
		  silverMedalImage.setPosition( kopBestPositionImage.getX(Align.center) , kopBestPositionImage.getY( Align.bottom) - 60, Align.center );
		  addActor( silverMedalImage );
		  
		  Image silverMedalWonAmountLabel = new Image( Assets.getTextDrawable( String.format( "%d",  KLPoker.getInstance().getPlayer().getPlayerBestKOPStandingSilverMedals() ) , 30, -1, false) );
		  silverMedalWonAmountLabel.setPosition( silverMedalImage.getX(Align.center) , silverMedalImage.getY() + 20, Align.center  );
		  addActor( silverMedalWonAmountLabel );
		  
		  Image browzeMedalImage = new Image( Assets.getTexture( "PlayerProfileGroup/BronzeMedal.png") );
		  browzeMedalImage.setPosition( silverMedalImage.getX() - 30 , silverMedalImage.getY(Align.center), Align.right );
		  addActor( browzeMedalImage );
		  
		  Image bronzeMedalWonAmountLabel = new Image( Assets.getTextDrawable( String.format( "%d",  KLPoker.getInstance().getPlayer().getPlayerBestKOPStandingBronzeMedals() ) , 30, -1, false) );
		  bronzeMedalWonAmountLabel.setPosition( browzeMedalImage.getX(Align.center) , browzeMedalImage.getY() + 20, Align.center  );
		  addActor( bronzeMedalWonAmountLabel );
		  
		  Image goldMedalImage = new Image( Assets.getTexture( "PlayerProfileGroup/GoldMedal.png") );
		  goldMedalImage.setPosition( silverMedalImage.getX( Align.right ) + 30 , silverMedalImage.getY(Align.center), Align.left );
		  addActor( goldMedalImage );
		  
		  Image goldMedalWonAmountLabel = new Image( Assets.getTextDrawable( String.format( "%d",  KLPoker.getInstance().getPlayer().getPlayerBestKOPStandingGoldMedals() ) , 30, -1, false) );
		  goldMedalWonAmountLabel.setPosition( goldMedalImage.getX(Align.center) , goldMedalImage.getY() + 20, Align.center  );
		  addActor( goldMedalWonAmountLabel );
		}
		
		// display the tokens collected by this 
		// player.
	    for( int index =0; index < 7; index++) 
		{
           // These stay null for tokens the player lacks, which is how the later check knows to
           // skip the quantity badge.
           Image tokenImage = null;
           Image itemQuantityBGImage = null;
           Image tokenQuantityLabel  = null;
           
           // get the item ID.
           int itemID = 3000 + index + 1;

        	// check if this player already had any tokens. 
			if( player.getPlayerTokens().containsKey( itemID ) && player.getPlayerAccumulatedTokens().get( itemID) != null )
			{
			   // A token counts as owned only when it is a key in the player's tokens and also has
			   // a non-null accumulated count; the count becomes the label text.
			   tokenImage             = new Image( Assets.getTexture( "Items/Item" + itemID   + ".png") );
			   itemQuantityBGImage    = new Image( Assets.getTexture( "Common/ItemQuantityBG.png" ));
			   tokenQuantityLabel     = new Image( Assets.getTextDrawable( Long.toString( player.getPlayerAccumulatedTokens().get(itemID) ), 30, -1, true) ); 
			}
			else
			{
			   // Unowned tokens show the dim icon variant with no badge.
			   tokenImage         = new Image( Assets.getTexture( "Items/Item" + itemID   + "Dim.png") );
			}
			
			// Icons step right by their own width plus 20 px. With a 100 px icon, index 2 lands at
			// backdrop x + 120 + 240 = x + 360, and every icon sits 135 px below the backdrop's
			// top.
			tokenImage.setPosition( playerStatsBackgroundImage.getX() + 120 + ( 20  +  tokenImage.getWidth() )* index, playerStatsBackgroundImage.getY( Align.top ) - 135 );
     	    addActor( tokenImage ); 		
     	    
     	    if( itemQuantityBGImage != null )
			{
     	      // The badge's bottom-right corner matches the token's, and the count is centered on
     	      // the badge.
     	      itemQuantityBGImage.setPosition( tokenImage.getX( Align.right) , tokenImage.getY(), Align.bottomRight  );
    		  addActor( itemQuantityBGImage );
    		  
    		  tokenQuantityLabel.setPosition( itemQuantityBGImage.getX( Align.center), itemQuantityBGImage.getY( Align.center ), Align.center);
    		  addActor( tokenQuantityLabel );
			}
		}
	    
	    // create table into which the stats is added and 
		// later placed inside the scroll pane.
		playerStatsTable = new Table();
		
		// Only the vertical bar and knob are styled, since the stats content only needs vertical
		// scrolling.
		ScrollPane.ScrollPaneStyle paneStyle = new ScrollPane.ScrollPaneStyle();
		paneStyle.vScroll      = Assets.getDrawable("Common/ScrollBar.jpg");
		paneStyle.vScrollKnob  = Assets.getDrawable("Common/ScrollKnob.jpg");
		
		ScrollPane scrollPane  = new ScrollPane( playerStatsTable, paneStyle );
        // The first argument keeps a horizontal bar at the bottom; false for the second moves the
        // vertical bar to the left edge.
        scrollPane.setScrollBarPositions(true, false);
        scrollPane.setSize( playerStatsBackgroundImage.getWidth() - 50 , 430);
        // The pane is centered horizontally on the stats backdrop, with its bottom 113 px above
        // the backdrop's bottom.
        scrollPane.setPosition( playerStatsBackgroundImage.getX( Align.center ), playerStatsBackgroundImage.getY() + 113, Align.bottom );
        addActor(scrollPane);	    
        
		// find the height of the player stats group.
        float playerStatsGroupHeight  = 25 + 25  + 350;
				
		// create the player stat group.
		PlayerStatsGroup playerStatsGroup = new PlayerStatsGroup( playerStatsGroupHeight );
		// The content height is 25 + 25 + 350 = 400 px, less than the 430 px pane, so at this
		// height nothing scrolls vertically.
		playerStatsGroup.setSize(scrollPane.getWidth(), playerStatsGroupHeight);
		playerStatsTable.add( playerStatsGroup );
		
		// add close button ontop of the background
		Button closeButton = new Button( Assets.getDrawable("BuyInDetailGroup/WhiteCloseButtonUp.png"), Assets.getDrawable("BuyInDetailGroup/WhiteCloseButtonDown.png") );
		// The close button's top-right corner matches the background's top-right corner.
		closeButton.setPosition( backgroundImage.getX( Align.right ), backgroundImage.getY(Align.top ) , Align.topRight);
	    // The click does nothing unless the current screen is MainMenuScreen, which owns removing
	    // this group.
	    closeButton.addListener( new ClickListener()
	    {
	       @Override
	       public void clicked (InputEvent event, float x, float y)
	       {		
	         // remove the group from the parent.
		     Screen currentScreen = KLPoker.getInstance().getScreen();
             
		     // cast it back to main menu screen.
			 if( currentScreen instanceof MainMenuScreen )
			 {
				 ( (MainMenuScreen) currentScreen ).removePlayerProfileGroup();
			 }				
	       }
	    });
	    addActor( closeButton );
	    
	    // send current screen show
	  	if( KLPoker.getInstance().isThisPlayerIsNewUser() )
		    if( KLPoker.getInstance().getGameConfig().isConfigAllowLogs() )
			{
			    // The screen-view event is sent only for a new user, with logging allowed and a
			    // log level of at least 2.
			    if( KLPoker.getInstance().getGameConfig().getConfigLogLevel() >= 2) 
			    {
				  String screenName = "PlayerProfileGroup(OnboardExperience)";
				  KLPoker.getInstance().getDelegate().googleAnalyticSendCurrentScreenShow( screenName  );
				}
			}
	  	
	  	
	}
	
	/**
	 * Must be called repeatedly by the owner, because this is not an act override and the scene
	 * graph will not call it; it stays idle until the avatar key has a final state in WebAssets.
	 */
	public void update( float delta )
	{
      // player avatar is valid.
  	  if( !avatarLoadSuccess && playerAvatarString != null )
	  { 
		 // check if the avatar has finished loading.
		 if( WebAssets.isTextureLoaded( playerAvatarString ) )
		 {
			  // use the downloaded avatar
			  playerAvatarImage.setDrawable( WebAssets.getDrawable( playerAvatarString ) );
			  // Removing the key from KLPoker's unloaded image list marks the avatar as handled;
			  // the failure branch does the same so no entry is left behind.
			  avatarLoadSuccess = true;
			  
			  // remove it from the unloaded image list
			  KLPoker.getInstance().getUnloadedImageList().remove( playerAvatarString );
		 }
		 else if( WebAssets.isTextureLoadFailed( playerAvatarString ) )
		 {
			  // fall back to the default avatar
			  playerAvatarImage.setDrawable( Assets.getDrawable( "Common/DefaultPlayerAvatar.png" ) );
			  avatarLoadSuccess = true;
			  
			  // remove it from the unloaded image list
			  KLPoker.getInstance().getUnloadedImageList().remove( playerAvatarString );
		 }
	  }
	}

}
