/*
 * Builds a vertical raise panel for a poker table: a slider from playerMinRaise to playerMaxRaise
 * that steps by matchMinRaise, five value markers beside it, a value label, step buttons and a
 * confirm button. The slider's change listener copies the slider value into myPlayerRaiseAmount
 * and redraws the label and the moving marker, so marker clicks move the slider first and then
 * submit. Each submit builds a RequestDCRF when the match mode is 0, or a RequestDCRFMod
 * otherwise. It sends that request on the messaging channel, then has the GameScreen remove this
 * panel and show loading. Held step buttons repeat only through update(delta).
 */
package com.valsanex.klpoker.groups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.asset.Assets;
import com.valsanex.klpoker.screens.GameScreen;
import com.beltania.common.io.Encoder;
import com.beltania.game.poker.model.Action;
import com.beltania.game.poker.model.Card;
import com.beltania.game.poker.model.Prompt;
import com.beltania.game.poker.model.request.RequestDCRF;
import com.beltania.game.poker.model.request.RequestDCRFMod;
import com.beltania.game.poker.model.response.ResponseDCRFPrompt;

import java.util.Map;

public class RaiseBarGroup extends Group {

	/**
	 * Set by a press on the increment or decrement button and cleared on release; update checks
	 * isIncrement first, so if both are set, increment wins.
	 */
	private boolean isIncrement = false;
	private boolean isDecrement = false;
	/**
	 * Countdown before a held button starts repeating. Because it is a long, each update subtracts
	 * delta and truncates: from 20 with delta 0.016 the stored result is (long) 19.984 = 19. That
	 * is one unit per call for any delta between 0 and 1, so repeating starts after about 20
	 * frames. Release resets it to 20.
	 */
	private long touchDownTime = 20;
	private long playerMinRaise = 0;
	private long playerMaxRaise = 0;
	/**
	 * Step size of the slider and of each increment or decrement; also used to round the middle
	 * marker value.
	 */
	private long matchMinRaise = 0;

	/**
	 * The current {@link Prompt} to be prompted.
	 */
	private ResponseDCRFPrompt responseDCRFPrompt;
	/**
	 * Only the entry under the "" key is read, and only for an AFTER_DRAW prompt in match mode 0.
	 */
	private Map<String, Card> selectedCard;
	/**
	 * Amount sent by every submit except marker5's. It starts at playerMinRaise, which is also the
	 * slider's starting value, and is rewritten by the slider change listener and by marker3's
	 * click.
	 */
	private long myPlayerRaiseAmount;
	private Image raiseBarBGImage;
	private Button completeRaiseButton;
	private Slider raiseSlider;
	private Button marker1;
	private Button marker5;
	/**
	 * Amount shown by the middle marker (marker3), assigned once in the constructor. The change
	 * listener compares the slider value with it to decide whether marker2 (below it) or marker4
	 * (above it) shows the current amount.
	 */
	final long markLabel;
	private Button marker3;
	private Button marker2;
	/**
	 * marker2Label and marker4Label start empty and hidden; the change listener fills them with
	 * the current amount.
	 */
	private Image marker2Label;
	private Button marker4;
	private Image marker4Label;
	private Image raiseLabel;

	public RaiseBarGroup(final long playerMinRaise, final long playerMaxRaise,
			final long matchMinRaise,
			final ResponseDCRFPrompt responseDCRFPrompt,
			final Map<String, Card> selectedCard) {
		super();

		// Load textures for the group's {@link Actor} ...
		Assets.loadTextures("RaiseBarGroup/RaiseBarBG.png",
				"RaiseBarGroup/RaiseSliderKnob.png",
				"RaiseBarGroup/RaiseSliderPole.png",
				"RaiseBarGroup/ValueBarUp.png",
				"RaiseBarGroup/ValueBarDown.png",
				"RaiseBarGroup/IncrementRaiseValueUp.png",
				"RaiseBarGroup/IncrementRaiseValueDown.png",
				"RaiseBarGroup/DecrementRaiseValueUp.png",
				"RaiseBarGroup/DecrementRaiseValueDown.png",
				"RaiseBarGroup/ConfirmButtonUp.png",
				"RaiseBarGroup/ConfirmButtonDown.png");
		// Waits for the textures queued above, so the getTexture and getDrawable lookups below
		// find them.
		Assets.getManager().finishLoading();

		this.responseDCRFPrompt = responseDCRFPrompt;
		this.selectedCard = selectedCard;

		this.myPlayerRaiseAmount = playerMinRaise;
		this.playerMinRaise = playerMinRaise;
		this.playerMaxRaise = playerMaxRaise;
		this.matchMinRaise = matchMinRaise;

		// Add {@link RaiseBarBG} ...
		raiseBarBGImage = new Image(Assets.getTexture("RaiseBarGroup/RaiseBarBG.png"));
		raiseBarBGImage.setPosition(0, 0);
		this.addActor(raiseBarBGImage);

		// Add {@link CompleteRaiseButton} ...
		completeRaiseButton = new Button(
				Assets.getDrawable("RaiseBarGroup/ConfirmButtonUp.png"),
				Assets.getDrawable("RaiseBarGroup/ConfirmButtonDown.png"));
		// Align.bottom puts the button's bottom centre at the background's horizontal centre, at y
		// 0.
		completeRaiseButton.setPosition(raiseBarBGImage.getWidth() / 2, 0,
				Align.bottom);
		// Confirm plays the tap sound and submits the current amount; nothing happens unless the
		// active screen is a GameScreen.
		completeRaiseButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.app.debug("GameScene", "completeraiseButton");
				if (KLPoker.getInstance().getScreen() instanceof GameScreen) {
					GameScreen gameScreen = (GameScreen) KLPoker.getInstance()
							.getScreen();
					gameScreen.getTapOpenSound().play(
									KLPoker.getInstance().getMyPref()
											.getSFXVolume());
					// Mode 0 sends a RequestDCRF. On an AFTER_DRAW prompt its action is
					// RAISEREVEAL and it carries the card stored under the "" key of selectedCard;
					// otherwise it is RAISE with no card. Other modes send a RequestDCRFMod,
					// always RAISE with no card.
					if(KLPoker.getInstance().getMatch().getMatchMode() == 0) {
						RequestDCRF requestDCRF = new RequestDCRF(
								KLPoker.getInstance().getMatch().get_id(),
								responseDCRFPrompt, KLPoker.getInstance()
										.getPlayer().get_id(),
								responseDCRFPrompt.getResponsePrompt() == Prompt.AFTER_DRAW ? Action.RAISEREVEAL
										: Action.RAISE, myPlayerRaiseAmount,
								responseDCRFPrompt.getResponsePrompt() == Prompt.AFTER_DRAW ? selectedCard
										.get("") : null);
						KLPoker.getInstance().getMessagingChannel()
								.submit(requestDCRF);
						// Only the mode-0 branch records the ID of the last response received
						// before this request.
						gameScreen.setLastRequestResponseID(KLPoker
								.getInstance().getLastResponse()
								.getResponseID());
						Gdx.app.debug("com.valsanex.klpoker.KLPoker",
								"onRequested " + Encoder.jsonEncode(requestDCRF));
	
					}else{
						RequestDCRFMod requestDCRFMod = new RequestDCRFMod(
								KLPoker.getInstance().getMatch().get_id(),
								responseDCRFPrompt, KLPoker.getInstance()
										.getPlayer().get_id(),
								Action.RAISE, myPlayerRaiseAmount,
								null);
						KLPoker.getInstance().getMessagingChannel()
								.submit(requestDCRFMod);
						Gdx.app.debug("com.valsanex.klpoker.KLPoker",
								"onRequested " + Encoder.jsonEncode(requestDCRFMod));
					}
					// Runs after the submit in both branches: removes this panel, stops the bet
					// button animation and shows the loading indicator.
					gameScreen.removeRaiseBarGroupAndUncheckPreselect();
					gameScreen.animateBetButtons(false);
					gameScreen.showLoading(true);
				}
			}
		});
		this.addActor(completeRaiseButton);

		// Add {@link CompleteRaiseButtonLabel} ...
		Image completeRaiseButtonLabel = new Image(
				Assets.getTextDrawable("Confirm", 30, -1, true));
		// Touch is disabled so taps on the text reach the button beneath it.
		completeRaiseButtonLabel.setTouchable(Touchable.disabled);
		completeRaiseButtonLabel.setPosition(completeRaiseButton.getX(Align.center),
				completeRaiseButton.getY(Align.center), Align.center);
		this.addActor(completeRaiseButtonLabel);

		// Add {@link RaiseSlider} ...
		raiseSlider = new Slider(playerMinRaise, playerMaxRaise, matchMinRaise,
				true, new Slider.SliderStyle(
						Assets.getDrawable("RaiseBarGroup/RaiseSliderPole.png"),
						Assets.getDrawable("RaiseBarGroup/RaiseSliderKnob.png")));
		// The slider built above is vertical (fourth argument true) with matchMinRaise as its
		// step. libGDX's slider clamps each value set on it to the min..max range and snaps it to
		// a multiple of the step. It fires a ChangeEvent only when the stored value actually
		// changes.
		raiseSlider.setHeight(832f);
		// The slider's right edge lines up with the confirm button's right edge, and its bottom
		// sits 119 units above the button's top.
		raiseSlider.setPosition(completeRaiseButton.getX()
				+ completeRaiseButton.getWidth() - raiseSlider.getWidth(),
				completeRaiseButton.getY() + completeRaiseButton.getHeight()
						+ 119f);
		raiseSlider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Runs on every value change, whether from dragging, the step buttons, update or a
				// marker's setValue, and truncates the float value to long. It uses raiseLabel,
				// which is assigned later in the constructor. The constructor never changes the
				// slider value, so raiseLabel is set by the time this runs.
				myPlayerRaiseAmount = (long) raiseSlider.getValue();
				// Update {@link RaiseLabel} position ...
				raiseLabel.setDrawable(Assets.getTextDrawable(String.format("%,d", myPlayerRaiseAmount), 45, -1, true));
				raiseLabel.setSize(raiseLabel.getPrefWidth(), raiseLabel.getPrefHeight());
				raiseLabel.setPosition(
						raiseBarBGImage.getX() + raiseBarBGImage.getWidth()
								/ 2, completeRaiseButton.getY()
								+ completeRaiseButton.getHeight()
								+ raiseLabel.getHeight() / 2, Align.bottom);

				// A value strictly between playerMinRaise and markLabel shows marker2 with the
				// amount. A value strictly between markLabel and playerMaxRaise shows marker4.
				// Exactly min, markLabel or max hides both, as marker1, marker3 and marker5
				// already show those values. With min 100, max 1000 and markLabel 550: 300 shows
				// marker2 "300", 700 shows marker4 "700", and 550 hides both.
				if (myPlayerRaiseAmount > playerMinRaise
						&& myPlayerRaiseAmount < markLabel) {
					// Update {@link Marker4} and {@link Marker4Label} ...
					marker4.setVisible(false);
					marker4Label.setVisible(false);

					// Update {@link Marker2} and {@link Marker2Label} ...
					marker2.setVisible(true);
					marker2Label.setVisible(true);
					marker2Label.setDrawable(Assets.getTextDrawable(String.format("%,d", myPlayerRaiseAmount), 30, -1, true));
					marker2Label
							.setSize(marker2Label.getPrefWidth(),
									marker2Label.getPrefHeight());
					// Re-centres the label on the marker, since its size follows the width of the
					// new text.
					marker2Label.setPosition(marker2.getX(Align.center),
							marker2.getY(Align.center), Align.center);
				} else if (myPlayerRaiseAmount > markLabel
						&& myPlayerRaiseAmount < playerMaxRaise) {
					// Update {@link Marker2} and {@link Marker2Label} ...
					marker2.setVisible(false);
					marker2Label.setVisible(false);
	
					// Update {@link Marker4} and {@link Marker4Label} ...
					marker4.setVisible(true);
					marker4Label.setVisible(true);
					marker4Label.setDrawable(Assets.getTextDrawable(String.format("%,d", myPlayerRaiseAmount), 30, -1, true));
					marker4Label
							.setSize(marker4Label.getPrefWidth(),
									marker4Label.getPrefHeight());
					marker4Label.setPosition(marker4.getX(Align.center),
							marker4.getY(Align.center), Align.center);
				} else {
					// Update {@link Marker2}, {@link Marker2Label} and {@link Marker4}, {@link Marker4Label} ...
					marker2.setVisible(false);
					marker2Label.setVisible(false);
					marker4.setVisible(false);
					marker4Label.setVisible(false);
				}
			}
		});
		this.addActor(raiseSlider);

		// Add {@link Marker1} and {@link Marker1Label} ...
		marker1 = new Button(Assets.getDrawable("RaiseBarGroup/ValueBarUp.png"),
				Assets.getDrawable("RaiseBarGroup/ValueBarDown.png"));
		// Align.right puts the marker's right edge at the slider's left edge, with its vertical
		// centre 753 below the slider top. marker5 uses 92, so on screen marker1 is the low end
		// and marker5 the high end.
		marker1.setPosition(raiseSlider.getX(), raiseSlider.getY()
				+ raiseSlider.getHeight() - 753f, Align.right);
		marker1.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (KLPoker.getInstance().getScreen() instanceof GameScreen) {
					GameScreen gameScreen = (GameScreen) KLPoker.getInstance()
							.getScreen();
					// Moving the slider first lets the change listener write myPlayerRaiseAmount
					// before the request is built. If the slider already holds that value, no
					// event fires and the amount is left as it was. Unlike confirm, marker clicks
					// play no sound.
					raiseSlider.setValue(playerMinRaise);
					if(KLPoker.getInstance().getMatch().getMatchMode() == 0) {
						RequestDCRF requestDCRF = new RequestDCRF(
								KLPoker.getInstance().getMatch().get_id(),
								responseDCRFPrompt, KLPoker.getInstance()
										.getPlayer().get_id(),
								responseDCRFPrompt.getResponsePrompt() == Prompt.AFTER_DRAW ? Action.RAISEREVEAL
										: Action.RAISE, myPlayerRaiseAmount,
								responseDCRFPrompt.getResponsePrompt() == Prompt.AFTER_DRAW ? selectedCard
										.get("") : null);
						KLPoker.getInstance().getMessagingChannel()
								.submit(requestDCRF);
						gameScreen.setLastRequestResponseID(KLPoker
								.getInstance().getLastResponse()
								.getResponseID());
						Gdx.app.debug("com.valsanex.klpoker.KLPoker",
								"onRequested " + Encoder.jsonEncode(requestDCRF));
					}else{
						RequestDCRFMod requestDCRFMod = new RequestDCRFMod(
								KLPoker.getInstance().getMatch().get_id(),
								responseDCRFPrompt, KLPoker.getInstance()
										.getPlayer().get_id(),
								Action.RAISE, myPlayerRaiseAmount,
								null);
						KLPoker.getInstance().getMessagingChannel()
								.submit(requestDCRFMod);
						Gdx.app.debug("com.valsanex.klpoker.KLPoker",
								"onRequested " + Encoder.jsonEncode(requestDCRFMod));
					}
					gameScreen.removeRaiseBarGroupAndUncheckPreselect();
					gameScreen.animateBetButtons(false);
					gameScreen.showLoading(true);
				}
			}
		});
		this.addActor(marker1);
		// Marker labels use %,d, which groups digits with the default locale's separator, e.g.
		// 12,500.
		final Image marker1Label = new Image(
				Assets.getTextDrawable("" + String.format("%,d", playerMinRaise), 30, -1, true));
		marker1Label.setTouchable(Touchable.disabled);
		marker1Label.setPosition(marker1.getX(Align.center),
				marker1.getY(Align.center), Align.center);
		this.addActor(marker1Label);

		// Add {@link Marker5} and {@link Marker5Label} ...
		marker5 = new Button(Assets.getDrawable("RaiseBarGroup/ValueBarUp.png"),
				Assets.getDrawable("RaiseBarGroup/ValueBarDown.png"));
		marker5.setPosition(raiseSlider.getX(), raiseSlider.getY() + raiseSlider.getHeight() - 92f, Align.right);
		marker5.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (KLPoker.getInstance().getScreen() instanceof GameScreen) {
					GameScreen gameScreen = (GameScreen) KLPoker.getInstance().getScreen();
					// marker5 sends playerMaxRaise directly rather than myPlayerRaiseAmount, so
					// the amount sent does not depend on how the slider snaps the value.
					raiseSlider.setValue(playerMaxRaise);
					if(KLPoker.getInstance().getMatch().getMatchMode() == 0) {
						RequestDCRF requestDCRF = new RequestDCRF(
								KLPoker.getInstance().getMatch().get_id(),
								responseDCRFPrompt, KLPoker.getInstance()
										.getPlayer().get_id(),
								responseDCRFPrompt.getResponsePrompt() == Prompt.AFTER_DRAW ? Action.RAISEREVEAL
										: Action.RAISE, playerMaxRaise,
								responseDCRFPrompt.getResponsePrompt() == Prompt.AFTER_DRAW ? selectedCard
										.get("") : null);
						KLPoker.getInstance().getMessagingChannel()
								.submit(requestDCRF);
						gameScreen.setLastRequestResponseID(KLPoker
								.getInstance().getLastResponse()
								.getResponseID());
						Gdx.app.debug("com.valsanex.klpoker.KLPoker",
								"onRequested " + Encoder.jsonEncode(requestDCRF));
					}else{
						RequestDCRFMod requestDCRFMod = new RequestDCRFMod(
								KLPoker.getInstance().getMatch().get_id(),
								responseDCRFPrompt, KLPoker.getInstance()
										.getPlayer().get_id(),
								Action.RAISE, playerMaxRaise,
								null);
						KLPoker.getInstance().getMessagingChannel()
								.submit(requestDCRFMod);
						Gdx.app.debug("com.valsanex.klpoker.KLPoker",
								"onRequested " + Encoder.jsonEncode(requestDCRFMod));
					}
					gameScreen.removeRaiseBarGroupAndUncheckPreselect();
					gameScreen.animateBetButtons(false);
					gameScreen.showLoading(true);
				}
			}
		});
		this.addActor(marker5);
		Image marker5Label = new Image(Assets.getTextDrawable("" + String.format("%,d", playerMaxRaise), 30, -1, true));
		marker5Label.setTouchable(Touchable.disabled);
		marker5Label.setPosition(marker5.getX(Align.center),
				marker5.getY(Align.center), Align.center);
		this.addActor(marker5Label);

		// Marker [3] value determination: half the range, rounded to the nearest multiple of the match minimum raise
		Float midValue = (float) ((playerMaxRaise - playerMinRaise) / 2);
		// midValue is half the range by long division, so it is already whole. Below
		// playerMinRaise it is kept as is; e.g. min 200, max 500 gives 150, so markLabel is 350.
		// Otherwise it is rounded to a multiple of the step. Example: min 100, max 900, step 60
		// gives 400; 400 % 60 = 40, which is not below 60 / 2 = 30, so it becomes 400 - 40 + 60 =
		// 420.
		if (midValue < (float) playerMinRaise) {
			midValue = (float) Math.floor(midValue);
		} else {
			float v = midValue % matchMinRaise;
			if (v < matchMinRaise / 2) {
				midValue -= v;
			} else {
				midValue -= v;
				midValue += matchMinRaise;
			}
		}

		// Position of midValue within the range as a percentage; 420 over a range of 800 gives
		// 52.5, which places marker3 below.
		Float percentMidValue = (float) midValue / (float) (playerMaxRaise - playerMinRaise);
		percentMidValue *= 100;
		// Turns the offset into an absolute amount: 420 + 100 gives a markLabel of 520.
		markLabel = midValue.longValue() + playerMinRaise;

		// Add {@link Marker3} and {@link Marker3Label} ...
		marker3 = new Button(Assets.getDrawable("RaiseBarGroup/ValueBarUp.png"), Assets.getDrawable("RaiseBarGroup/ValueBarDown.png"));
		// Every marker shares one texture height and getY returns the bottom, so marker1.getY()
		// plus half a height is marker1's centre. marker3's centre goes that percentage of the way
		// from marker1's centre to marker5's centre.
		marker3.setPosition(raiseSlider.getX(), marker3.getHeight() / 2 + marker1.getY() + ((float) percentMidValue / 100) * (marker5.getY() - marker1.getY()), Align.right);
		marker3.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (KLPoker.getInstance().getScreen() instanceof GameScreen) {
					GameScreen gameScreen = (GameScreen) KLPoker.getInstance()
							.getScreen();
					// setValue snaps markLabel to the step and the listener copies that snapped
					// value. Assigning markLabel right after makes the label and request use
					// markLabel exactly. This label uses %d, without the grouping the listener's
					// %,d adds.
					raiseSlider.setValue(markLabel);
					myPlayerRaiseAmount = markLabel;

					// Update {@link RaiseLabel} position ...
					raiseLabel.setDrawable(Assets.getTextDrawable(String.format("%d", myPlayerRaiseAmount), 45, -1, true));
					raiseLabel.setSize(raiseLabel.getPrefWidth(), raiseLabel.getPrefHeight());
					raiseLabel.setPosition(
							raiseBarBGImage.getX() + raiseBarBGImage.getWidth()
									/ 2, completeRaiseButton.getY()
									+ completeRaiseButton.getHeight()
									+ raiseLabel.getHeight() / 2, Align.bottom);

					if(KLPoker.getInstance().getMatch().getMatchMode() == 0) {
						RequestDCRF requestDCRF = new RequestDCRF(
								KLPoker.getInstance().getMatch().get_id(),
								responseDCRFPrompt, KLPoker.getInstance()
										.getPlayer().get_id(),
								responseDCRFPrompt.getResponsePrompt() == Prompt.AFTER_DRAW ? Action.RAISEREVEAL
										: Action.RAISE, myPlayerRaiseAmount,
								responseDCRFPrompt.getResponsePrompt() == Prompt.AFTER_DRAW ? selectedCard
										.get("") : null);
						KLPoker.getInstance().getMessagingChannel()
								.submit(requestDCRF);
						gameScreen.setLastRequestResponseID(KLPoker
								.getInstance().getLastResponse()
								.getResponseID());
						Gdx.app.debug("com.valsanex.klpoker.KLPoker",
								"onRequested " + Encoder.jsonEncode(requestDCRF));
					}else{
						RequestDCRFMod requestDCRFMod = new RequestDCRFMod(
								KLPoker.getInstance().getMatch().get_id(),
								responseDCRFPrompt, KLPoker.getInstance()
										.getPlayer().get_id(),
								Action.RAISE, myPlayerRaiseAmount,
								null);
						KLPoker.getInstance().getMessagingChannel()
								.submit(requestDCRFMod);
						Gdx.app.debug("com.valsanex.klpoker.KLPoker",
								"onRequested " + Encoder.jsonEncode(requestDCRFMod));
					}
					gameScreen.removeRaiseBarGroupAndUncheckPreselect();
					gameScreen.animateBetButtons(false);
					gameScreen.showLoading(true);
				}
			}
		});
		this.addActor(marker3);
		Image marker3Label = new Image(
				Assets.getTextDrawable("" + String.format("%,d", markLabel), 30, -1, true));
		marker3Label.setTouchable(Touchable.disabled);
		marker3Label.setPosition(marker3.getX(Align.center),
				marker3.getY(Align.center), Align.center);
		this.addActor(marker3Label);

		// Add {@link Marker2} and {@link Marker2Label} ...
		marker2 = new Button(Assets.getDrawable("RaiseBarGroup/ValueBarUp.png"), Assets.getDrawable("RaiseBarGroup/ValueBarDown.png"));
		// Centre halfway between marker1 and marker3; marker4 below sits halfway between marker3
		// and marker5.
		marker2.setPosition(raiseSlider.getX(), marker2.getHeight() / 2 + ((marker3.getY() + marker1.getY()) / 2), Align.right);
		marker2.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (KLPoker.getInstance().getScreen() instanceof GameScreen) {
					// marker2 and marker4 do not move the slider. They submit myPlayerRaiseAmount,
					// the same value the listener wrote into their labels, so they send what they
					// show.
					GameScreen gameScreen = (GameScreen) KLPoker.getInstance().getScreen();					
					if(KLPoker.getInstance().getMatch().getMatchMode() == 0) {
						RequestDCRF requestDCRF = new RequestDCRF(
								KLPoker.getInstance().getMatch().get_id(),
								responseDCRFPrompt, KLPoker.getInstance()
										.getPlayer().get_id(),
								responseDCRFPrompt.getResponsePrompt() == Prompt.AFTER_DRAW ? Action.RAISEREVEAL
										: Action.RAISE, myPlayerRaiseAmount,
								responseDCRFPrompt.getResponsePrompt() == Prompt.AFTER_DRAW ? selectedCard
										.get("") : null);
						KLPoker.getInstance().getMessagingChannel()
								.submit(requestDCRF);
						gameScreen.setLastRequestResponseID(KLPoker
								.getInstance().getLastResponse()
								.getResponseID());
						Gdx.app.debug("com.valsanex.klpoker.KLPoker",
								"onRequested " + Encoder.jsonEncode(requestDCRF));
					}else{
						RequestDCRFMod requestDCRFMod = new RequestDCRFMod(
								KLPoker.getInstance().getMatch().get_id(),
								responseDCRFPrompt, KLPoker.getInstance()
										.getPlayer().get_id(),
								Action.RAISE, myPlayerRaiseAmount,
								null);
						KLPoker.getInstance().getMessagingChannel()
								.submit(requestDCRFMod);
						Gdx.app.debug("com.valsanex.klpoker.KLPoker",
								"onRequested " + Encoder.jsonEncode(requestDCRFMod));
					}
					gameScreen.removeRaiseBarGroupAndUncheckPreselect();
					gameScreen.animateBetButtons(false);
					gameScreen.showLoading(true);
				}
			}
		});
		// Hidden until the listener sees a value strictly between playerMinRaise and markLabel.
		marker2.setVisible(false);
		this.addActor(marker2);
		marker2Label = new Image(Assets.getTextDrawable("", 30, -1, true));
		marker2Label.setTouchable(Touchable.disabled);
		marker2Label.setPosition(marker2.getX(Align.center),
				marker2.getY(Align.center), Align.center);
		marker2Label.setVisible(false);
		this.addActor(marker2Label);

		// Add {@link Marker4} and {@link Marker4Label} ...
		marker4 = new Button(Assets.getDrawable("RaiseBarGroup/ValueBarUp.png"), Assets.getDrawable("RaiseBarGroup/ValueBarDown.png"));
		marker4.setPosition(raiseSlider.getX(), marker4.getHeight() / 2 + ((marker5.getY() + marker3.getY()) / 2), Align.right);
		marker4.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (KLPoker.getInstance().getScreen() instanceof GameScreen) {
					GameScreen gameScreen = (GameScreen) KLPoker.getInstance()
							.getScreen();
					if(KLPoker.getInstance().getMatch().getMatchMode() == 0) {
						RequestDCRF requestDCRF = new RequestDCRF(
								KLPoker.getInstance().getMatch().get_id(),
								responseDCRFPrompt, KLPoker.getInstance()
										.getPlayer().get_id(),
								responseDCRFPrompt.getResponsePrompt() == Prompt.AFTER_DRAW ? Action.RAISEREVEAL
										: Action.RAISE, myPlayerRaiseAmount,
								responseDCRFPrompt.getResponsePrompt() == Prompt.AFTER_DRAW ? selectedCard
										.get("") : null);
						KLPoker.getInstance().getMessagingChannel()
								.submit(requestDCRF);
						gameScreen.setLastRequestResponseID(KLPoker
								.getInstance().getLastResponse()
								.getResponseID());
						Gdx.app.debug("com.valsanex.klpoker.KLPoker",
								"onRequested " + Encoder.jsonEncode(requestDCRF));
					}else{
						RequestDCRFMod requestDCRFMod = new RequestDCRFMod(
								KLPoker.getInstance().getMatch().get_id(),
								responseDCRFPrompt, KLPoker.getInstance()
										.getPlayer().get_id(),
								Action.RAISE, myPlayerRaiseAmount,
								null);
						KLPoker.getInstance().getMessagingChannel()
								.submit(requestDCRFMod);
						Gdx.app.debug("com.valsanex.klpoker.KLPoker",
								"onRequested " + Encoder.jsonEncode(requestDCRFMod));
					}
					gameScreen.removeRaiseBarGroupAndUncheckPreselect();
					gameScreen.animateBetButtons(false);
					gameScreen.showLoading(true);
				}
			}
		});
		marker4.setVisible(false);
		this.addActor(marker4);
		marker4Label = new Image(Assets.getTextDrawable("", 30, -1, true));
		marker4Label.setTouchable(Touchable.disabled);
		marker4Label.setPosition(marker4.getX(Align.center), marker4.getY(Align.center), Align.center);
		marker4Label.setVisible(false);
		this.addActor(marker4Label);

		// Add {@link RaiseLabel} ...
		raiseLabel = new Image(Assets.getTextDrawable(String.format("%,d", (int) playerMinRaise), 45, -1, true));
		raiseLabel.setPosition(raiseBarBGImage.getX() + raiseBarBGImage.getWidth() / 2, completeRaiseButton.getY() + completeRaiseButton.getHeight() + raiseLabel.getHeight() / 2, Align.bottom);
		this.addActor(raiseLabel);

		// Add {@link IncrementRaiseValueButton} ...
		Button incrementRaiseValueButton = new Button(Assets.getDrawable("RaiseBarGroup/IncrementRaiseValueUp.png"), Assets.getDrawable("RaiseBarGroup/IncrementRaiseValueDown.png"));
		// Bottom edge sits 18 units below the confirm button's top, at the background's right
		// edge; the decrement button mirrors it on the left.
		incrementRaiseValueButton.setPosition(raiseBarBGImage.getX(Align.right), completeRaiseButton.getY(Align.top) - 18f, Align.bottomRight);
		incrementRaiseValueButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Screen gameScreen = KLPoker.getInstance().getScreen();
				if (gameScreen instanceof GameScreen) {
					((GameScreen) gameScreen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
				}
				// A tap steps once, on release. The guard stops adding once the value reaches
				// playerMaxRaise, and the slider clamps any overshoot to the range.
				if (raiseSlider.getValue() < playerMaxRaise) {
					raiseSlider.setValue(raiseSlider.getValue() + matchMinRaise);
				}
			}
		});
		incrementRaiseValueButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Returning true claims the touch so touchUp reaches this listener. The flag stays
				// set while the finger is down, and update repeats on it.
				isIncrement = true;
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				if (isIncrement) {
					// Release ends repeating and restores the delay of 20 for the next hold.
					touchDownTime = (long) 20;
					isIncrement = false;
				}
			}
		});
		this.addActor(incrementRaiseValueButton);

		// Add {@link DecrementRaiseValueButton} ...
		Button decrementRaiseValueButton = new Button(
				Assets.getDrawable("RaiseBarGroup/DecrementRaiseValueUp.png"),
				Assets.getDrawable("RaiseBarGroup/DecrementRaiseValueDown.png"));
		decrementRaiseValueButton.setPosition(raiseBarBGImage.getX(Align.left),
				completeRaiseButton.getY(Align.top) - 18f,
				Align.bottomLeft);
		decrementRaiseValueButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Screen gameScreen = KLPoker.getInstance().getScreen();
				if (gameScreen instanceof GameScreen) {
					((GameScreen) gameScreen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
				}
				if (raiseSlider.getValue() > playerMinRaise) {
					raiseSlider.setValue(raiseSlider.getValue() - matchMinRaise);
				}
			}
		});
		decrementRaiseValueButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				isDecrement = true;
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				if (isDecrement) {
					touchDownTime = (long) 20;
					isDecrement = false;
				}
			}
		});
		this.addActor(decrementRaiseValueButton);
	}

	/**
	 * Drives hold-to-repeat for the step buttons. It is not act, so the stage does not call it;
	 * the owner must call it each frame. While a button is held, touchDownTime counts down first.
	 * Then each call steps the slider by matchMinRaise until the limit, each step passing through
	 * the change listener.
	 */
	public void update(float delta) {
		if (isIncrement) {
			if (touchDownTime > 0.0f) {
				// The compound assignment stores the result back as a long; 20 - 0.016 = 19.984
				// becomes 19.
				touchDownTime -= delta;

			} else {
				if (raiseSlider.getValue() < playerMaxRaise) {
					raiseSlider.setValue(raiseSlider.getValue()
							+ matchMinRaise);
				}
			}
		} else if (isDecrement) {
			if (touchDownTime > 0.0f) {
				touchDownTime -= delta;

			} else {
				// Same guard as the decrement button: stepping stops once the value reaches
				// playerMinRaise.
				if (raiseSlider.getValue() > playerMinRaise) {
					raiseSlider.setValue(raiseSlider.getValue()
							- matchMinRaise);
				}
			}
		}
	}
}
