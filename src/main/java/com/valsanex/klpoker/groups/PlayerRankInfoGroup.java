/*
 * Builds one leaderboard row: it picks a panel by rank, then places the rank number, avatar, name
 * and the player's tournament wins for one lobby group, all centered vertically on the panel. The
 * row starts its own avatar download and records it in KLPoker's unloaded image list. update,
 * called repeatedly by the owner, replaces the placeholder with the downloaded or default avatar
 * once and removes that entry. With a null playerScore nothing is added.
 */
package com.valsanex.klpoker.groups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.asset.Assets;
import com.valsanex.klpoker.asset.WebAssets;
import com.beltania.game.poker.model.PlayerScore;

public class PlayerRankInfoGroup extends Group
{
	
	// avatar related info
	private String playerAvatarString = "";
	private Image  playerAvatarImage;
	private boolean avatarLoadSuccess = false;
	private Image  infoBackgroundImage;
	private Image  rankLabel;

	public PlayerRankInfoGroup( int rank, PlayerScore playerScore, String lobbyGroup)
	{
		// The blocking load below covers only these queued textures, so any new panel art must be
		// added here.
		Assets.loadTextures( "LeaderBoardGroup/PlayerPanel.png", 
				             "LeaderBoardGroup/PlayerPanel1.png",
				             "LeaderBoardGroup/PlayerPanel2.png",
				             "LeaderBoardGroup/PlayerPanel3.png",
				             "Common/LoadingPlayerAvatar.png",
				             "Common/DefaultPlayerAvatar.png" );
		Assets.getManager().finishLoading();
		
		// check if there is a player score object
		// if there is, we display its info.
		if( playerScore != null )
		{	
		   //////////////////////////////////////////////////////
		   if( rank <= 3 )
		     infoBackgroundImage = new Image( Assets.getTexture( "LeaderBoardGroup/PlayerPanel" + rank + ".png" ) );
		   else
		     infoBackgroundImage = new  Image( Assets.getTexture("LeaderBoardGroup/PlayerPanel.png" ) );

		   // Ranks up to 3 get their own panel, so rank 2 loads PlayerPanel2.png and rank 7 the
		   // plain PlayerPanel.png; the panel is shifted 40 px right.
		   infoBackgroundImage.setX(40) ;
		   addActor( infoBackgroundImage);
		   
		   //////////////////////////////////////////////////////
		   rankLabel = new Image( Assets.getTextDrawable( String.valueOf( rank ), 30, -1, false) );
		   rankLabel.setAlign( Align.center );
		   // The rank number is centered 45 px in from the panel's left edge, halfway up its
		   // height.
		   rankLabel.setPosition( infoBackgroundImage.getX() + 45, infoBackgroundImage.getY() + infoBackgroundImage.getHeight()/2 , Align.center);
		   addActor( rankLabel );
		   
		   //////////////////////////////////////////////////////
		   // add avatar asset to the avatar
		   playerAvatarString = playerScore.getPlayerAvatar();
		   // The download is queued here and listed as unloaded; update removes the entry once the
		   // load succeeds or fails.
		   WebAssets.loadTextures( playerAvatarString );
		   KLPoker.getInstance().getUnloadedImageList().add( playerScore.getPlayerAvatar());
			   
		   playerAvatarImage = new   Image( Assets.getTexture("Common/LoadingPlayerAvatar.png") );
		   // The avatar starts 47 px past the rank's center, 2 px up, and spans the panel height
		   // minus 3 px.
		   playerAvatarImage.setPosition( rankLabel.getX( Align.center ) + 47, 2 );
		   playerAvatarImage.setSize( 85, infoBackgroundImage.getHeight() - 3);
		   addActor( playerAvatarImage) ;

		   //////////////////////////////////////////////////////
		   Image playerNameLabel = new Image( Assets.getTextDrawable( playerScore.getPlayerName(), 30, -1, false) );
		   playerNameLabel.setPosition( playerAvatarImage.getX() + playerAvatarImage.getWidth() + 50, infoBackgroundImage.getY() + infoBackgroundImage.getHeight() / 2 , Align.left );
		   addActor( playerNameLabel );
		   
		   //////////////////////////////////////////////////////
		   // the amount of won tournaments this player had.
		   int playerWonAmount = 0;

		   // stays zero when there is no entry for this lobby group
		   if( playerScore.getPlayerTournamentsWon().containsKey( lobbyGroup ) )
		     playerWonAmount = playerScore.getPlayerTournamentsWon().get( lobbyGroup );

		   // Wins default to 0 when the score has no entry for this lobby group, and the number is
		   // right-aligned 30 px inside the panel's right edge.
		   Image playerWonAmountLabel = new Image( Assets.getTextDrawable( String.valueOf(playerWonAmount), 30, -1, false) );
		   playerWonAmountLabel.setPosition( infoBackgroundImage.getX() + infoBackgroundImage.getWidth() - 30 ,  infoBackgroundImage.getY() + infoBackgroundImage.getHeight()/2 , Align.right);
		   addActor( playerWonAmountLabel );
		}
	}
	
	/**
	 * Polls each call until WebAssets reports the avatar as loaded or failed, then swaps the
	 * drawable once.
	 */
	public void update( float delta )
	{
      // player avatar is valid.
  	  if( !avatarLoadSuccess)
	  { 
		 // check if the avatar has finished loading.
		 if( WebAssets.isTextureLoaded( playerAvatarString ) )
		 { 
			  // use the downloaded avatar
			  playerAvatarImage.setDrawable( WebAssets.getDrawable( playerAvatarString ) );
			  // Setting the flag stops further polling; both branches set it and clear the
			  // unloaded list entry.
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
