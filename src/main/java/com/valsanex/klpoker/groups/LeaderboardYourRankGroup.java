/*
 * Draws the "your rank" panel: a background column, a rank caption, a large rank number, and a
 * tilted token image with a "Tokens Won" caption and count. The token item id comes from the
 * game's lobby-to-token map, with 3001 used when the lobby is missing. The token image and the won
 * labels start hidden. The setter methods replace each text drawable, re-fit the image to the new
 * text's preferred size and re-anchor it, so changing text keeps the same alignment. Callers show
 * the token image themselves through its getter.
 */
package com.valsanex.klpoker.groups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.asset.Assets;

public class LeaderboardYourRankGroup extends Group{
	private Image 		yourRankColumnImage;
	
	private Image			yourRankLabel;
	
	private Image			timesWonLabel;
	private Image			tokenWonLabel;
	private Image	thisLobbyTokenImage;
	/**
	 * Item id used to build the token texture path; it must be one of the ids preloaded in the
	 * constructor.
	 */
	private int				thisLobbyToken;
	private Image			myRankLabel;
	
	public Image getYourRankLabel() {
		return yourRankLabel;
	}

	public Image getMyRankLabel() {
		return myRankLabel;
	}
	
	public Image getTimesWonLabel() {
		return timesWonLabel;
	}
	
	public Image getThisLobbyTokenImage() {
		return thisLobbyTokenImage;
	}

	public int getThisLobbyToken() {
		return thisLobbyToken;
	}

	public Image getTokenWonLabel() {
		return tokenWonLabel;
	}
	
	public LeaderboardYourRankGroup(String lobbySelectedTourament) {
		
		Assets.loadTextures("LeaderBoardGroup/YourRankColumnBG.png"
				,"Items/Item1001.png","Items/Item1002.png","Items/Item2000.png"
				,"Items/Item3001.png","Items/Item3002.png","Items/Item3003.png","Items/Item3004.png","Items/Item3005.png","Items/Item3006.png","Items/Item3007.png"
				,"Items/Item4001.png","Items/Item4002.png");
		
		// Blocks so the background and item textures are available to the lookups below.
		Assets.getManager().finishLoading();
		
		yourRankColumnImage = new Image(Assets.getTexture("LeaderBoardGroup/YourRankColumnBG.png"));	
		yourRankColumnImage.setPosition(0, 0,Align.topLeft);
		addActor(yourRankColumnImage);
		
		yourRankLabel = new Image(Assets.getTextDrawable("Not ranked", 30, -1 , false));
		yourRankLabel.setPosition( yourRankColumnImage.getX(Align.center), yourRankColumnImage.getY(Align.top)-15 ,Align.top);
		yourRankLabel.setAlign(1);
		addActor(yourRankLabel);	
		
		//set token image 
		if( KLPoker.getInstance().getLobbiesAndTokenRewards().containsKey(lobbySelectedTourament)){
			// The value is cast to Integer, so the map must hold an Integer for this lobby key.
			thisLobbyToken = (Integer) KLPoker.getInstance().getLobbiesAndTokenRewards().get(lobbySelectedTourament);
		}else{
			// Fallback when the lobby has no entry, so the drawable path below always names a
			// preloaded item.
			thisLobbyToken = 3001;
		}
		
		// Builds the path from the id, e.g. 3001 gives "Items/Item3001.png".
		thisLobbyTokenImage = new Image(Assets.getDrawable("Items/Item"+thisLobbyToken+".png"));
		thisLobbyTokenImage.setSize(160, 120);
		thisLobbyTokenImage.setPosition( yourRankColumnImage.getX(Align.center), yourRankColumnImage.getY(Align.center) ,Align.center);
		// Sets the origin to the centre so the 5-degree rotation turns the image about its middle
		// rather than its corner.
		thisLobbyTokenImage.setOrigin(thisLobbyTokenImage.getWidth()/2, thisLobbyTokenImage.getHeight()/2);
		thisLobbyTokenImage.rotateBy(5);
		thisLobbyTokenImage.setVisible(false);
		addActor(thisLobbyTokenImage);
		
		tokenWonLabel = new Image(Assets.getTextDrawable("Tokens Won", 30, -1 , false));
		tokenWonLabel.setVisible(false);
		tokenWonLabel.setPosition(yourRankColumnImage.getX(Align.center),yourRankColumnImage.getY()+70,Align.bottom);
		tokenWonLabel.setAlign(1);
		addActor(tokenWonLabel);
		timesWonLabel = new Image(Assets.getTextDrawable("0", 40, -1 , false));
		timesWonLabel.setVisible(false);
		// The count hangs 10 units below the bottom of the caption, centred on it.
		timesWonLabel.setPosition(tokenWonLabel.getX(Align.center),tokenWonLabel.getY()-10,Align.top);
		timesWonLabel.setAlign(1);
		addActor(timesWonLabel);
		
		
		myRankLabel = new Image(Assets.getTextDrawable("N/A", 50, -1 , false));
		// Sized to the text's preferred size, so anchoring on its top centre places it correctly.
		myRankLabel.setSize(myRankLabel.getPrefWidth(), myRankLabel.getPrefHeight());
		myRankLabel.setPosition(yourRankLabel.getX(Align.center),yourRankLabel.getY()-10,Align.top);
		addActor(myRankLabel);
		
	}
	
	public void myRankLabelSetText(int ranking){
		// Swaps in the new number, resizes the image to fit it, and re-anchors it below the
		// caption so wider numbers stay centred.
		myRankLabel.setDrawable(Assets.getTextDrawable(String.valueOf(ranking), 50, -1 , false));
		myRankLabel.setSize(myRankLabel.getPrefWidth(), myRankLabel.getPrefHeight());
		myRankLabel.setPosition(yourRankLabel.getX(Align.center),yourRankLabel.getY()-10,Align.top);
		myRankLabel.setVisible(true);
	}
	
	public void yourRankLabelSetText(String string){
		yourRankLabel.setDrawable(Assets.getTextDrawable(string, 30, -1 , false));
		yourRankLabel.setSize(yourRankLabel.getPrefWidth(), yourRankLabel.getPrefHeight());
		// Re-anchors to the column's top centre after resizing, matching the constructor's
		// placement.
		yourRankLabel.setPosition(yourRankColumnImage.getX(Align.center), yourRankColumnImage.getY(Align.top)-15 ,Align.top);
	}
	
	/**
	 * Formats the given value as the count and reveals both it and the "Tokens Won" caption; the
	 * token image is left to the caller.
	 */
	public void timesWonLabelSetText(long gamePlayed){
		
		timesWonLabel.setDrawable(Assets.getTextDrawable(String.format("%d",gamePlayed), 40, -1 , false));
		timesWonLabel.setSize(timesWonLabel.getPrefWidth(), timesWonLabel.getPrefHeight());
		timesWonLabel.setPosition(tokenWonLabel.getX(Align.center),tokenWonLabel.getY()-10,Align.top);
		timesWonLabel.setVisible(true);
		tokenWonLabel.setVisible(true);
	}
}
