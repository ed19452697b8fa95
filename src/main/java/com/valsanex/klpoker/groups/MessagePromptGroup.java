/*
 * Modal prompt: a full overlay, a message box with an icon, a text line and one OK button. It
 * starts hidden and fully transparent. setMessage fades it in, brings it to the front, draws the
 * text and picks an icon by PromptType. For CONGRATULATORY, MERGE_TOKEN and TOP_UP, setMessage
 * also attaches one extra listener to the button, held in promptTypeListener and swapped on every
 * call. The constructor's close listener fires on every click: it plays the close sound, leaves a
 * game screen that has no table for a new main menu, and hides the group.
 */
package com.valsanex.klpoker.groups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.asset.Assets;
import com.valsanex.klpoker.screens.GameScreen;
import com.valsanex.klpoker.screens.MainMenuScreen;
import com.beltania.game.poker.model.request.RequestLeaveTable;

public class MessagePromptGroup extends Group {
	private Image messageBoxImage, symbolImage, promptMessageLabel;
	private Button closeErrorPromptButton;
	// The extra listener of the prompt type shown last, replaced by the next prompt.
	private ClickListener promptTypeListener = new ClickListener();

	/**
	 * Each constant picks an icon in setMessage, and several constants share an icon.
	 */
	public enum PromptType {
		WARNING, DISCONNECTED, CONGRATULATORY, KICKED_FROM_TABLE, MAINTENANCE, EVENT_ENDS, MERGE_TOKEN, TOP_UP, DAILY_TOP_UP,
	}

	public MessagePromptGroup() {
		Assets.loadTextures("Common/Overlay.png", "Common/MessageBox.png", "Common/TabUp.png", "Common/TabDown.png", "Common/WarningIcon.png", "Common/CongratulatoryIcon.png", "Common/DisconnectedIcon.png",
			"Common/KickedFromGameIcon.png", "Common/MergeTokenIcon.png", "Common/TopUpIcon.png");
		Assets.getManager().finishLoading();

		// The overlay is added first, so it is drawn beneath everything, and all positions below
		// come from its centre.
		Image backgroundImage = new Image(Assets.getTexture("Common/Overlay.png"));
		addActor(backgroundImage);

		messageBoxImage = new Image(Assets.getTexture("Common/MessageBox.png"));
		messageBoxImage.setPosition(backgroundImage.getX(Align.center), backgroundImage.getY(Align.center), Align.center);
		addActor(messageBoxImage);

		symbolImage = new Image(Assets.getDrawable("Common/WarningIcon.png"));
		// The icon's top edge sits 100 below the top of the message box.
		symbolImage.setPosition(messageBoxImage.getX(Align.center), messageBoxImage.getY(Align.top) - 100, Align.top);
		addActor(symbolImage);

		promptMessageLabel = new Image(Assets.getMultiTextDrawable("An error occurred.", 30, -1, true, 0f, 1000f, false, "Center"));
		// This width holds only until the first setMessage, which resizes the label to its
		// preferred size.
		promptMessageLabel.setWidth(messageBoxImage.getWidth() * 0.8f);
		promptMessageLabel.setPosition(messageBoxImage.getX(Align.center), messageBoxImage.getY() + 280, Align.center);
		addActor(promptMessageLabel);

		closeErrorPromptButton = new Button(Assets.getDrawable("Common/TabUp.png"), Assets.getDrawable("Common/TabDown.png"));
		// With Align.bottom, the button's bottom-centre sits 85 above the bottom of the box.
		closeErrorPromptButton.setPosition(messageBoxImage.getX(Align.center), messageBoxImage.getY() + 85, Align.bottom);
		addActor(closeErrorPromptButton);
		closeErrorPromptButton.addListener(new ClickListener() {

			// This listener was added first, so it runs before any prompt-type listener. The sound
			// plays before a possible screen switch.
			public void clicked(InputEvent event, float x, float y) {
				Screen screen = KLPoker.getInstance().getScreen();
				if (screen instanceof MainMenuScreen) {
					((MainMenuScreen) screen).getTapCloseSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
				} else if (screen instanceof GameScreen) {
					((GameScreen) screen).getTapCloseSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
					// No table means the player is not seated; go back to the main menu
					if (KLPoker.getInstance().getTable() == null) {
						KLPoker.getInstance().setScreen(new MainMenuScreen());
					}
				}
				// Hiding leaves alpha at its faded-in value; the next setMessage resets alpha to 0
				// before fading again.
				setVisible(false);
			};
		});

		// The OK text covers the button's centre and ignores touches, so clicks on it reach the
		// button.
		Image confirmButton = new Image(Assets.getMultiTextDrawable("OK", 40, -1, true, 0f, 1000f, false, "Center"));
		confirmButton.setPosition(closeErrorPromptButton.getX(Align.center), closeErrorPromptButton.getY(Align.center), Align.center);
		confirmButton.setTouchable(Touchable.disabled);
		addActor(confirmButton);

		setVisible(false);
		// Starting at alpha 0 makes the first fadeIn start from transparent.
		getColor().a = 0;
	}

	public void setMessage(String message, PromptType promptType) {
		// Alpha is reset and any running fade is cleared, so each message fades in from
		// transparent, even while an earlier prompt is still fading.
		getColor().a = 0;
		if (getActions().size > 0) {
			clearActions();
		}
		addAction(Actions.fadeIn(.4f));

		// toFront draws the prompt above siblings added after it.
		toFront();
		if (!this.isVisible()) {
			this.setVisible(true);
		}
		promptMessageLabel.setDrawable(Assets.getMultiTextDrawable(message, 30, -1, true, 0, 1000, false, "Center"));
		// New text can change the label's size, so it is resized first and then re-centred on the
		// same point as in the constructor.
		promptMessageLabel.setSize(promptMessageLabel.getPrefWidth(), promptMessageLabel.getPrefHeight());
		promptMessageLabel.setPosition(messageBoxImage.getX(Align.center), messageBoxImage.getY() + 280, Align.center);

		// Besides setting the icon, some types add another click listener. That listener fires
		// together with the constructor's close listener, until the next prompt replaces it.
		closeErrorPromptButton.removeListener(promptTypeListener);
		// All nine constants have a case. Types without their own listener leave only the close
		// listener on the button, because the old one was removed just above.
		switch (promptType) {
		case WARNING:
			symbolImage.setDrawable(Assets.getDrawable("Common/WarningIcon.png"));
			break;
		case CONGRATULATORY:
			symbolImage.setDrawable(Assets.getDrawable("Common/CongratulatoryIcon.png"));
			// Runs after the close listener. On a game screen it sends a leave-table request with
			// the player and table ids and shows the processing indicator; the close listener has
			// already hidden the prompt.
			closeErrorPromptButton.addListener(promptTypeListener = new ClickListener() {

				public void clicked(InputEvent event, float x, float y) {
					Gdx.app.debug("GameScene", "closeAndLeaveTableButton");
					Screen screen = KLPoker.getInstance().getScreen();
					if (screen instanceof GameScreen) {
						RequestLeaveTable requestLeaveTable = new RequestLeaveTable(KLPoker.getInstance().getPlayer().get_id(), KLPoker.getInstance().getTable().get_id(), false);
						KLPoker.getInstance().getMessagingChannel().submit(requestLeaveTable);
						((GameScreen) screen).showServerProcessing(true);
					}
				};
			});
			break;
		case DISCONNECTED:
			symbolImage.setDrawable(Assets.getDrawable("Common/DisconnectedIcon.png"));
			break;
		case KICKED_FROM_TABLE:
			symbolImage.setDrawable(Assets.getDrawable("Common/KickedFromGameIcon.png"));
			break;
		// MAINTENANCE and EVENT_ENDS reuse the kicked-from-table icon.
		case MAINTENANCE:
			symbolImage.setDrawable(Assets.getDrawable("Common/KickedFromGameIcon.png"));
			break;
		case EVENT_ENDS:
			symbolImage.setDrawable(Assets.getDrawable("Common/KickedFromGameIcon.png"));
			break;
		case MERGE_TOKEN:
			symbolImage.setDrawable(Assets.getDrawable("Common/MergeTokenIcon.png"));
			// On the main menu it opens the inventory. The close listener hides the prompt in any
			// case.
			closeErrorPromptButton.addListener(promptTypeListener = new ClickListener() {

				public void clicked(InputEvent event, float x, float y) {
					Screen screen = KLPoker.getInstance().getScreen();
					if (screen instanceof MainMenuScreen) {
						((MainMenuScreen) screen).displayInventoryGroup();
					}
					setVisible(false);
				};
			});
			break;
		case TOP_UP:
			symbolImage.setDrawable(Assets.getDrawable("Common/TopUpIcon.png"));
			// On the main menu it opens the top-up page with "Gems"; on other screens the click
			// only closes the prompt.
			closeErrorPromptButton.addListener(promptTypeListener = new ClickListener() {

				public void clicked(InputEvent event, float x, float y) {
					Screen screen = KLPoker.getInstance().getScreen();
					if (screen instanceof MainMenuScreen) {
						((MainMenuScreen) screen).getTapCloseSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
						((MainMenuScreen) screen).showTopUpPage("Gems");
					}
					setVisible(false);
				};
			});
			break;
		// Shares the top-up icon but adds no listener, so the button only closes the prompt.
		case DAILY_TOP_UP:
			symbolImage.setDrawable(Assets.getDrawable("Common/TopUpIcon.png"));
			break;
		// Reached only by constants added to PromptType later, which would get the warning icon.
		default:
			symbolImage.setDrawable(Assets.getDrawable("Common/WarningIcon.png"));
			break;
		}
	}
}
