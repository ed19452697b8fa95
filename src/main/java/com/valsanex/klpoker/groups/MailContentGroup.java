/*
 * Builds a popup that shows one mail's title and full description over a background, with a close
 * button that asks the main menu screen to remove the popup. Textures are loaded synchronously
 * first. The title is drawn at size 40 and the body at size 30 into text images. A body taller
 * than 380 pixels goes inside a fixed 1300 by 380 scroll pane, and a shorter one is placed
 * directly under the title.
 */
package com.valsanex.klpoker.groups;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.asset.Assets;
import com.valsanex.klpoker.screens.MainMenuScreen;
import com.beltania.game.poker.model.Mail;

public class MailContentGroup extends Group {

    public MailContentGroup(final Mail dMail) {

        Assets.loadTextures("BuyInDetailGroup/WhiteCloseButtonUp.png",
                "BuyInDetailGroup/WhiteCloseButtonDown.png",
                "MailBoxGroup/MailContentBG.png");

        // finishLoading blocks until every queued texture is loaded, so the getTexture and
        // getDrawable calls below can find them.
        Assets.getManager().finishLoading();

        Image yMailContentBG = new Image(Assets.getTexture("MailBoxGroup/MailContentBG.png"));
        // Centring the background on (0, 0) makes the group's origin the middle of the popup, so
        // whoever adds this group positions it by its centre.
        yMailContentBG.setPosition(0, 0, Align.center);
        addActor(yMailContentBG);

        Button yCloseButton = new Button(Assets.getDrawable("BuyInDetailGroup/WhiteCloseButtonUp.png"),
                Assets.getDrawable("BuyInDetailGroup/WhiteCloseButtonDown.png"));
        // Anchored by its top-right corner, 16 pixels left of and 12 pixels below the background's
        // top-right corner.
        yCloseButton.setPosition(yMailContentBG.getX(Align.topRight) - 16, yMailContentBG.getY(Align.top) - 12, Align.topRight);
        yCloseButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // The close request only acts when the current screen is a MainMenuScreen; on any
                // other screen the click does nothing.
                com.badlogic.gdx.Screen yCurrentScreen = KLPoker.getInstance().getScreen();
                if (yCurrentScreen instanceof MainMenuScreen) {
                    ((MainMenuScreen) yCurrentScreen).removeMailContentGroup();
                }

            }
        });
        addActor(yCloseButton);

        Image yMailTitleImage = new Image(Assets.getTextDrawable(dMail.getMailTitle(), 40, -1, true));
        yMailTitleImage.setPosition(yMailContentBG.getX() + 120, yMailContentBG.getY() + 710, Align.bottomLeft);
        addActor(yMailTitleImage);

        // The body is wrapped to 1300 pixels, the same width set on the image below and on the
        // scroll pane.
        Image yMailContentImage = new Image(Assets.getMultiTextDrawable(dMail.getMailDescription(), 30, -1, true, 0, 1300, false));
        yMailContentImage.setWidth(1300);

        // getPrefHeight is the height of the wrapped text. For example, a 500-pixel body exceeds
        // 380 and scrolls, while a 300-pixel body is added as a plain image.
        if (yMailContentImage.getPrefHeight() > 380) {

            ScrollPane yMailPaneScroller = new ScrollPane(yMailContentImage);
            // The first flag puts the horizontal bar at the bottom and the second puts the
            // vertical bar on the right.
            yMailPaneScroller.setScrollBarPositions(true, true);
            yMailPaneScroller.setSize(1300, 380);
            yMailPaneScroller.setPosition(yMailTitleImage.getX(), yMailContentBG.getY() + 600, Align.topLeft);
            addActor(yMailPaneScroller);

        } else {

            // The short body's top edge sits 20 pixels below where the scroll pane's top edge
            // would be.
            yMailContentImage.setPosition(yMailTitleImage.getX(), yMailContentBG.getY() + 580, Align.topLeft);
            addActor(yMailContentImage);

        }

    }

}
