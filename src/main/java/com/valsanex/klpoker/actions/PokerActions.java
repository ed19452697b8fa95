/*
 * Builds scene2d action sequences and attaches them with addAction, so they play out over later
 * frames rather than at once. Two static methods rewrite a Label's text over time.
 * animateLabelValue counts toward a target value with grouping separators, reading a step delay
 * from KLPoker's singleton. randomizeLabelNumber flickers random numbers, based on KLPoker's chip
 * rounding, before it settles on the final value. The other two methods scale or fade actors, and
 * none of the methods keeps any state between calls.
 */
package com.valsanex.klpoker.actions;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.valsanex.klpoker.KLPoker;

import java.util.Random;

public class PokerActions {
  /** Animate the label <b>value</b> from <b>startValue</b>
   * to <b>finalValue</b>. (E.g: 20000 --> 80000).
   * 
   * @param targetLabel
   * @param startValue
   * @param finalValue
   */
  public static void animateLabelValue (final Label targetLabel, final long startValue, final long finalValue) {
    final long difference = finalValue - startValue;
    // Integer division truncates toward zero; for example, 20000 to 80000 gives a difference of
    // 60000 and a portion of 6000.
    final long portion = difference / 10;
    
    //run the final total value
    RunnableAction changeText2 = new RunnableAction ();
    // Added last in both branches, this action writes the exact final value, which covers any
    // remainder lost to truncation. For example, a difference of 25 gives a portion of 2, the
    // steps stop at start+18, and this action jumps to start+25.
    changeText2.setRunnable(new Runnable () {
      @Override
      public void run () {
        if (targetLabel != null) {
          targetLabel.setText(String.format("%,d", finalValue));
        }
      }
    });
    
    SequenceAction sequenceAction = new SequenceAction();
    
    //small difference: step by one; otherwise step by a tenth of the difference
    if (difference >= -10 &&
        difference <= 10) {
      // Counts by one, |difference| times; for example, 5 to 8 shows 6, 7 and 8, then 8 again from
      // changeText2. A zero difference adds no steps and leaves only the final write.
      for (int i = 1; i <= Math.abs(difference); i ++) {
        // Copied into a final local so that each runnable captures its own iteration's value.
        final int counter = i;
        RunnableAction changeText = new RunnableAction ();
        changeText.setRunnable(new Runnable () {
          @Override
          public void run () {
            // The sign of difference picks the counting direction; for example, 8 to 5 shows 7, 6
            // and 5.
            if (difference > 0 && targetLabel != null) {
              targetLabel.setText(String.format("%,d", startValue + counter));
            } else if (targetLabel != null){
              targetLabel.setText(String.format("%,d", startValue - counter));
            }
          }
        });
        sequenceAction.addAction (changeText);
        // Each step waits a tenth of the value stored under CHIPS_TO_POT_DURATION, so the whole
        // count spans |difference| tenths of that value.
        sequenceAction.addAction (Actions.delay(KLPoker.getInstance().getAnimationDuration().get("CHIPS_TO_POT_DURATION")/10));
      }
      
      sequenceAction.addAction(changeText2);
    } else {
      // Nine intermediate values at start + i*portion, each held for 0.1 seconds, so the count
      // lasts about 0.9 seconds before the final write. For example, 20000 to 80000 shows 26,000
      // through 74,000.
      for (int i = 1; i < 10; i ++) {
        final long current = startValue + (i * portion);
        RunnableAction changeText = new RunnableAction ();
        changeText.setRunnable(new Runnable () {
          @Override
          public void run () {
            if (targetLabel != null) {
              targetLabel.setText(String.format("%,d", current));
            }
          }
        });
        sequenceAction.addAction (changeText);
        sequenceAction.addAction (Actions.delay(0.1f));
      }
      
      sequenceAction.addAction(changeText2);
    }

    targetLabel.addAction (sequenceAction);
  }
  
  public static void randomizeLabelNumber (final Label targetLabel, final long finalValue) {
    RunnableAction randomizeNumber = new RunnableAction ();
    randomizeNumber.setRunnable(new Runnable () {
      @Override
      public void run () {
        if (targetLabel != null) {
          // After the cast truncates, the random part lies between 0 and finalValue*10 for a
          // non-negative finalValue. It is added on top of KLPoker's rounded value of finalValue,
          // and a new Random is created on each tick.
          long randNumber = KLPoker.getInstance ().getRoundOffChips (finalValue) + (long)(new Random().nextDouble() * (finalValue * 10.0 + 1));
          // Uses plain String.valueOf, so unlike animateLabelValue no grouping separators appear.
          targetLabel.setText(String.valueOf(randNumber));
        }
      }
    });
    
    RunnableAction setFinalValue = new RunnableAction ();
    setFinalValue.setRunnable(new Runnable () {
      @Override
      public void run () {
        if (targetLabel != null) {
          targetLabel.setText(String.valueOf(finalValue));
        }
      }
    });
    
    // Shows twenty random values 0.0125 seconds apart, about a quarter second in total, then the
    // exact finalValue.
    targetLabel.addAction (Actions.sequence (Actions.repeat (20, Actions.sequence (randomizeNumber, Actions.delay (0.0125f))), setFinalValue));
  }
  
  /** Pop up an animation simulating the "scale up" effect.
   * 
   * @param actors
   */
  public static void popActors (Actor ... actors) {
    for (Actor actor : actors) {
      // Centering the origin makes the scale grow from the middle instead of from the bottom-left
      // corner, which is the scene2d default origin.
      actor.setOrigin (actor.getWidth () / 2, actor.getHeight () / 2);
      // Snaps to half size with no duration, then grows back to full size over 0.15 seconds.
      actor.addAction (Actions.sequence (Actions.scaleTo (0.5f, 0.5f), Actions.scaleTo (1, 1, 0.15f)));
    }
  }
  
  public static void glowActor (Actor actor) {
    // Fades in over 0.8 seconds and out over 0.5 seconds, so the actor ends fully transparent.
    actor.addAction (Actions.sequence (Actions.fadeIn (0.8f),
                                       Actions.fadeOut (0.5f)));
  }
}
