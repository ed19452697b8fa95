/*
 * Builds a fixed statistics panel from the current player's counters. It shows the win rate, wins
 * and losses, fold rates for four rounds and the raise rate, each drawn as a text image. Every
 * value is read once in the constructor from the singleton's player, so the panel is a snapshot
 * and must be rebuilt to show later games. Rows stack downward from the given Y, each placed
 * relative to the previous actor's bottom, so moving or resizing one row shifts every row below
 * it.
 */
package com.valsanex.klpoker.groups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.asset.Assets;

import java.util.HashMap;
import java.util.Map;

public class PlayerStatsGroup extends Group{

    /**
     * groupPosition_Y is the top edge of the first row. In libGDX's Align bits, 10 is top-left, 18
     * top-right and 20 bottom-right, so captions hang from their left edge while values are placed
     * by their right edge.
     */
    public PlayerStatsGroup(float groupPosition_Y) {
        
        
        float dividerLine_Offset_x = 30;
        float dividerLine_Offset_y = 10;
        
        // Each value's right edge sits 100 units left of its divider's right end, which keeps all
        // numbers in one column.
        float balancedContent_x = 100f;
        
        Group innerGroup = this;
        
        Image averageLabel  = new Image(Assets.getTextDrawable("Average Winning", 30, -1, true));
        averageLabel.setPosition(50, groupPosition_Y, 10);
        innerGroup.addActor(averageLabel);
        
        Image dividerLine1 = new Image(Assets.getTexture("PlayerProfileGroup/DividerLine.png"));
        dividerLine1.setPosition(dividerLine_Offset_x, averageLabel.getY() - dividerLine_Offset_y, 10);
        innerGroup.addActor(dividerLine1);
        
        
        // The win rate is games won divided by games played, computed in float and shown with two
        // decimals; for example, 3 wins in 8 games gives "37.50 %". With no games played the
        // division is skipped and "0 %" is shown.
        Image averagePercentLabel  = new Image(Assets.getTextDrawable(KLPoker.getInstance().getPlayer().getPlayerGamesPlayed() > 0 ? String.format("%.2f %%", KLPoker.getInstance().getPlayer().getPlayerGamesWon() / (float) KLPoker.getInstance().getPlayer().getPlayerGamesPlayed() * 100.0f )  : "0 %", 30, -1, true));
        averagePercentLabel.setPosition(dividerLine1.getX(Align.right) - balancedContent_x, averageLabel.getY(), 20);
        innerGroup.addActor(averagePercentLabel);
        
        
        Image winsLabel  = new Image(Assets.getTextDrawable("Wins", 30, -1, true));
        // Each row's top sits 20 below the bottom of the divider above it, and each divider sits
        // 10 below the bottom of the row above it.
        winsLabel.setPosition(averageLabel.getX(), dividerLine1.getY() - 20, 10);
        innerGroup.addActor(winsLabel);
        
        Image winsNoLabel  = new Image(Assets.getTextDrawable(String.format("%d", KLPoker.getInstance().getPlayer().getPlayerGamesWon()), 30, -1, true));
        winsNoLabel.setPosition(dividerLine1.getX(Align.right) - balancedContent_x, winsLabel.getY(), 20);
        innerGroup.addActor(winsNoLabel);
        
        
        Image dividerLine2 = new Image(Assets.getTexture("PlayerProfileGroup/DividerLine.png"));
        dividerLine2.setPosition(dividerLine1.getX(), winsLabel.getY() - dividerLine_Offset_y, 10);
        innerGroup.addActor(dividerLine2);
        
        
        Image lossLabel  = new Image(Assets.getTextDrawable("Loss", 30, -1, true));
        lossLabel.setPosition(averageLabel.getX(), dividerLine2.getY() - 20, 10);
        innerGroup.addActor(lossLabel);
        
        // Losses count every played game that was not won; for example, 8 played and 3 won shows
        // 5.
        Image lossNoLabel  = new Image(Assets.getTextDrawable(String.format("%d", KLPoker.getInstance().getPlayer().getPlayerGamesPlayed() - KLPoker.getInstance().getPlayer().getPlayerGamesWon()), 30, -1, true));
        lossNoLabel.setPosition(dividerLine2.getX(Align.right) - balancedContent_x, lossLabel.getY(), 20);
        innerGroup.addActor(lossNoLabel);
        
        
        Image dividerLine3 = new Image(Assets.getTexture("PlayerProfileGroup/DividerLine.png"));
        dividerLine3.setPosition(dividerLine2.getX(), lossLabel.getY() - dividerLine_Offset_y, 10);
        innerGroup.addActor(dividerLine3);
        
        
        // Fold frequency per round, relative to the games still running at that round
        Map<Integer, Float> playerMatchFrequency = new HashMap<Integer, Float>();
        // Running total of folds in earlier rounds. It is subtracted from games played so that
        // each round's rate is relative to the games still running when that round began. With 10
        // games and folds {0:2, 1:3, 2:1}, this gives 2/10 = 20% at round 0, 3/8 = 37.5% at round
        // 1 and 1/5 = 20% at round 2. The result depends on entries arriving in ascending round
        // order.
        long previousNum = 0;
        for (Map.Entry<Integer, Long> fold : KLPoker.getInstance().getPlayer().getPlayerFoldFrequency().entrySet()) {
            
            // With no games played every round gets 0 and no division happens.
            float playerPercent = KLPoker.getInstance().getPlayer().getPlayerGamesPlayed() == 0 ? 0 : ( fold.getValue() / (float) (KLPoker.getInstance().getPlayer().getPlayerGamesPlayed() - previousNum) ) * 100.0f;
            playerMatchFrequency.put(fold.getKey(), playerPercent);
            previousNum += fold.getValue();
        }
        
        
        // Keys 0 to 3 feed Match Start, Round 1, Round 2 and Round 3; a round missing from the map
        // shows "0 %".
        Image flopPercentLabel  = new Image(Assets.getTextDrawable( playerMatchFrequency.get(1) != null ? String.format("%.1f %%", playerMatchFrequency.get(1)) : "0 %", 30, -1, true));
        // The fold rates form a two-by-two grid. The right column holds Round 1 and Round 3, the
        // left column holds Match Start and Round 2, and each caption sits 60 units left of its
        // value.
        flopPercentLabel.setPosition(dividerLine3.getX(Align.right) - balancedContent_x, dividerLine3.getY() - 20, 18); 
        innerGroup.addActor(flopPercentLabel);
        
        Image flopLabel  = new Image(Assets.getTextDrawable("Round 1", 30, -1, true));
        flopLabel.setPosition(flopPercentLabel.getX() - 60, flopPercentLabel.getY(), 20);
        innerGroup.addActor(flopLabel);
        
        
        Image preFlopPercentRef;
        Image preFlopPercentLabel  = preFlopPercentRef = new Image(Assets.getTextDrawable(playerMatchFrequency.get(0) != null ? String.format("%.1f %%", playerMatchFrequency.get(0)) : "0 %", 30, -1, true));
        // The left column's value ends 100 units left of the Round 1 caption's left edge.
        preFlopPercentLabel.setPosition(flopLabel.getX(Align.left) - balancedContent_x, flopPercentLabel.getY(), 20);
        innerGroup.addActor(preFlopPercentLabel);
        
        Image preFlopLabel  = new Image(Assets.getTextDrawable("Match Start", 30, -1, true));
        preFlopLabel.setPosition(preFlopPercentLabel.getX() - 60, preFlopPercentLabel.getY(), 20);
        innerGroup.addActor(preFlopLabel);
        
        
        
        
        
        
        Image riverPercentRef;
        Image riverPercentLabel  = riverPercentRef = new Image(Assets.getTextDrawable( playerMatchFrequency.get(3) != null ? String.format("%.1f %%", playerMatchFrequency.get(3)) : "0 %", 30, -1, true));
        riverPercentLabel.setPosition(dividerLine3.getX(Align.right) - balancedContent_x, flopLabel.getY() - 20, 18); 
        innerGroup.addActor(riverPercentLabel);
        
        Image riverLabel  = new Image(Assets.getTextDrawable("Round 3", 30, -1, true));
        // With no alignment argument, x and y set the bottom-left corner, so this caption shares
        // the Round 1 caption's x.
        riverLabel.setPosition(flopLabel.getX(), riverPercentLabel.getY());
        innerGroup.addActor(riverLabel);
        
        
        
        
        Image turnPercentRef;
        Image turnPercentLabel  = turnPercentRef = new Image(Assets.getTextDrawable(playerMatchFrequency.get(2) != null ? String.format("%.1f %%", playerMatchFrequency.get(2)) : "0 %", 30, -1, true));
        // With bottom-right alignment, this value's right edge lines up with the Match Start value
        // above it.
        turnPercentLabel.setPosition(preFlopPercentLabel.getX(Align.right), riverLabel.getY(), 20);
        innerGroup.addActor(turnPercentLabel);
        
        Image turnLabel  = new Image(Assets.getTextDrawable("Round 2", 30, -1, true));
        turnLabel.setPosition(preFlopLabel.getX(), turnPercentLabel.getY());
        innerGroup.addActor(turnLabel);
        
        
        Image playerFoldedDuringLabel = new Image(Assets.getTextDrawable("Player folded during", 30, -1, true));
        // The label is vertically centred midway between the bottom of the Match Start row and the
        // top of the Round 2 row, and left-aligned with the other row captions.
        playerFoldedDuringLabel.setPosition(lossLabel.getX(), (preFlopLabel.getY(Align.bottom) + turnLabel.getY(Align.top)) / 2f, Align.left);
        innerGroup.addActor(playerFoldedDuringLabel);
        
        
        Image dividerLine4 = new Image(Assets.getTexture("PlayerProfileGroup/DividerLine.png"));
        dividerLine4.setPosition(dividerLine3.getX(), turnLabel.getY() - 20, 10);
        innerGroup.addActor(dividerLine4);
        
        
        
        Image raiseFrequenceLabel = new Image(Assets.getTextDrawable("Raise Frequency", 30, -1, true));
        raiseFrequenceLabel.setPosition(averageLabel.getX(), dividerLine4.getY() - 20, 10);
        innerGroup.addActor(raiseFrequenceLabel);
        
        Image raiseFrequencePercentRef;
        // Raises are divided by the opportunities to raise and shown with two decimals; for
        // example, 3 raises out of 12 gives "25.00 %". It shows "0 %" when no opportunity has been
        // counted.
        Image raiseFrequencePercentLabel  = raiseFrequencePercentRef = new Image(Assets.getTextDrawable(KLPoker.getInstance().getPlayer().getPlayerAllowedToRaiseFrequency() > 0 ? String.format("%.2f %%", ((float)KLPoker.getInstance().getPlayer().getPlayerRaiseFrequency() / (float)KLPoker.getInstance().getPlayer().getPlayerAllowedToRaiseFrequency() * 100f ))  : "0 %", 30, -1, true));
        raiseFrequencePercentLabel.setPosition(dividerLine4.getX(Align.right) - balancedContent_x, raiseFrequenceLabel.getY(), 20); 
        innerGroup.addActor(raiseFrequencePercentLabel);
    }
}
