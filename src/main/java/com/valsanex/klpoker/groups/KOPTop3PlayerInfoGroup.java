/*
 * Builds one leaderboard entry: a rank number, the player's name, a masked avatar portrait, and
 * gold, silver and bronze medal icons with their counts. Every element is placed relative to the
 * rank label at the group origin. The constructor starts the avatar's web texture loading, shows a
 * loading placeholder and registers the avatar key in the game's unloaded-image list. update must
 * then be called repeatedly until the web load succeeds or fails. At that point it swaps in the
 * downloaded or default texture and removes the key from that list.
 */
package com.valsanex.klpoker.groups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.asset.Assets;
import com.valsanex.klpoker.asset.WebAssets;
import com.valsanex.klpoker.util.actors.MaskedTexture;
import com.beltania.game.poker.model.KOPLeaderboard;

public class KOPTop3PlayerInfoGroup extends Group{
	/**
	 * Masked portrait whose textures update swaps once the web avatar resolves; the overlay
	 * texture stays the same.
	 */
	private MaskedTexture			playerAvatarImage	= null;	
	/**
	 * Key used both for WebAssets lookups and for the entry in the unloaded-image list, so the
	 * same string must be used when the entry is removed.
	 */
	private String playerAvatarString 		= "";
	/**
	 * Set once the avatar is resolved either way, despite the name, so update stops polling after
	 * the first swap.
	 */
	private boolean avatarLoadSuccess = false;
	
	public KOPTop3PlayerInfoGroup(int ranking,KOPLeaderboard playerInfo) {				
		Assets.loadTextures("GameTotal/OtherPortrait.png","Common/LoadingPlayerAvatar.png","GameTotal/OtherPortraitOverlay.png"
				,"KOPLobbyInfoGroup/MedalGold.png","KOPLobbyInfoGroup/MedalSilver.png","KOPLobbyInfoGroup/MedalBronze.png"
				,"Common/DefaultPlayerAvatar.png");
		// Blocks until the local textures are loaded, because the getDrawable and getTexture calls
		// below need them resident.
		Assets.getManager().finishLoading();
		
		// Formats the rank as e.g. "#3"; this label sits at the origin and anchors the other
		// elements.
		Image rankingLabel = new Image(Assets.getTextDrawable(String.format("#%d", ranking), 30, -1 , false));		
		rankingLabel.setPosition(0, 0);
		rankingLabel.setVisible(true);
		addActor(rankingLabel);
		
		Image nameLabel = new Image(Assets.getTextDrawable(playerInfo.getPlayerName(),30, -1 , false));		
		// Centres the name 150 units right of the rank label's right edge, on the rank label's
		// vertical centre.
		nameLabel.setPosition(rankingLabel.getX(Align.right)+150, rankingLabel.getY(Align.center),Align.center);		
		addActor(nameLabel);
		
		playerAvatarString = playerInfo.getPlayerAvatar();
		// start loading immediately
		WebAssets.loadTextures(playerAvatarString);
		// track the avatar until its texture has been resolved
		KLPoker.getInstance().getUnloadedImageList().add(playerInfo.getPlayerAvatar());
		
		Image playerAvatar = new Image(Assets.getDrawable("GameTotal/OtherPortrait.png"));
		// The portrait frame is centred 80 units right of the rank label and 120 below the name's
		// top edge.
		playerAvatar.setPosition(rankingLabel.getX()+80, nameLabel.getY(Align.top)-120	, Align.center);			
		addActor(playerAvatar);
		
		playerAvatarImage = new MaskedTexture(Assets.getTexture("Common/LoadingPlayerAvatar.png"),
				Assets.getTexture("GameTotal/OtherPortraitOverlay.png"), 197, 198);
		// Centred on the frame so the masked avatar lines up inside the portrait.
		playerAvatarImage.setPosition(playerAvatar.getX(Align.center), playerAvatar.getY(Align.center), Align.center);
		addActor(playerAvatarImage);
		
		Image goldMedal = new Image(Assets.getDrawable("KOPLobbyInfoGroup/MedalGold.png"));
		// The medal column starts 15 units right of the avatar and 10 below its top.
		goldMedal.setPosition(playerAvatarImage.getX(Align.right)+15	, playerAvatarImage.getY(Align.top)-10,Align.top);			
		addActor(goldMedal);
		
		Image silverMedal = new Image(Assets.getDrawable("KOPLobbyInfoGroup/MedalSilver.png"));
		// Each following medal sits 50 units below the centre of the one above.
		silverMedal.setPosition(goldMedal.getX(Align.center)	, goldMedal.getY(Align.center)-50,Align.center);			
		addActor(silverMedal);
		
		Image bronzeMedal = new Image(Assets.getDrawable("KOPLobbyInfoGroup/MedalBronze.png"));
		bronzeMedal.setPosition(silverMedal.getX(Align.center)	, silverMedal.getY(Align.center)-50,Align.center);			
		addActor(bronzeMedal);
		
		Image goldValue = new Image(Assets.getTextDrawable(String.format("x%d", playerInfo.getPlayerGoldMedals()), 30, -1 , false));
		// Count text is right-aligned 60 units past the gold medal, e.g. "x4".
		goldValue.setPosition(goldMedal.getX(Align.right)+60	, goldMedal.getY(Align.center),Align.right);			
		addActor(goldValue);
		
		Image silverValue = new Image(Assets.getTextDrawable(String.format("x%d", playerInfo.getPlayerSilverMedals()), 30, -1 , false));
		// Silver and bronze counts share the gold count's right edge, so the column stays
		// right-aligned and steps down 50 units per row.
		silverValue.setPosition(goldValue.getX(Align.right)	, goldValue.getY(Align.center)-50,Align.right);			
		addActor(silverValue);
		
		Image bronzeValue = new Image(Assets.getTextDrawable(String.format("x%d", playerInfo.getPlayerBronzeMedals()), 30, -1 , false));
		bronzeValue.setPosition(goldValue.getX(Align.right)	, silverValue.getY(Align.center)-50,Align.right);			
		addActor(bronzeValue);
	}
	
	public void update(float delta) {
		// check if player avatar texture has loaded
		if (avatarLoadSuccess == false) {
			// Checks success first; a failed load falls through to the default avatar instead.
			if (WebAssets.isTextureLoaded(playerAvatarString)) {
				playerAvatarImage.setTextures(WebAssets.getTexture(playerAvatarString),
						Assets.getTexture("GameTotal/OtherPortraitOverlay.png"), false, false, true, true);
				avatarLoadSuccess = true;
				// remove the avatar string so that this action does not happen again
				KLPoker.getInstance().getUnloadedImageList().remove(playerAvatarString);
			} else if (WebAssets.isTextureLoadFailed(playerAvatarString)) {
				// On failure the default avatar is shown, and the entry is still marked resolved
				// so polling stops.
				playerAvatarImage.setTextures(Assets.getTexture("Common/DefaultPlayerAvatar.png"),
						Assets.getTexture("GameTotal/OtherPortraitOverlay.png"), false, false, true, true);
				avatarLoadSuccess = true;
				// remove the avatar string so that this action does not happen again
				KLPoker.getInstance().getUnloadedImageList().remove(playerAvatarString);
			}
		}
	}
	
}
