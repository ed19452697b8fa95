package com.valsanex.klpoker.groups;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.asset.Assets;
import com.valsanex.klpoker.screens.MainMenuScreen;
import com.beltania.game.common.model.AbstractMail.Type;
import com.beltania.game.common.model.request.AbstractRequestPlayerMailAction;
import com.beltania.game.poker.model.Mail;
import com.beltania.game.poker.model.request.RequestPlayerMailAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MailBoxGroup extends Group {

    private List<Mail> playerMail = new ArrayList<>();
    private Type mailCategory = Type.REWARD;

    private Map<Type, Image> tabNotifications = new HashMap<>();

    private Button rewardsTabButton;
    private Image unclaimedRewardsNotificationImage;
    private Button eventsTabButton;
    private Image newEventNotificationImage;
    private Button noticeTabButton;
    private Image newNoticeNotificationImage;
    private Button messagesTabButton;
    private Image unreadMessagesNotificationImage;

    private Button claimedRewardsButton;
    private Image claimedRewardsLabel;
    private Button claimAllRewardsButton;
    private Image claimAllRewardsLabel;

    private Table mailBoxTable;
    private float scrollPaneMaxHeight;
    private ScrollPane scrollPane;
    private float scrollPaneYAxisAlignTop;
    private float scrollPaneXAxisAlignLeft;

    public MailBoxGroup() {
        Assets.loadTextures("Common/BlueBackground.jpg", "Common/TabUp.png", "Common/TabDown.png", "MailBoxGroup/TabBase.png", "MailBoxGroup/ContentBorder.png", "MailBoxGroup/MailBoxTitle.png",
                "MailBoxGroup/ClaimAllButtonUp.png", "MailBoxGroup/ClaimAllButtonDown.png", "MailBoxGroup/ClaimedButtonUp.png", "MailBoxGroup/ClaimedButtonDown.png",
                "MailBoxGroup/UnreadMessageIndicator.png", "Common/ScrollBar.jpg", "Common/ScrollKnob.jpg", "MailBoxGroup/ClaimButtonDisabled.png", "MailBoxGroup/RefreshMailboxUp.png",
                "MailBoxGroup/RefreshMailboxDown.png", "BuyInDetailGroup/WhiteCloseButtonUp.png", "BuyInDetailGroup/WhiteCloseButtonDown.png");

        // This blocks until the queued textures are loaded, because the actors below fetch them
        // right away.
        Assets.getManager().finishLoading();

        // The group starts from the player's cached mail. Server replies arrive later through
        // playerMailActionResponse.
        this.playerMail = KLPoker.getInstance().getPlayer().getPlayerMail();

        Image backgroundImage = new Image(Assets.getTexture("Common/BlueBackground.jpg"));
        backgroundImage.setPosition(0f, 0f);
        addActor(backgroundImage);

        // Mail Box Title
        Image mailTitleImage = new Image(Assets.getTexture("MailBoxGroup/MailBoxTitle.png"));
        mailTitleImage.setPosition(backgroundImage.getX(Align.center), backgroundImage.getY(Align.top) - 10f, Align.top);
        addActor(mailTitleImage);

        // Tabs
        rewardsTabButton = new Button(Assets.getDrawable("Common/TabUp.png"), Assets.getDrawable("Common/TabDown.png"));
        rewardsTabButton.setSize(256f, 76f);
        rewardsTabButton.setPosition(95f, 985f, Align.topLeft);
        // The checked style uses the down texture so the selected tab keeps looking pressed after
        // release.
        rewardsTabButton.getStyle().checked = Assets.getDrawable("Common/TabDown.png");
        rewardsTabButton.setChecked(true);
        rewardsTabButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Switching back to the rewards tab resets the toggle label to "Claimed Rewards",
                // because the user may have left while viewing claimed rewards. The check skips a
                // reload when the category is already REWARD.
                if (!mailCategory.equals(Type.REWARD)) {
                    claimedRewardsLabel.setDrawable(Assets.getTextDrawable("Claimed Rewards", 30, -1, false));
                    claimedRewardsLabel.setSize(claimedRewardsLabel.getPrefWidth(), claimedRewardsLabel.getPrefHeight());
                    claimedRewardsLabel.setPosition(claimedRewardsButton.getX(Align.center), claimedRewardsButton.getY(Align.center), Align.center);

                    mailCategory = Type.REWARD;
                    filterMail(mailCategory);
                }
            }
        });

        addActor(rewardsTabButton);

        // Notification for Unreceived Rewards
        unclaimedRewardsNotificationImage = new Image(Assets.getTexture("MailBoxGroup/UnreadMessageIndicator.png"));
        unclaimedRewardsNotificationImage.setPosition((rewardsTabButton.getX(Align.right) - 18f), (rewardsTabButton.getY(Align.top)) - 7f, Align.topRight);
        unclaimedRewardsNotificationImage.setTouchable(Touchable.disabled);
        unclaimedRewardsNotificationImage.setVisible(false);

        addActor(unclaimedRewardsNotificationImage);

        tabNotifications.put(Type.REWARD, unclaimedRewardsNotificationImage);

        Image rewardsLabel = new Image(Assets.getTextDrawable("REWARDS", 30, -1, false));
        rewardsLabel.setPosition(rewardsTabButton.getX(Align.center), rewardsTabButton.getY(Align.center), Align.center);
        rewardsLabel.setTouchable(Touchable.disabled);
        addActor(rewardsLabel);

        eventsTabButton = new Button(Assets.getDrawable("Common/TabUp.png"), Assets.getDrawable("Common/TabDown.png"));
        eventsTabButton.setSize(256f, 76f);
        eventsTabButton.setPosition(rewardsTabButton.getX(Align.right) + 20f, rewardsTabButton.getY(), Align.bottomLeft);
        eventsTabButton.getStyle().checked = Assets.getDrawable("Common/TabDown.png");
        eventsTabButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Screen screen = KLPoker.getInstance().getScreen();

                // The tap sound plays only when the mailbox sits on the main menu screen; on any
                // other screen the click is silent but still handled.
                if (screen instanceof MainMenuScreen) {
                    ((MainMenuScreen) screen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                }

                if (!mailCategory.equals(Type.EVENT)) {
                    mailCategory = Type.EVENT;

                    filterMail(mailCategory);
                }
            }
        });

        addActor(eventsTabButton);

        // Notification for New Events
        newEventNotificationImage = new Image(Assets.getTexture("MailBoxGroup/UnreadMessageIndicator.png"));
        newEventNotificationImage.setPosition((eventsTabButton.getX(Align.right) - 18f), (eventsTabButton.getY(Align.top)) - 7f, Align.topRight);
        newEventNotificationImage.setTouchable(Touchable.disabled);
        newEventNotificationImage.setVisible(false);

        addActor(newEventNotificationImage);

        tabNotifications.put(Type.EVENT, newEventNotificationImage);

        Image eventsLabel = new Image(Assets.getTextDrawable("EVENTS", 30, -1, false));
        eventsLabel.setPosition(eventsTabButton.getX(Align.center), eventsTabButton.getY(Align.center), Align.center);
        eventsLabel.setTouchable(Touchable.disabled);
        addActor(eventsLabel);

        noticeTabButton = new Button(Assets.getDrawable("Common/TabUp.png"), Assets.getDrawable("Common/TabDown.png"));
        noticeTabButton.setSize(256f, 76f);
        noticeTabButton.setPosition(eventsTabButton.getX(Align.right) + 20f, eventsTabButton.getY(), Align.bottomLeft);
        noticeTabButton.getStyle().checked = Assets.getDrawable("Common/TabDown.png");
        noticeTabButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Screen screen = KLPoker.getInstance().getScreen();

                if (screen instanceof MainMenuScreen) {
                    ((MainMenuScreen) screen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                }

                if (!mailCategory.equals(Type.NOTICE)) {
                    mailCategory = Type.NOTICE;

                    filterMail(mailCategory);
                }
            }
        });

        addActor(noticeTabButton);

        // Notification for New Notices
        newNoticeNotificationImage = new Image(Assets.getTexture("MailBoxGroup/UnreadMessageIndicator.png"));
        newNoticeNotificationImage.setPosition((noticeTabButton.getX(Align.right) - 18f), (noticeTabButton.getY(Align.top)) - 7f, Align.topRight);
        newNoticeNotificationImage.setTouchable(Touchable.disabled);
        newNoticeNotificationImage.setVisible(false);

        addActor(newNoticeNotificationImage);

        tabNotifications.put(Type.NOTICE, newNoticeNotificationImage);

        Image noticeLabel = new Image(Assets.getTextDrawable("NOTICE", 30, -1, false));
        noticeLabel.setPosition(noticeTabButton.getX(Align.center), noticeTabButton.getY(Align.center), Align.center);
        noticeLabel.setTouchable(Touchable.disabled);
        addActor(noticeLabel);

        messagesTabButton = new Button(Assets.getDrawable("Common/TabUp.png"), Assets.getDrawable("Common/TabDown.png"));
        messagesTabButton.setSize(256f, 76f);
        messagesTabButton.setPosition(noticeTabButton.getX(Align.right) + 20f, noticeTabButton.getY(), Align.bottomLeft);
        messagesTabButton.getStyle().checked = Assets.getDrawable("Common/TabDown.png");
        messagesTabButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Screen screen = KLPoker.getInstance().getScreen();

                if (screen instanceof MainMenuScreen) {
                    ((MainMenuScreen) screen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                }

                if (!mailCategory.equals(Type.MESSAGE)) {
                    mailCategory = Type.MESSAGE;

                    filterMail(mailCategory);
                }
            }
        });

        addActor(messagesTabButton);

        // Notification for Unread Messages
        unreadMessagesNotificationImage = new Image(Assets.getTexture("MailBoxGroup/UnreadMessageIndicator.png"));
        unreadMessagesNotificationImage.setPosition((messagesTabButton.getX(Align.right) - 18f), (messagesTabButton.getY(Align.top)) - 7f, Align.topRight);
        unreadMessagesNotificationImage.setTouchable(Touchable.disabled);
        unreadMessagesNotificationImage.setVisible(false);

        addActor(unreadMessagesNotificationImage);

        tabNotifications.put(Type.MESSAGE, unreadMessagesNotificationImage);

        Image messagesLabel = new Image(Assets.getTextDrawable("MESSAGES", 30, -1, false));
        messagesLabel.setPosition(messagesTabButton.getX(Align.center), messagesTabButton.getY(Align.center), Align.center);
        messagesLabel.setTouchable(Touchable.disabled);
        addActor(messagesLabel);

        // The group makes the four tabs act as radio buttons: exactly one is checked at a time,
        // and checking a new one unchecks the previous.
        ButtonGroup mailTabsGroup = new ButtonGroup(rewardsTabButton, eventsTabButton, noticeTabButton, messagesTabButton);
        mailTabsGroup.setMinCheckCount(1);
        mailTabsGroup.setUncheckLast(true);
        mailTabsGroup.setMaxCheckCount(1);

        // Tab Base
        Image tabsBaseImage = new Image(Assets.getTexture("MailBoxGroup/TabBase.png"));
        tabsBaseImage.setPosition(rewardsTabButton.getX(), rewardsTabButton.getY(Align.bottom) + 20f, Align.topLeft);
        // The base is drawn behind the tabs, so the tabs overlap its top edge.
        addActorBefore(rewardsTabButton, tabsBaseImage);

        // Content Window Border
        Image contentBorder = new Image(Assets.getTexture("MailBoxGroup/ContentBorder.png"));
        contentBorder.setPosition(rewardsTabButton.getX(), rewardsTabButton.getY(Align.bottom) - 10f, Align.topLeft);
        addActor(contentBorder);

        Button refreshMailButton = new Button(Assets.getDrawable("MailBoxGroup/RefreshMailboxUp.png"), Assets.getDrawable("MailBoxGroup/RefreshMailboxDown.png"));
        // The refresh, claimed and Claim All buttons stack upward in that order along the right
        // side of the content border, each placed from the one below it.
        refreshMailButton.setPosition(contentBorder.getX(Align.right) + 10f, contentBorder.getY());
        refreshMailButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Screen screen = KLPoker.getInstance().getScreen();

                if (screen instanceof MainMenuScreen) {
                    ((MainMenuScreen) screen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                    ((MainMenuScreen) screen).showLoading(true, null);
                    ((MainMenuScreen) screen).getGemsLabel().setText(KLPoker.getInstance().formatNumber(KLPoker.getInstance().getPlayer().getPlayerGems()));
                }

                // Asks the server for the current mail; the list is redrawn when the reply is
                // delivered to playerMailActionResponse.
                RequestPlayerMailAction requestPlayerMail = new RequestPlayerMailAction(KLPoker.getInstance().getPlayer().get_id(), AbstractRequestPlayerMailAction.MailAction.GET_MAIL);
                KLPoker.getInstance().getMessagingChannel().submit(requestPlayerMail);
            }
        });
        addActor(refreshMailButton);

        claimedRewardsButton = new Button(Assets.getDrawable("MailBoxGroup/ClaimedButtonUp.png"), Assets.getDrawable("MailBoxGroup/ClaimedButtonDown.png"));
        claimedRewardsButton.setPosition(contentBorder.getX(Align.right) + 10f, refreshMailButton.getY(Align.top) + 20f);
        claimedRewardsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Screen screen = KLPoker.getInstance().getScreen();

                if (screen instanceof MainMenuScreen) {
                    ((MainMenuScreen) screen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                }

                // This button toggles between REWARD and CLAIMED_REWARDS. The label names the view
                // the next click leads to, so it reads "Unclaimed Rewards" while claimed mail is
                // shown.
                if (!mailCategory.equals(Type.CLAIMED_REWARDS)) {
                    claimedRewardsLabel.setDrawable(Assets.getTextDrawable("Unclaimed Rewards", 30, -1, false));
                    claimedRewardsLabel.setSize(claimedRewardsLabel.getPrefWidth(), claimedRewardsLabel.getPrefHeight());
                    claimedRewardsLabel.setPosition(claimedRewardsButton.getX(Align.center), claimedRewardsButton.getY(Align.center), Align.center);

                    mailCategory = Type.CLAIMED_REWARDS;
                }
                else {
                    claimedRewardsLabel.setDrawable(Assets.getTextDrawable("Claimed Rewards", 30, -1, false));
                    claimedRewardsLabel.setSize(claimedRewardsLabel.getPrefWidth(), claimedRewardsLabel.getPrefHeight());
                    claimedRewardsLabel.setPosition(claimedRewardsButton.getX(Align.center), claimedRewardsButton.getY(Align.center), Align.center);

                    mailCategory = Type.REWARD;
                }

                filterMail(mailCategory);
            }
        });

        addActor(claimedRewardsButton);

        // The label is built after its button, but the listener above only reads it when clicked,
        // so it is already set by then.
        claimedRewardsLabel = new Image(Assets.getTextDrawable("Claimed Rewards", 30, -1, false));
        claimedRewardsLabel.setPosition(claimedRewardsButton.getX(Align.center), claimedRewardsButton.getY(Align.center), Align.center);
        claimedRewardsLabel.setTouchable(Touchable.disabled);

        addActor(claimedRewardsLabel);

        claimAllRewardsButton = new Button(Assets.getDrawable("MailBoxGroup/ClaimAllButtonUp.png"), Assets.getDrawable("MailBoxGroup/ClaimAllButtonDown.png"));
        claimAllRewardsButton.getStyle().disabled = Assets.getDrawable("MailBoxGroup/ClaimButtonDisabled.png");
        claimAllRewardsButton.setPosition(claimedRewardsButton.getX(), claimedRewardsButton.getY(Align.top) + 20f);
        claimAllRewardsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Screen screen = KLPoker.getInstance().getScreen();

                if (screen instanceof MainMenuScreen) {
                    ((MainMenuScreen) screen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                    ((MainMenuScreen) screen).showLoading(true, null);
                }

                Gdx.app.debug("com.valsanex.klpoker.KLPoker", "claimAllRewards");

                // Requests claiming all rewards at once; the view updates only when the server
                // reply comes back.
                RequestPlayerMailAction requestClaimReward = new RequestPlayerMailAction(KLPoker.getInstance().getPlayer().get_id(), AbstractRequestPlayerMailAction.MailAction.CLAIM_ALL);
                KLPoker.getInstance().getMessagingChannel().submit(requestClaimReward);
            }
        });

        addActor(claimAllRewardsButton);

        claimAllRewardsLabel = new Image(Assets.getTextDrawable("Claim All", 30, -1, false));
        claimAllRewardsLabel.setPosition(claimAllRewardsButton.getX(Align.center), claimAllRewardsButton.getY(Align.center), Align.center);
        claimAllRewardsLabel.setTouchable(Touchable.disabled);
        addActor(claimAllRewardsLabel);

        mailBoxTable = new Table();
        // 50 units of the border height are kept free, so the list never reaches its edges.
        scrollPaneMaxHeight = contentBorder.getHeight() - 50f;

        ScrollPane.ScrollPaneStyle paneStyle = new ScrollPane.ScrollPaneStyle();
        paneStyle.vScroll = Assets.getDrawable("Common/ScrollBar.jpg");
        paneStyle.vScrollKnob = Assets.getDrawable("Common/ScrollKnob.jpg");

        scrollPane = new ScrollPane(mailBoxTable, paneStyle);
        scrollPane.setScrollBarPositions(true, false);
        scrollPane.setSize(contentBorder.getWidth() - 20f, scrollPaneMaxHeight);
        // This first placement is centered vertically in the border; the top it gives is then used
        // as the fixed anchor.
        scrollPane.setPosition(contentBorder.getX(Align.left) + 15f, contentBorder.getY(Align.center), Align.left);
        addActor(scrollPane);

        Button closeButton = new Button(Assets.getDrawable("BuyInDetailGroup/WhiteCloseButtonUp.png"), Assets.getDrawable("BuyInDetailGroup/WhiteCloseButtonDown.png"));
        closeButton.setPosition(backgroundImage.getX(Align.right), backgroundImage.getY(Align.top), Align.topRight);
        closeButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                Screen screen = KLPoker.getInstance().getScreen();

                if (screen instanceof MainMenuScreen) {
                    ((MainMenuScreen) screen).removeMailGroup();
                }
            }
        });
        addActor(closeButton);

        // The top-left corner is recorded once, after the initial centered placement, so that
        // every later resize in filterMail keeps that top edge fixed.
        scrollPaneYAxisAlignTop = scrollPane.getY(Align.top);
        scrollPaneXAxisAlignLeft = scrollPane.getX();

        // The first filter runs after the pane anchor is recorded, because filterMail repositions
        // the pane using it.
        filterMail(mailCategory);

        // The analytics screen event is sent only for new users, and only when logging is allowed
        // at info level or above.
        if (KLPoker.getInstance().isThisPlayerIsNewUser() && KLPoker.getInstance().getGameConfig().isConfigAllowLogs() && KLPoker.getInstance().getGameConfig().getConfigLogLevel() >= Application.LOG_INFO) {
            String screenName = "MailBoxGroup(OnboardExperience)";
            KLPoker.getInstance().getDelegate().googleAnalyticSendCurrentScreenShow(screenName);
        }
    }

    /**
     * Rebuilds the scroll list for one category, updates the tab unread dots, resizes the pane to
     * fit, and shows or hides the reward buttons to match the category.
     */
    public void filterMail(Type category) {
        if (mailBoxTable.hasChildren()) {
            mailBoxTable.clearChildren();
        }

        int noOfMails = 0;

        for (Mail mail : playerMail) {
            if (mail.getMailCategory().equals(category)) {
                MailGroup mailGroup = new MailGroup(mail);
                mailGroup.setSize(scrollPane.getWidth(), 216f);

                mailBoxTable.add(mailGroup).pad(10f, 0f, 10f, 0f);
                mailBoxTable.row();

                noOfMails++;
            }

            // Unread dots are only turned on here, never off, and this runs for every mail, not
            // just the shown category, so a tab shows its dot whenever any of its mail is unread.
            // Categories without a tab entry, such as CLAIMED_REWARDS, are skipped.
            if (!mail.isMailHasBeenRead() && tabNotifications.containsKey(mail.getMailCategory())) {
                if (!tabNotifications.get(mail.getMailCategory()).isVisible()) {
                    tabNotifications.get(mail.getMailCategory()).setVisible(true);
                }
            }
        }

        // Each row is 216 tall plus 10 padding above and below, so 236 per mail. For example, 3
        // mails give 708, and the pane shrinks to that unless it exceeds scrollPaneMaxHeight. With
        // no mails in the category the height becomes 0.
        float scrollPaneNewHeight = (noOfMails * 236);

        if (scrollPaneNewHeight <= scrollPaneMaxHeight) {
            scrollPane.setHeight(scrollPaneNewHeight);
        }
        else {
            scrollPane.setHeight(scrollPaneMaxHeight);
        }
        // The pane is re-anchored at its top-left each time because its height changes; re-placing
        // by the top edge keeps the list pinned under the tabs while the bottom moves.
        scrollPane.setPosition(scrollPaneXAxisAlignLeft, scrollPaneYAxisAlignTop, Align.topLeft);

        // The claimed-rewards toggle appears for both reward views so the user can switch back,
        // but Claim All is only offered on the unclaimed REWARD view.
        if (category.equals(Type.REWARD) || category.equals(Type.CLAIMED_REWARDS)) {
            claimedRewardsButton.setVisible(true);
            claimedRewardsLabel.setVisible(true);

            if (category.equals(Type.REWARD)) {
                claimAllRewardsButton.setVisible(true);
                claimAllRewardsLabel.setVisible(true);

                // Claim All is disabled and untouchable when the REWARD tab has no mail, so an
                // empty claim request cannot be sent.
                if (noOfMails <= 0) {
                    claimAllRewardsButton.setDisabled(true);
                    claimAllRewardsButton.setTouchable(Touchable.disabled);
                } else {
                    // Re-enabling only when currently disabled avoids touching the button state on
                    // every refresh while it is already active.
                    if (claimAllRewardsButton.isDisabled()) {
                        claimAllRewardsButton.setDisabled(false);
                        claimAllRewardsButton.setTouchable(Touchable.enabled);
                    }
                }
            }
            else {
                claimAllRewardsButton.setVisible(false);
                claimAllRewardsLabel.setVisible(false);
            }
        }
        else {
            claimedRewardsButton.setVisible(false);
            claimedRewardsLabel.setVisible(false);
            claimAllRewardsButton.setVisible(false);
            claimAllRewardsLabel.setVisible(false);
        }
    }

    /**
     * Replaces the mail list with the server's answer and redraws the current category. The field
     * now holds the given list, so later filtering reads from it, not from the player object.
     */
    public void playerMailActionResponse(List<Mail> playerMail) {
        this.playerMail = playerMail;

        // Every dot is cleared before the new list is filtered, because filterMail can only set
        // dots visible; without this a dot would stay lit after its mail had been read.
        for (Image notificationImage: tabNotifications.values()) {
            if (notificationImage.isVisible()) {
                notificationImage.setVisible(false);
            }
        }

        filterMail(this.mailCategory);
    }
}
