/*
 * Builds one row of the mailbox list for a single mail. The row shows a background, the mail's
 * title and description, its sent and expiry dates, and action buttons chosen by the mail's
 * category. Reward mails get a claim button. Message mails get read and delete buttons. Any
 * category other than reward, message and claimed rewards gets a read button only. Reward and
 * claimed-reward mails also show a reward icon and amount. Each button submits a
 * RequestPlayerMailAction carrying the player's id, the mail's id and an action over the game's
 * messaging channel. When the main menu screen is current, the button also plays the tap sound and
 * shows that screen's loading indicator.
 */
package com.valsanex.klpoker.groups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.asset.Assets;
import com.valsanex.klpoker.screens.MainMenuScreen;
import com.beltania.game.common.model.AbstractMail;
import com.beltania.game.common.model.request.AbstractRequestPlayerMailAction;
import com.beltania.game.poker.model.Mail;
import com.beltania.game.poker.model.request.RequestPlayerMailAction;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class MailGroup extends Group {

    public MailGroup(final Mail dMail) {

        // The item icons are queued along with the row textures because the reward image below
        // builds its path from the reward type, and getTexture looks up an already loaded texture.
        Assets.loadTextures("MailBoxGroup/RewardMailBG.png",
                "MailBoxGroup/ClaimButtonUp.png",
                "MailBoxGroup/ClaimButtonDown.png",
                "MailBoxGroup/MailReadBG.png",
                "MailBoxGroup/MailUnreadBG.png",
                "MailBoxGroup/ReadButtonUp.png",
                "MailBoxGroup/ReadButtonDown.png",
                "MailBoxGroup/DeleteButtonUp.png",
                "MailBoxGroup/DeleteButtonDown.png",
                "Items/Item1001.png",
                "Items/Item2000.png",
                "Items/Item1002.png",
                "Items/Item3001.png",
                "Items/Item3002.png",
                "Items/Item3003.png",
                "Items/Item3004.png",
                "Items/Item3005.png",
                "Items/Item3006.png",
                "Items/Item3007.png",
                "Items/Item4001.png",
                "Items/Item4002.png");

        // Blocks until all queued textures are loaded, so every lookup below succeeds without
        // waiting on a later frame.
        Assets.getManager().finishLoading();


        // The row starts with the reward background. The message branch and the catch-all branch
        // swap in a read or unread variant, so reward and claimed-reward mails keep this one.
        Image yMailGroupBG = new Image(Assets.getDrawable("MailBoxGroup/RewardMailBG.png"));
        yMailGroupBG.setPosition(45, 0);
        addActor(yMailGroupBG);


        // Branch order matters: reward, then message, then every category except claimed rewards.
        // A claimed-rewards mail therefore matches no branch and gets no buttons at all.
        if (dMail.getMailCategory().equals(AbstractMail.Type.REWARD)) {
            Button yClaimRewardsButton = new Button(Assets.getDrawable("MailBoxGroup/ClaimButtonUp.png"),
                    Assets.getDrawable("MailBoxGroup/ClaimButtonDown.png"));
            // The claim button sits 15 pixels right of the background, with its left edge anchored
            // at the background's vertical centre.
            yClaimRewardsButton.setPosition(yMailGroupBG.getX(Align.right) + 15, yMailGroupBG.getY(Align.center), Align.left);
            yClaimRewardsButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {

                    com.badlogic.gdx.Screen yCurrentScreen = KLPoker.getInstance().getScreen();
                    // The sound and loading indicator need the main menu screen, but the CLAIM
                    // request below is submitted whatever screen is current.
                    if (yCurrentScreen instanceof MainMenuScreen) {
                        ((MainMenuScreen) yCurrentScreen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                        ((MainMenuScreen) yCurrentScreen).showLoading(true, null);
                    }

                    Gdx.app.debug("com.valsanex.klpoker.KLPoker", "ClaimRewardsButton");
                    // The request pairs the logged-in player's id with this mail's id, so the
                    // CLAIM applies to this row only.
                    RequestPlayerMailAction request = new RequestPlayerMailAction(KLPoker.getInstance().getPlayer().get_id(), dMail.get_id(), AbstractRequestPlayerMailAction.MailAction.CLAIM);
                    KLPoker.getInstance().getMessagingChannel().submit(request);
                }
            });
            addActor(yClaimRewardsButton);

            Image yClaimLabel = new Image(Assets.getTextDrawable("CLAIM", 30, -1, false));
            yClaimLabel.setPosition(yClaimRewardsButton.getX(Align.center), yClaimRewardsButton.getY(Align.center), Align.center);
            // Disabling touch on the label lets taps pass through to the button under it, so
            // tapping the word still triggers the claim.
            yClaimLabel.setTouchable(Touchable.disabled);
            addActor(yClaimLabel);


        } else if (dMail.getMailCategory().equals(AbstractMail.Type.MESSAGE)) {

            if (dMail.isMailHasBeenRead()) {
                yMailGroupBG.setDrawable(Assets.getDrawable("MailBoxGroup/MailReadBG.png"));
            } else {
                yMailGroupBG.setDrawable(Assets.getDrawable("MailBoxGroup/MailUnreadBG.png"));
            }

            Button yReadMailButton = new Button(Assets.getDrawable("MailBoxGroup/ReadButtonUp.png"),
                    Assets.getDrawable("MailBoxGroup/ReadButtonDown.png"));
            // Here the read button is anchored by its top to the background's top, leaving room
            // underneath for the delete button, which aligns with the background's bottom.
            yReadMailButton.setPosition(yMailGroupBG.getX(Align.right) + 15, yMailGroupBG.getY(Align.top), Align.topLeft);
            yReadMailButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {

                    Gdx.app.debug("com.valsanex.klpoker.KLPoker", "ReadMailButton");

                    com.badlogic.gdx.Screen yCurrentScreen = KLPoker.getInstance().getScreen();
                    if (yCurrentScreen instanceof MainMenuScreen) {
                        ((MainMenuScreen) yCurrentScreen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                        ((MainMenuScreen) yCurrentScreen).displayMailContent(dMail);
                    }

                    // The content popup opens on every click, but READ is sent only for a mail not
                    // yet marked read. Reopening a read mail sends no request and shows no loading
                    // indicator.
                    if (!dMail.isMailHasBeenRead()) {

                        if (yCurrentScreen instanceof MainMenuScreen) {
                            ((MainMenuScreen) yCurrentScreen).showLoading(true, null);
                        }

                        RequestPlayerMailAction request = new RequestPlayerMailAction(KLPoker.getInstance().getPlayer().get_id(), dMail.get_id(), AbstractRequestPlayerMailAction.MailAction.READ);
                        KLPoker.getInstance().getMessagingChannel().submit(request);
                    }

                }
            });
            addActor(yReadMailButton);

            Image yReadLabel = new Image(Assets.getTextDrawable("Read", 30, -1, false));
            yReadLabel.setPosition(yReadMailButton.getX(Align.center), yReadMailButton.getY(Align.center), Align.center);
            yReadLabel.setTouchable(Touchable.disabled);
            addActor(yReadLabel);

            Button yDeleteMailButton = new Button(Assets.getDrawable("MailBoxGroup/DeleteButtonUp.png"),
                    Assets.getDrawable("MailBoxGroup/DeleteButtonDown.png"));
            // With no alignment argument, setPosition places the bottom-left corner, so the delete
            // button sits 15 pixels right of the background and level with its bottom.
            yDeleteMailButton.setPosition(yMailGroupBG.getX(Align.bottomRight) + 15, yMailGroupBG.getY(Align.bottom));
            yDeleteMailButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {

                    com.badlogic.gdx.Screen yCurrentScreen = KLPoker.getInstance().getScreen();
                    if (yCurrentScreen instanceof MainMenuScreen) {
                        ((MainMenuScreen) yCurrentScreen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                        ((MainMenuScreen) yCurrentScreen).showLoading(true, null);
                    }

                    Gdx.app.debug("com.valsanex.klpoker.KLPoker", "deleteMailButton");
                    RequestPlayerMailAction request = new RequestPlayerMailAction(KLPoker.getInstance().getPlayer().get_id(), dMail.get_id(), AbstractRequestPlayerMailAction.MailAction.DELETE);
                    KLPoker.getInstance().getMessagingChannel().submit(request);
                }
            });
            addActor(yDeleteMailButton);

            // The delete label uses size 20 instead of 30.
            Image yDeleteLabel = new Image(Assets.getTextDrawable("Delete", 20, -1, false));
            yDeleteLabel.setPosition(yDeleteMailButton.getX(Align.center), yDeleteMailButton.getY(Align.center), Align.center);
            yDeleteLabel.setTouchable(Touchable.disabled);
            addActor(yDeleteLabel);


        } else if (!dMail.getMailCategory().equals(AbstractMail.Type.CLAIMED_REWARDS)) {

            // This branch covers every category except reward, message and claimed rewards. It
            // matches the message branch without a delete button, so its read button is centred
            // vertically on the background instead of top-aligned.
            if (dMail.isMailHasBeenRead()) {
                yMailGroupBG.setDrawable(Assets.getDrawable("MailBoxGroup/MailReadBG.png"));
            } else {
                yMailGroupBG.setDrawable(Assets.getDrawable("MailBoxGroup/MailUnreadBG.png"));
            }

            Button yReadMailButton = new Button(Assets.getDrawable("MailBoxGroup/ReadButtonUp.png"),
                    Assets.getDrawable("MailBoxGroup/ReadButtonDown.png"));
            yReadMailButton.setPosition(yMailGroupBG.getX(Align.right) + 15, yMailGroupBG.getY(Align.center), Align.left);
            yReadMailButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {

                    Gdx.app.debug("com.valsanex.klpoker.KLPoker", "ReadMailButton");

                    com.badlogic.gdx.Screen yCurrentScreen = KLPoker.getInstance().getScreen();
                    if (yCurrentScreen instanceof MainMenuScreen) {
                        ((MainMenuScreen) yCurrentScreen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                        ((MainMenuScreen) yCurrentScreen).displayMailContent(dMail);
                    }

                    // As in the message branch, READ is sent, and the loading indicator shown,
                    // only when the mail has not been read yet.
                    if (!dMail.isMailHasBeenRead()) {

                        if (yCurrentScreen instanceof MainMenuScreen) {
                            ((MainMenuScreen) yCurrentScreen).showLoading(true, null);
                        }

                        RequestPlayerMailAction request = new RequestPlayerMailAction(KLPoker.getInstance().getPlayer().get_id(), dMail.get_id(), AbstractRequestPlayerMailAction.MailAction.READ);
                        KLPoker.getInstance().getMessagingChannel().submit(request);
                    }

                }
            });
            addActor(yReadMailButton);

            Image yReadLabel = new Image(Assets.getTextDrawable("Read", 30, -1, false));
            yReadLabel.setPosition(yReadMailButton.getX(Align.center), yReadMailButton.getY(Align.center), Align.center);
            yReadLabel.setTouchable(Touchable.disabled);
            addActor(yReadLabel);


        }

        // Claimed-reward mails get no buttons but still show what was received.
        if (dMail.getMailCategory().equals(AbstractMail.Type.REWARD) ||
                dMail.getMailCategory().equals(AbstractMail.Type.CLAIMED_REWARDS)) {
            // The path is built from the reward type, so a reward type of 2000 loads
            // "Items/Item2000.png", one of the icons queued above.
            Image yRewardItemImage = new Image(Assets.getTexture("Items/Item" + dMail.getMailReward().getRewardType() + ".png"));
            yRewardItemImage.setSize(130, 130);
            // The size is set before positioning so that the right-centre anchor uses the 130 by
            // 130 size. The icon's right edge lands 270 pixels left of the background's right
            // edge.
            yRewardItemImage.setPosition(yMailGroupBG.getX(Align.right) - 270, yMailGroupBG.getY(Align.center), Align.right);
            addActor(yRewardItemImage);

            // "%,d" groups digits with the default locale's separator; in an English locale,
            // 1500000 becomes "1,500,000".
            Image yRewardItemText = new Image(Assets.getTextDrawable(String.format("%,d", dMail.getMailReward().getRewardValue()), 30, -1, false));
            yRewardItemText.setPosition(yMailGroupBG.getX(Align.right) - 80, yRewardItemImage.getY(Align.center), Align.right);
            addActor(yRewardItemText);
        }

        // The title is wrapped to 1080 pixels and hangs from 15 pixels below the background's top,
        // 40 pixels in from its left.
        Image yDescriptionTitle = new Image(Assets.getMultiTextDrawable(dMail.getMailTitle(), 30, -1, true, 45, 1080, true));
        yDescriptionTitle.setPosition(yMailGroupBG.getX() + 40, yMailGroupBG.getY(Align.topLeft) - 15, Align.topLeft);
        addActor(yDescriptionTitle);

        // Reward-type mails wrap the description to 740 pixels instead of 1080, which keeps the
        // text clear of the reward icon and amount on the right.
        Image yDescriptionText = new Image(Assets.getMultiTextDrawable(dMail.getMailDescription(), 30, -1, false, 110,
                (dMail.getMailCategory().equals(AbstractMail.Type.REWARD) || dMail.getMailCategory().equals(AbstractMail.Type.CLAIMED_REWARDS)) ?
                        740 : 1080, true));
        // The description shares the title's left edge, with its top 5 pixels below the title's
        // bottom, so a longer title pushes it down.
        yDescriptionText.setPosition(yDescriptionTitle.getX(), yDescriptionTitle.getY(Align.bottomLeft) - 5, Align.topLeft);
        addActor(yDescriptionText);

        // Two-digit day and month and a four-digit year, separated by hyphens. SimpleDateFormat
        // formats in the default time zone.
        DateFormat yDateFormat = new SimpleDateFormat("dd-MM-yyyy");

        Image ySendDate = new Image(Assets.getTextDrawable(yDateFormat.format(dMail.getMailDateSent()), 30, -1, false));
        // The sent date sits on the background's bottom edge, lifted 5 pixels and aligned with the
        // title's left.
        ySendDate.setPosition(yDescriptionTitle.getX(), yMailGroupBG.getY() + 5);
        addActor(ySendDate);

        Image yExpireDate = new Image(Assets.getTextDrawable("Expires on : " + yDateFormat.format(dMail.getMailExpiryDate()), 30, -1, false));
        // The expiry text's right edge is 720 pixels right of the title's left edge, and its top
        // lines up with the sent date's top.
        yExpireDate.setPosition(yDescriptionTitle.getX() + 720, ySendDate.getY(Align.topLeft), Align.topRight);
        addActor(yExpireDate);

    }

}
