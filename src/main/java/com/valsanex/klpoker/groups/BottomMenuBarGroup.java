/*
 * Builds the bottom menu bar as a horizontal row of inventory, leaderboard, tutorial, mail and
 * setting buttons. Glow images on the inventory, tutorial and mail buttons flag new items, an
 * unfinished tutorial and unread mail. The constructor loads all its textures synchronously before
 * building the buttons, then reads player state from the KLPoker singleton once to decide which
 * glows start visible. Most click handlers act only when the current screen is a MainMenuScreen.
 * playerMailActionResponse rechecks the mail and inventory state later, to update the two glows
 * kept as fields.
 */
package com.valsanex.klpoker.groups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.asset.Assets;
import com.valsanex.klpoker.screens.MainMenuScreen;
import com.valsanex.klpoker.screens.TutorialScreen;
import com.beltania.game.common.model.AbstractPlayerScore;
import com.beltania.game.poker.model.Mail;

import java.util.List;

public class BottomMenuBarGroup extends Group {


    /**
     * Kept as fields so the glows can be toggled after construction; the tutorial glow is a local
     * and this class never changes it once built.
     */
    private Image inventoryGlow;
    private Image mailGlow;

    public BottomMenuBarGroup(final float worldWidth, float worldHeight) {

        Assets.loadTextures("HUDInfoGroup/InventoryButtonDown.png",
                "HUDInfoGroup/InventoryButtonUp.png",
                "HUDInfoGroup/LeaderBoardButtonDown.png",
                "HUDInfoGroup/LeaderBoardButtonUp.png",
                "HUDInfoGroup/MailButtonDown.png",
                "HUDInfoGroup/MailButtonUp.png",
                "HUDInfoGroup/SettingButtonDown.png",
                "HUDInfoGroup/SettingButtonUp.png",
                "HUDInfoGroup/TutorialButtonDown.png",
                "HUDInfoGroup/TutorialButtonUp.png",
                "HUDInfoGroup/MenuButtonGlow.png");
        // Blocks until the textures queued above are ready, so the getDrawable and getTexture
        // calls below can read them.
        Assets.getManager().finishLoading();

        HorizontalGroup menuBarIconGroup = new HorizontalGroup();
        menuBarIconGroup.space(20);
        // Places the row's bottom-left corner 100 units right of the world's centre and 80 units
        // up; for example, a worldWidth of 1280 gives x = 740.
        menuBarIconGroup.setPosition(worldWidth / 2 + 100, 80);
        addActor(menuBarIconGroup);

        //inventory, leaderboard, tutorial, mail, setting
        // Inventory button
        Group inventoryIconGroup = new Group();
        // The first drawable is the released state and the second is the pressed state.
        Button inventoryIcon = new Button(Assets.getDrawable("HUDInfoGroup/InventoryButtonUp.png"),
                Assets.getDrawable("HUDInfoGroup/InventoryButtonDown.png"));
        inventoryIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Screen screen = KLPoker.getInstance()
                        .getScreen();
                if (screen instanceof MainMenuScreen) {
                    ((MainMenuScreen) screen).displayInventoryGroup();
                }
                // Clears the new-items flag and hides the glow on every click, even when the
                // screen is not a MainMenuScreen.
                KLPoker.getInstance().setInventoryHasNewItems(false);
                animateButtonGlow(false, inventoryGlow);

            }
        });
        // A plain Group has no preferred size, so HorizontalGroup lays it out by its width and
        // height; without this line the wrapper would take up zero space.
        inventoryIconGroup.setSize(inventoryIcon.getWidth(), inventoryIcon.getHeight());
        inventoryIconGroup.addActor(inventoryIcon);

        // inventory button new accessory glow icon
        inventoryGlow = new Image(Assets.getTexture("HUDInfoGroup/MenuButtonGlow.png"));
        // Puts the glow's top-right corner 3 units left of and 4 units below the button's
        // top-right corner.
        inventoryGlow.setPosition(inventoryIcon.getX(Align.right) - 3, inventoryIcon.getY(Align.top) - 4, Align.topRight);
        // The glow is added after the button and so sits on top; disabling touch lets clicks fall
        // through to the button.
        inventoryGlow.setTouchable(Touchable.disabled);
        animateButtonGlow(KLPoker.getInstance().isInventoryHasNewItems(), inventoryGlow);
        inventoryIconGroup.addActor(inventoryGlow);

        menuBarIconGroup.addActor(inventoryIconGroup);

        // Leader board button
        Button leaderboardIcon = new Button(Assets.getDrawable("HUDInfoGroup/LeaderBoardButtonUp.png"),
                Assets.getDrawable("HUDInfoGroup/LeaderBoardButtonDown.png"));
        leaderboardIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KLPoker.getInstance().getDelegate().googleAnalyticSendCheckLeaderBoard();
                // Sends both analytics events before the screen check, so they fire on every
                // click.
                KLPoker.getInstance().getDelegate().facebookAnalyticEventOfCheckLeaderBoard(KLPoker.getInstance().getPlayer()
                        .getPlayerLevel());
                Screen screen = KLPoker.getInstance()
                        .getScreen();
                if (screen instanceof MainMenuScreen) {
                    ((MainMenuScreen) screen).getTapOpenSound()
                            .play(KLPoker.getInstance()
                                    .getMyPref()
                                    .getSFXVolume());
                    ((MainMenuScreen) screen).showLeaderboard(null, AbstractPlayerScore.Type.DAILY);
                }
            }
        });
        menuBarIconGroup.addActor(leaderboardIcon);

        // Tutorial button
        Group tutorialIconGroup = new Group();
        // Sized from the leaderboard button, so the layout takes the tutorial and mail buttons to
        // be the same size.
        tutorialIconGroup.setSize(leaderboardIcon.getWidth(), leaderboardIcon.getHeight());
        Button tutorialIcon = new Button(Assets.getDrawable("HUDInfoGroup/TutorialButtonUp.png"),
                Assets.getDrawable("HUDInfoGroup/TutorialButtonDown.png"));
        tutorialIcon.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                Screen screen = KLPoker.getInstance()
                        .getScreen();
                if (screen instanceof MainMenuScreen) {
                    ((MainMenuScreen) screen).getTapOpenSound()
                            .play(KLPoker.getInstance()
                                    .getMyPref()
                                    .getSFXVolume());
                }
                Gdx.app.debug("com.valsanex.klpoker.KLPoker", "helpButton");
                KLPoker.getInstance()
                        .getDelegate()
                        .facebookAnalyticEventOfCheckTutorial(KLPoker.getInstance()
                                .getPlayer()
                                .getPlayerLevel());
                KLPoker.getInstance()
                        .getDelegate()
                        .googleAnalyticSendCheckTutorial();
                // Switches to TutorialScreen on every click, whatever the current screen is.
                KLPoker.getInstance()
                        .setScreen(new TutorialScreen("Gameplay"));
            }
        });
        tutorialIconGroup.addActor(tutorialIcon);
        // The tutorial glow is created only while the tutorial is incomplete.
        if (!KLPoker.getInstance()
                .getPlayer()
                .isPlayerhasCompletedTutorial()) {
            Image tutorialGlow = new Image(Assets.getTexture("HUDInfoGroup/MenuButtonGlow.png"));
            tutorialGlow.setPosition(tutorialIcon.getX(Align.right) - 3, tutorialIcon.getY(Align.top) - 4, Align.topRight);
            tutorialGlow.setTouchable(Touchable.disabled);
            tutorialIconGroup.addActor(tutorialGlow);
        }

        menuBarIconGroup.addActor(tutorialIconGroup);

        // Mail button
        Group mailIconGroup = new Group();
        mailIconGroup.setSize(leaderboardIcon.getWidth(), leaderboardIcon.getHeight());
        Button mailIcon = new Button(Assets.getDrawable("HUDInfoGroup/MailButtonUp.png"),
                Assets.getDrawable("HUDInfoGroup/MailButtonDown.png"));
        mailIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Screen screen = KLPoker.getInstance()
                        .getScreen();
                if (screen instanceof MainMenuScreen) {
                    ((MainMenuScreen) screen).displayMailBoxGroup();
                }
            }
        });
        mailIconGroup.addActor(mailIcon);

        // If there is a new mail glow the mailbox button up
        boolean hasUnreadMail = false;
        // Stops at the first unread mail; an empty mail list leaves the flag false, so the glow
        // starts hidden.
        for (Mail mails : KLPoker.getInstance()
                .getPlayer()
                .getPlayerMail()) {
            if (!mails.isMailHasBeenRead()) {
                hasUnreadMail = true;
                break;
            }
        }
        // Created even when all mail is read, so playerMailActionResponse can show it later.
        mailGlow = new Image(Assets.getTexture("HUDInfoGroup/MenuButtonGlow.png"));
        mailGlow.setPosition(mailIcon.getX(Align.right) - 3, mailIcon.getY(Align.top) - 4, Align.topRight);
        mailGlow.setTouchable(Touchable.disabled);
        animateButtonGlow(hasUnreadMail, mailGlow);
        mailIconGroup.addActor(mailGlow);

        menuBarIconGroup.addActor(mailIconGroup);

        // Setting button
        Button settingIcon = new Button(Assets.getDrawable("HUDInfoGroup/SettingButtonUp.png"),
                Assets.getDrawable("HUDInfoGroup/SettingButtonDown.png"));
        settingIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Screen screen = KLPoker.getInstance()
                        .getScreen();
                if (screen instanceof MainMenuScreen) {
                    ((MainMenuScreen) screen).displaySettingGroup();
                }
            }
        });
        menuBarIconGroup.addActor(settingIcon);
    }

    /**
     * Showing only sets visibility; hiding also clears any actions on the image.
     */
    public void animateButtonGlow(boolean isGlow, Image glowImage) {
        if (isGlow) {
            glowImage.setVisible(true);
        } else {
            glowImage.setVisible(false);
            glowImage.clearActions();
        }
    }

    public void playerMailActionResponse() {
        List<Mail> playerMail = KLPoker.getInstance()
                .getPlayer()
                .getPlayerMail();

        // Hiding first means a mailbox with no unread mail ends hidden; the loop shows the glow
        // again at the first unread mail.
        animateButtonGlow(false, mailGlow);
        for (Mail mail : playerMail) {
            if (!mail.isMailHasBeenRead()) {
                animateButtonGlow(true, mailGlow);
                break;
            }
        }
        // The inventory glow is only switched on here; it is switched off only by the inventory
        // button's click handler.
        if (KLPoker.getInstance()
                .isInventoryHasNewItems()) {
            animateButtonGlow(true, inventoryGlow);
        }
    }

}
