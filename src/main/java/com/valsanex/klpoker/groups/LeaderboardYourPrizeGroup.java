/*
 * Draws a prize panel for one tournament lobby group. It lists the key reward for each rank or
 * rank range, and can show the reward for a given ranking. setPrizeList finds the reward map of
 * the lobby whose group matches the selection and adds one row of label, amount and key icon per
 * map entry. Each row is placed 30 units below the previous one, tracked through prevNum and
 * prevYPosition. setReward reads the same prizeList, so setPrizeList must run first, which the
 * constructor does. Each call to either method adds new actors.
 */
package com.valsanex.klpoker.groups;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.asset.Assets;
import com.beltania.game.poker.model.Lobby;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LeaderboardYourPrizeGroup extends Group{
	private Image		yourPrizeColumn;
	private BitmapFont			helveticaBold30			= null;
	private Label.LabelStyle 	helveticaBold30Style 	= null;
	/**
	 * Maps a rank threshold, stored as a numeric string, to a key amount; the key "0" marks the
	 * reward for all ranks past the last threshold.
	 */
	private Map<String, Integer> prizeList;
	
	public LeaderboardYourPrizeGroup(String lobbySelectedTourament) {
		/*****
		 * Assets
		 */
		Assets.loadFonts(30, "Helvetica-Bold.ttf");
		Assets.loadTextures("LeaderBoardGroup/PrizeListColumn.png","LeaderBoardGroup/SilverKey.png");
		// Waits for the font and textures to load so getFont and getDrawable below can return
		// them.
		Assets.getManager().finishLoading();
		
		helveticaBold30 = Assets.getFont(30, "Helvetica-Bold.ttf");
		helveticaBold30Style = new Label.LabelStyle(helveticaBold30, null);
		
		yourPrizeColumn = new Image(Assets.getDrawable("LeaderBoardGroup/PrizeListColumn.png"));
		yourPrizeColumn.setPosition(0, 0,Align.topLeft);
		addActor(yourPrizeColumn);
		
		Image prizeTitleLabel = new Image(Assets.getTextDrawable("Reward & Prizes", 30, -1 , false));
		prizeTitleLabel.setPosition(yourPrizeColumn.getX()+160, yourPrizeColumn.getY(Align.top)-30,Align.center);
		addActor(prizeTitleLabel);
		
		setPrizeList(lobbySelectedTourament);
	}
	
	public void setPrizeList(String lobbySelectedTourament){
		//fill prize info
		prizeList = new HashMap<String, Integer>();
		
		// Scans every configured lobby; when several share the selected group, the last matching
		// one in iteration order wins. With no match the map stays empty and no rows are drawn.
		Iterator<Map.Entry<String, Lobby>> iterator = KLPoker.getInstance().getGameConfig().getConfigLobby().entrySet().iterator();
		
		while(iterator.hasNext()){
			Map.Entry<String, Lobby> entry = iterator.next();

			if(entry.getValue().getLobbyGroup().toString().equals(lobbySelectedTourament)){
				if(entry.getValue().getLobbyKeysReward() != null){
					prizeList = entry.getValue().getLobbyKeysReward();
				}
			}
		}
		
		List<Integer> sortPrizeList = new ArrayList<Integer>();

		
		Iterator<Map.Entry<String, Integer>> prizeIterator = prizeList.entrySet().iterator();
		
		while (prizeIterator.hasNext()) {
			Map.Entry<String, Integer> entry = prizeIterator.next();
			// Every key goes through Integer.parseInt, so a non-numeric key throws
			// NumberFormatException here.
			if (Integer.parseInt(entry.getKey()) != 0) {
				sortPrizeList.add(Integer.parseInt(entry.getKey()));
			}
		}

		Collections.sort(sortPrizeList);
		
		int prevNum = 0;
		float prevYPosition = 0;
		
		// Rows are drawn in the map's own iteration order. A row only appears if its key is 1,
		// larger than the previous key, or 0, so the layout depends on that order.
		prizeIterator = prizeList.entrySet().iterator();
		
		while(prizeIterator.hasNext()){
			Map.Entry<String, Integer> entry = prizeIterator.next();
			
			// Rank 1 anchors the first row 90 units below the panel top, and later rows step down
			// from it.
			if(Integer.parseInt(entry.getKey()) == 1){
				Label rankNameLabel = new Label(entry.getKey()+" :", helveticaBold30Style);
				rankNameLabel.setPosition(yourPrizeColumn.getX()+50, yourPrizeColumn.getY(Align.top)-90, Align.left);			
				addActor(rankNameLabel);

				Label rewardNumber = new Label(String.format("%d",entry.getValue()),helveticaBold30Style);
				rewardNumber.setPosition(yourPrizeColumn.getX(Align.right)-50, rankNameLabel.getY(Align.center) ,Align.right);
				addActor(rewardNumber);
				
				Image silverKeyImage = new Image(Assets.getDrawable("LeaderBoardGroup/SilverKey.png"));
				silverKeyImage.setPosition(rewardNumber.getX(Align.right)-35, rewardNumber.getY(Align.top),Align.right);
				silverKeyImage.setScale(0.5f);
				addActor(silverKeyImage);
				
				prevNum = Integer.parseInt(entry.getKey());
				prevYPosition = rankNameLabel.getY();
			}else if((Integer.parseInt(entry.getKey()) - prevNum) > 0){
				// A gap of more than one rank becomes a range. For example, after key 1, key 3
				// gives "2-3 :", while key 2 gives "2 :".
				Label rankNameLabel = new Label((Integer.parseInt(entry.getKey()) - prevNum) > 1 ? String.format("%d-%s :",prevNum+1,entry.getKey()) : entry.getKey()+" :", helveticaBold30Style);
				rankNameLabel.setPosition(yourPrizeColumn.getX()+50, prevYPosition - 30, Align.left);			
				addActor(rankNameLabel);

				Label rewardNumber = new Label(String.format("%d",entry.getValue()),helveticaBold30Style);
				rewardNumber.setPosition(yourPrizeColumn.getX(Align.right)-50, rankNameLabel.getY(Align.center) ,Align.right);	
				addActor(rewardNumber);
				
				Image silverKeyImage = new Image(Assets.getDrawable("LeaderBoardGroup/SilverKey.png"));
				silverKeyImage.setPosition(rewardNumber.getX(Align.right)-35, rewardNumber.getY(Align.top),Align.right);
				silverKeyImage.setScale(0.5f);
				addActor(silverKeyImage);
				
				prevNum = Integer.parseInt(entry.getKey());
				prevYPosition = rankNameLabel.getY();
				
			}else if(Integer.parseInt(entry.getKey()) == 0){
				// The catch-all row reads one past the last threshold, e.g. after key 10 it shows
				// "11++ :".
				Label rankNameLabel = new Label(String.format("%d",prevNum+1)+"++ :", helveticaBold30Style);
				rankNameLabel.setPosition(yourPrizeColumn.getX()+50, prevYPosition - 30, Align.left);			
				addActor(rankNameLabel);
				
				Label rewardNumber = new Label(String.format("%d",entry.getValue()),helveticaBold30Style);
				rewardNumber.setPosition(yourPrizeColumn.getX(Align.right)-50, rankNameLabel.getY(Align.center) ,Align.right);
				addActor(rewardNumber);
				
				Image silverKeyImage = new Image(Assets.getDrawable("LeaderBoardGroup/SilverKey.png"));
				silverKeyImage.setPosition(rewardNumber.getX(Align.right)-35, rewardNumber.getY(Align.top),Align.right);
				silverKeyImage.setScale(0.5f);
				addActor(silverKeyImage);
				prevNum = Integer.parseInt(entry.getKey());
				prevYPosition = rankNameLabel.getY();
			}
		}
	}
	
	/**
	 * Picks the reward for a ranking: the first entry in iteration order whose key is at least the
	 * ranking, or whose key is 0. For example, with ranking 2 and entries "1", "3" in that order,
	 * "1" is skipped and "3" supplies the reward. A ranking of 0 or less, or no matching entry,
	 * leaves the reward at 0.
	 */
	public void setReward(int ranking){
		
		// Once set to false, later entries are ignored, so only the first match counts.
		boolean continueIterator = true;
		int currReward = 0;
		
		Iterator<Map.Entry<String, Integer>> iterator = prizeList.entrySet().iterator();

		while(iterator.hasNext()){
			Map.Entry<String, Integer> entry = iterator.next();
			if(ranking > 0){
				if(continueIterator){
					
					if(Integer.parseInt(entry.getKey()) >= ranking){
						continueIterator = false;
						currReward = entry.getValue();
					}else if(continueIterator){
						if(Integer.parseInt(entry.getKey()) == 0){
							continueIterator = false;
							currReward = entry.getValue();
						}
					}
				}
			}
		}
		
		// A new label is added on every call, on top of any earlier one at the same position.
		Label yourKeyLabel = new Label(String.format("Your current\nreward : %d",currReward), helveticaBold30Style);
		yourKeyLabel.setPosition(yourPrizeColumn.getX(Align.center), yourPrizeColumn.getY(Align.bottom)+65, Align.center);
		// 1 is Align.center, which centres both lines of the two-line text.
		yourKeyLabel.setAlignment(1);
		addActor(yourKeyLabel);
	}
}
