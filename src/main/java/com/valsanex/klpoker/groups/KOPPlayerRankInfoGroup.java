/*
 * Builds one leaderboard row for a player: a panel background chosen by rank, gold, silver and
 * bronze medal icons with their counts, the rank number, an avatar and the name. The avatar is
 * requested from WebAssets during construction, with a loading placeholder shown in the meantime.
 * update must then be called repeatedly to poll that download and put in the avatar or, if the
 * download fails, a default image; either way the key is then removed from the game's
 * unloaded-image list it was added to. With a null playerRankInfo no actors are added.
 */
package com.valsanex.klpoker.groups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.asset.Assets;
import com.valsanex.klpoker.asset.WebAssets;
import com.beltania.game.poker.model.KOPLeaderboard;

public class KOPPlayerRankInfoGroup extends Group {
    
    /**
     * Set once the avatar has settled either way, including on failure, so later update calls do
     * nothing.
     */
    private boolean avatarLoadSuccess = false;
    
    /**
     * The avatar key used both for WebAssets lookups and for the game's unloaded-image list.
     */
    private String playerAvatarString = "";
    
    private Image infoBackgroundImage;
    private Image rankLabel;
    private Image playerAvatarImage;
    
    public KOPPlayerRankInfoGroup(int rank, KOPLeaderboard playerRankInfo) {
        
        Assets.loadTextures(
                "KOPLeaderBoardGroup/PlayerPanel.png",
                "KOPLeaderBoardGroup/MedalSilver.png",
                "KOPLeaderBoardGroup/PlayerPanel1.png",
                "KOPLeaderBoardGroup/PlayerPanel2.png",
                "KOPLeaderBoardGroup/PlayerPanel3.png",
                "KOPLeaderBoardGroup/MedalBronze.png",
                "KOPLeaderBoardGroup/MedalGold.png",
                "Common/LoadingPlayerAvatar.png",
                "Common/DefaultPlayerAvatar.png"
                );
        
        // Blocks until the listed textures are loaded, so the getTexture and getDrawable calls
        // below find them.
        Assets.getManager().finishLoading();
        
        if(playerRankInfo != null) {
            // Ranks up to 3 select a numbered panel, for example rank 2 gives PlayerPanel2.png;
            // higher ranks share the plain panel.
            if(rank <= 3) {
                infoBackgroundImage = new Image( Assets.getTexture("KOPLeaderBoardGroup/PlayerPanel" + rank + ".png"));
            } else {
                infoBackgroundImage = new Image( Assets.getTexture("KOPLeaderBoardGroup/PlayerPanel.png"));
            }
            
            // The panel is shifted 40 right, and every other x below is measured from this panel's
            // x.
            infoBackgroundImage.setX(40);
            
            this.addActor(infoBackgroundImage);
            
            Image medalGoldImage = new Image(Assets.getDrawable("KOPLeaderBoardGroup/MedalGold.png"));
            // The medal centres sit 635, 845 and 1055 past the panel's left edge, 210 apart, on
            // the panel's vertical centre.
            medalGoldImage.setPosition(infoBackgroundImage.getX() + 635, infoBackgroundImage.getY(Align.center), Align.center);
            
            this.addActor(medalGoldImage);
            
            Image medalGoldLabelImage = new Image(Assets.getTextDrawable(String.format("%d", playerRankInfo.getPlayerGoldMedals()), 30, -1, false));
            // Each count is right-aligned, with its right edge 40 past the right edge of its medal
            // icon.
            medalGoldLabelImage.setPosition(medalGoldImage.getX(Align.right) + 40, medalGoldImage.getY(Align.center), Align.right);
            
            this.addActor(medalGoldLabelImage);
            
            Image medalSilverImage = new Image(Assets.getDrawable("KOPLeaderBoardGroup/MedalSilver.png"));
            medalSilverImage.setPosition(infoBackgroundImage.getX() + 845, infoBackgroundImage.getY(Align.center), Align.center);
            
            this.addActor(medalSilverImage);
            
            Image medalSilverLabelImage = new Image(Assets.getTextDrawable(String.format("%d", playerRankInfo.getPlayerSilverMedals()), 30, -1, false));
            medalSilverLabelImage.setPosition(medalSilverImage.getX(Align.right) + 40, medalSilverImage.getY(Align.center), Align.right);
            
            this.addActor(medalSilverLabelImage);

            Image medalBronzeImage = new Image(Assets.getDrawable("KOPLeaderBoardGroup/MedalBronze.png"));
            medalBronzeImage.setPosition(infoBackgroundImage.getX() + 1055, infoBackgroundImage.getY(Align.center), Align.center);
            
            this.addActor(medalBronzeImage);
            
            Image medalBronzeLabelImage = new Image(Assets.getTextDrawable(String.format("%d", playerRankInfo.getPlayerBronzeMedals()), 30, -1, false));
            medalBronzeLabelImage.setPosition(medalBronzeImage.getX(Align.right) + 40, medalBronzeImage.getY(Align.center), Align.right);

            
            this.addActor(medalBronzeLabelImage);

            rankLabel = new Image(Assets.getTextDrawable(String.valueOf(rank), 30, -1, false));
            
            rankLabel.setAlign(Align.center);
            rankLabel.setPosition(infoBackgroundImage.getX() + 45, infoBackgroundImage.getY() + infoBackgroundImage.getHeight() / 2, Align.center);
            
            this.addActor(rankLabel);
            
            playerAvatarString = playerRankInfo.getPlayerAvatar();
            
            WebAssets.loadTextures(playerAvatarString);
            // Registered as pending here; update removes the key once the download finishes or
            // fails.
            KLPoker.getInstance().getUnloadedImageList().add(playerRankInfo.getPlayerAvatar());
            playerAvatarImage = new Image(Assets.getTexture("Common/LoadingPlayerAvatar.png"));
            // The avatar sits 47 right of the rank number's centre and is stretched to 85 wide and
            // 3 less than the panel's height.
            playerAvatarImage.setPosition(rankLabel.getX(Align.center) + 47, 2);
            playerAvatarImage.setSize(85, infoBackgroundImage.getHeight() - 3);
            this.addActor(playerAvatarImage);
            
            Image playerNameLabel = new Image(Assets.getTextDrawable(playerRankInfo.getPlayerName(), 30, -1, false));
            // The name starts 50 past the avatar's right edge and is left-aligned on the panel's
            // centre line.
            playerNameLabel.setPosition(playerAvatarImage.getX() + playerAvatarImage.getWidth() + 50, infoBackgroundImage.getY() + infoBackgroundImage.getHeight() / 2, Align.left);
            
            this.addActor(playerNameLabel);
            
        }
    }
    
    /**
     * Scene2d's act does not call this, and delta is unused. Each call checks the download once:
     * on success it shows the web texture, on failure it shows the default avatar, and in both
     * cases it sets the flag and drops the key from the unloaded list.
     */
    public void update(float delta) {
        if(!avatarLoadSuccess) {
            if(WebAssets.isTextureLoaded(playerAvatarString)) {
                playerAvatarImage.setDrawable(WebAssets.getDrawable(playerAvatarString));
                avatarLoadSuccess = true;

                KLPoker.getInstance().getUnloadedImageList().remove(playerAvatarString);
            } else if(WebAssets.isTextureLoadFailed(playerAvatarString)) {
                
                // A failed download falls back to the bundled default avatar rather than leaving
                // the loading image in place.
                playerAvatarImage.setDrawable(Assets.getDrawable("Common/DefaultPlayerAvatar.png"));
                avatarLoadSuccess = true;

                KLPoker.getInstance().getUnloadedImageList().remove(playerAvatarString);
            }
        }
    }

    
    
}
