/*
 * Runs a slide-based tutorial for one category taken from Config/tutorial.json, where each
 * category maps slide indexes, as decimal strings, to slide settings. Clicking the slide image or
 * the next button first fades in the current slide's next hidden tip, and moves to the next slide
 * only when no tip is left. showTips rebuilds a slide's tips, caption, practice button and reward
 * icons, records them in currentSlideActors, and resets the shared indexOfNextTipToShow counter
 * that the click handlers advance. The practice button submits a buy-in and shows the loading
 * animation. The buy-in callbacks then either switch to GameScreen or show an error prompt and
 * hide the loading animation.
 */
package com.valsanex.klpoker.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.KLPokerResponseListener;
import com.valsanex.klpoker.animations.LoadingAnimationGroup;
import com.valsanex.klpoker.asset.Assets;
import com.valsanex.klpoker.groups.MessagePromptGroup;
import com.beltania.common.io.Encoder;
import com.beltania.game.poker.model.Table;
import com.beltania.game.poker.model.request.RequestBuyIn;
import com.beltania.game.poker.model.status.GameStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The two listener interfaces let the messaging layer report the practice button's buy-in result
 * back to this screen.
 */
public class TutorialScreen extends Screen
implements KLPokerResponseListener.BuyInResponseListener, KLPokerResponseListener.BuyInRequestErrorListener {

	/**
	 * Position of the practice button, in the unscaled 1683x946 slide coordinate space that
	 * showTips maps onto the displayed slide image; there are no setters, so the values come from
	 * the decoded config.
	 */
	public static class PracticeButtonProperties {
		private float xPosition;
		private float yPosition;

        public float getXPosition() {
			return xPosition;
		}

		public float getYPosition() {
			return yPosition;
		}		
	}

	/**
	 * One tip overlay: its texture path and its position in the unscaled 1683x946 slide space,
	 * which showTips scales by the displayed slide size.
	 */
	public static class TutorialInstruction {
		private String imagePath;
		private float xPosition;
		private float yPosition;

        private TutorialInstruction()
        {
            super();
        }

        public String getImagePath() {
			return imagePath;
		}

		public float getXPosition() {
			return xPosition;
		}

		public float getYPosition() {
			return yPosition;
		}		
		
	}

	/**
	 * Settings for a single slide; imagePath is always read, while a null instruction list, extra
	 * text or practice-button block makes showTips skip that part.
	 */
	public static class TutorialSlideSettings {
		private String imagePath;
		private String extraInfo;
		private PracticeButtonProperties practiceButtonProperties;
		private List<TutorialInstruction> tutorialInstructions;

        public String getImagePath() {
			return imagePath;
		}

		public String getExtraInfo() {
			return extraInfo;
		}

		public PracticeButtonProperties getPracticeButtonProperties() {
			return practiceButtonProperties;
		}

		public List<TutorialInstruction> getTutorialInstructions() {
			return tutorialInstructions;
		}
	}

	/**
	 * Root of the decoded tutorial config: outer key is the tutorial category, inner key is the
	 * slide index as a string ("0", "1", ...).
	 */
	public static class TutorialConfig {
		private Map<String, Map<String, TutorialSlideSettings>> tutorialSettings;

        private TutorialConfig()
        {
            super();
        }

        public Map<String, Map<String, TutorialSlideSettings>> getTutorialSettings() {
			return tutorialSettings;
		}
	}

	private TutorialConfig tutorialConfig;
	/**
	 * Zero-based; the last valid value is the category map's size minus one, so slide keys are
	 * expected to run without gaps from 0.
	 */
	private int currentSlideIndex = 0;
	/**
	 * Name of the next tip to fade in; showTips resets it to 0 and bumps it to 1 when it
	 * auto-shows tip 0.
	 */
	private int indexOfNextTipToShow = 0;

	private Button nextButton;
	private Button previousButton;
	private Image tutorialCurrentSlideImage;
	/**
	 * Everything showTips adds for a slide, so the next showTips call can take it off the stage.
	 */
	private List<Actor> currentSlideActors;

	/**
	 * Reference size that config positions are written in; both must be set before the first
	 * showTips call, which divides by them.
	 */
	private float imageWidthBeforeScaling;
	private float imageHeightBeforeScaling;

	private MessagePromptGroup messagePromptGroup;
	private LoadingAnimationGroup loadingAnimationGroup;

	private Sound tapCloseSound;
	
	private Music tutorialLoopingMusic;

    /**
     * Nothing runs per frame; every change comes from click listeners and scene2d actions.
     */
    @Override
    protected void update(float delta) {

    }

    /**
     * Throws if tutorialCategory is not a key in the config or has no slide "0", because Map.get
     * returns null and the chained call dereferences it.
     */
    public TutorialScreen(final String tutorialCategory) {
		// Let's load the sound once and use it multiple times.
		Assets.loadSounds("GameScreen/TapClose.mp3",
				"GameScreen/TapOpen.mp3");
	
		Assets.loadMusic("BGM/GameTableMusic.mp3");

		Assets.loadTextures("Tutorial/TutorialBG.jpg", "Tutorial/NextButtonUp.png",
				"Tutorial/NextButtonDown.png", "Tutorial/PreviousButtonUp.png",
				"Tutorial/PreviousButtonDown.png", "Tutorial/Gameplay/Slide0.jpg", "Tutorial/Gameplay/Slide3.jpg",
				"Tutorial/Gameplay/Slide4.jpg", "Tutorial/Gameplay/Slide5.jpg", "Tutorial/Gameplay/Slide6.jpg",
				"Tutorial/Gameplay/Slide7.jpg", "Tutorial/Gameplay/Slide8.jpg", "Tutorial/Gameplay/Slide9.jpg",
				"Tutorial/Gameplay/Slide10.jpg", "Tutorial/Gameplay/Slide11.jpg", "Tutorial/Gameplay/Slide12.jpg",
				"Tutorial/Gameplay/Slide13.jpg", "Tutorial/Gameplay/Slide14.jpg", "Tutorial/Gameplay/Slide15.jpg",
				"Tutorial/Gameplay/Slide16.jpg", "Tutorial/Gameplay/Slide18.jpg", "Tutorial/Gameplay/Slide25.jpg",
				"Tutorial/Gameplay/Slide19.jpg", "Tutorial/Gameplay/Slide20.jpg", "Tutorial/Gameplay/Slide21.jpg",
				"Tutorial/Gameplay/Slide22.jpg", "Tutorial/Gameplay/Slide23.jpg", "Tutorial/Gameplay/Slide24.jpg",
				"Tutorial/Gameplay/Tip14.png", "Tutorial/Gameplay/Tip15.png",
				"Tutorial/Gameplay/Tip16.png", "Tutorial/Gameplay/Tip17.png", "Tutorial/Gameplay/Tip18.png",
				"Tutorial/Gameplay/Tip19.png", "Tutorial/Gameplay/Tip20.png", "Tutorial/Gameplay/Tip21.png",
				"Tutorial/Gameplay/Tip22.png", "Tutorial/Gameplay/Tip23.png", "Tutorial/Gameplay/Tip24.png",
				 "Tutorial/Gameplay/Tip25.png", "Tutorial/Gameplay/Tip26.png", "Tutorial/Gameplay/Tip27.png",
				"Tutorial/Gameplay/Tip28.png", "Tutorial/Gameplay/Tip29.png", "Tutorial/Gameplay/Tip30.png",
				"Tutorial/Gameplay/Tip31.png", "Tutorial/Gameplay/Tip32.png", "Tutorial/Gameplay/Tip33.png",
				"Tutorial/Gameplay/Tip34.png", "Tutorial/Gameplay/Tip35.png", "Tutorial/Gameplay/Tip36.png",
				"Tutorial/PracticeButtonUp.png", "Tutorial/PracticeButtonDown.png",
				"BuyInDetailGroup/WhiteCloseButtonUp.png", "BuyInDetailGroup/WhiteCloseButtonDown.png",
				"Tutorial/GoCoinIcon.png","Tutorial/Token3001Icon.png", "Tutorial/GemIcon.png");
		// Blocks until everything queued above is loaded, so the getSound, getMusic and getTexture
		// lookups below find their assets.
		Assets.getManager().finishLoading();
		tapCloseSound = Assets.getSound("GameScreen/TapClose.mp3");
		tutorialLoopingMusic = Assets.getMusic("BGM/GameTableMusic.mp3");
		// The music starts here at construction time rather than in show, and hide is what stops
		// it.
		tutorialLoopingMusic.setLooping(true);
		tutorialLoopingMusic.setVolume(KLPoker.getInstance().getMyPref().getBGMVolume());
		tutorialLoopingMusic.play();

		
		// Load tutorial configuration file
		tutorialConfig = Encoder.jsonDecode(Gdx.files.internal("Config/tutorial.json").readString(),
						TutorialConfig.class);
		currentSlideActors = new ArrayList<>();

		messagePromptGroup = new MessagePromptGroup();
		// Only the width is scaled, from a 1920-wide design; for example a world width of 2400
		// gives a horizontal factor of 1.25 while heights stay unchanged.
		messagePromptGroup.setScaleX(worldWidth / 1920f);
		addActor(messagePromptGroup);
		
		loadingAnimationGroup = new LoadingAnimationGroup();
		loadingAnimationGroup.setScaleX(worldWidth / 1920f);
		addActor(loadingAnimationGroup);


		//background
		final Image backgroundImage = new Image(Assets.getTexture("Tutorial/TutorialBG.jpg"));
		// With a 1920-wide background texture and world width 2400 this becomes 2400 wide at its
		// original height.
		backgroundImage.setSize(backgroundImage.getWidth() * (worldWidth / 1920f), backgroundImage.getHeight());
		addActor(backgroundImage);

		
		//Close button top right
		final Button closeButton = new Button(Assets.getDrawable("BuyInDetailGroup/WhiteCloseButtonUp.png"),
				Assets.getDrawable("BuyInDetailGroup/WhiteCloseButtonDown.png"));
		// Anchors the button's top-right corner to the world's top-right corner.
		closeButton.setPosition(worldWidth, worldHeight, Align.topRight);

		closeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				tapCloseSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
				// Leaving through processBackKey replaces this screen, and hide then stops the
				// looping music.
				processBackKey();
			}
		});
		addActor(closeButton);

		//load the image of the tutorial
		tutorialCurrentSlideImage = new Image(Assets
				.getDrawable(tutorialConfig.getTutorialSettings().get(tutorialCategory).get(String.valueOf(currentSlideIndex)).getImagePath()));
		// The slide is drawn 1683*scale wide and 946 high; tip and button positions are later
		// converted from this same reference size.
		imageWidthBeforeScaling = 1683f;
		imageHeightBeforeScaling = 946;
		tutorialCurrentSlideImage.setSize(imageWidthBeforeScaling * (worldWidth / 1920f), imageHeightBeforeScaling);
		// Offsets 118 and 53 are design units on a 1920x1080 background, scaled to its real size;
		// at background width 2400, x = 2400/1920*118 = 147.5.
		tutorialCurrentSlideImage
				.setPosition(backgroundImage.getX() + backgroundImage.getWidth() / 1920f * 118f, backgroundImage.getY() + backgroundImage.getHeight() / 1080f * 53f);
		// Same logic as the next button: with three tips, tip 0 is already shown (counter 1), the
		// next two clicks reveal tips 1 and 2 (counter 3), and the following click finds no actor
		// named "3" and advances the slide.
		tutorialCurrentSlideImage.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				boolean hasTipToFadeIn = false;
				for (Actor actor : currentSlideActors) {
					// Captions, buttons and reward icons have null names, so only tips match; the
					// null check avoids calling equals on them.
					if (actor.getName() != null && actor.getName().equals(String.valueOf(indexOfNextTipToShow))) {
						actor.addAction(Actions.fadeIn(0.5f));
						hasTipToFadeIn = true;
						indexOfNextTipToShow++;
						break;
					}
				}
				// Nothing happens on the last slide once all its tips are shown; a one-slide
				// category therefore leaves next visible but inert.
				if (!hasTipToFadeIn
						&& currentSlideIndex < tutorialConfig.getTutorialSettings().get(tutorialCategory).size() - 1) {
					currentSlideIndex++;
					tutorialCurrentSlideImage.setDrawable(Assets.getDrawable(
							tutorialConfig.getTutorialSettings().get(tutorialCategory).get(String.valueOf(currentSlideIndex)).getImagePath()));
					showTips(tutorialCategory, currentSlideIndex);
					if (!previousButton.isVisible()) {
						previousButton.setVisible(true);
					}
					// Hides next on reaching the last index, and previous reappears once the slide
					// is past 0.
					if (currentSlideIndex == tutorialConfig.getTutorialSettings().get(tutorialCategory).size() - 1) {
						nextButton.setVisible(false);
					}
				}
			}
		});
		addActor(tutorialCurrentSlideImage);

		//Previous button
		previousButton = new Button(Assets.getDrawable("Tutorial/PreviousButtonUp.png"),
				Assets.getDrawable("Tutorial/PreviousButtonDown.png"));
		previousButton.setSize(previousButton.getWidth() * (worldWidth / 1920f), previousButton.getHeight());
		// Sits on the background's left edge, vertically centered; it starts hidden because the
		// tutorial opens on slide 0.
		previousButton.setPosition(backgroundImage.getX(), backgroundImage.getY(Align.center), Align.left);
		previousButton.setVisible(false);
		previousButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Going back ignores tips; showTips rebuilds the earlier slide with only its first
				// tip visible again.
				if (currentSlideIndex > 0) {
					currentSlideIndex--;
					tutorialCurrentSlideImage.setDrawable(Assets.getDrawable(
							tutorialConfig.getTutorialSettings().get(tutorialCategory).get(String.valueOf(currentSlideIndex)).getImagePath()));
					showTips(tutorialCategory, currentSlideIndex);
					if (currentSlideIndex == 0) {
						previousButton.setVisible(false);
					}
					if (!nextButton.isVisible()) {
						nextButton.setVisible(true);
					}
				}
			}
		});
		addActor(previousButton);

		//next button
		nextButton = new Button(Assets.getDrawable("Tutorial/NextButtonUp.png"),
				Assets.getDrawable("Tutorial/NextButtonDown.png"));
		nextButton.setSize(nextButton.getWidth() * (worldWidth / 1920f), nextButton.getHeight());
		// Right edge of the button is aligned to the background's right edge, at the same vertical
		// center.
		nextButton.setPosition(backgroundImage.getX(Align.right), backgroundImage.getY(Align.center), Align.right);
		// Reveals remaining tips before advancing, exactly as the slide image listener does, so
		// both inputs behave the same.
		nextButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				boolean hasTipToFadeIn = false;
				for (Actor actor : currentSlideActors) {
					if (actor.getName() != null && actor.getName().equals(String.valueOf(indexOfNextTipToShow))) {
						actor.addAction(Actions.fadeIn(0.5f));
						hasTipToFadeIn = true;
						indexOfNextTipToShow++;
						break;
					}
				}
				if (!hasTipToFadeIn
						&& currentSlideIndex < tutorialConfig.getTutorialSettings().get(tutorialCategory).size() - 1) {
					currentSlideIndex++;
					tutorialCurrentSlideImage.setDrawable(Assets.getDrawable(
							tutorialConfig.getTutorialSettings().get(tutorialCategory).get(String.valueOf(currentSlideIndex)).getImagePath()));
					showTips(tutorialCategory, currentSlideIndex);
					if (!previousButton.isVisible()) {
						previousButton.setVisible(true);
					}
					if (currentSlideIndex == tutorialConfig.getTutorialSettings().get(tutorialCategory).size() - 1) {
						nextButton.setVisible(false);
					}
				}
			}
		});
		addActor(nextButton);

		// Builds slide 0's overlays after the slide image is sized and positioned, because tip
		// positions are computed from it.
		showTips(tutorialCategory, currentSlideIndex);
	}

    /**
     * Does nothing when the category has no entry for currentIndex, leaving the previous overlays
     * in place.
     */
    private void showTips(String tutorialCategory, int currentIndex) {
		if (tutorialConfig.getTutorialSettings().get(tutorialCategory).get(String.valueOf(currentIndex)) != null) {
			indexOfNextTipToShow = 0;
			// Remove all tips from previous index
			for (Actor actor : currentSlideActors) {
				// Clearing the name keeps removed tips from ever matching indexOfNextTipToShow in
				// the click handlers.
				actor.setName(null);
				actor.remove();
			}

			// Get the current index slide setting
			TutorialSlideSettings tutorialSlideSettings = tutorialConfig.getTutorialSettings().get(tutorialCategory).get(String.valueOf
					(currentIndex));

			if (tutorialSlideSettings.getTutorialInstructions() != null) {
				int indexForTips = 0;
				for (TutorialInstruction tutorialInstructions : tutorialSlideSettings.getTutorialInstructions()) {
					Image tipsImage = new Image(Assets.getTexture(tutorialInstructions.getImagePath()));
					tipsImage.setSize(tipsImage.getWidth() * (worldWidth / 1920f), tipsImage.getHeight());
					// Maps config coordinates onto the displayed slide; with slide width
					// 1683*1.25, a tip at x 400 lands 500 units right of the slide's left edge,
					// while y maps one to one since the height is not scaled.
					tipsImage.setPosition(
							tutorialCurrentSlideImage.getX() + tutorialCurrentSlideImage.getWidth() / imageWidthBeforeScaling
									* tutorialInstructions.getXPosition(),
							tutorialCurrentSlideImage.getY() + tutorialCurrentSlideImage.getHeight() / imageHeightBeforeScaling
									* tutorialInstructions.getYPosition());
					// Zero alpha hides the tip until a fadeIn brings it to full opacity; it is
					// disabled for touch so clicks fall through to the slide image beneath it.
					tipsImage.getColor().a = 0;
					// Tips are named by their position in the instruction list, which is the order
					// the click handlers reveal them in.
					tipsImage.setName(String.valueOf(indexForTips));
					tipsImage.setTouchable(Touchable.disabled);
					// The first tip appears as soon as the slide opens, so the counter starts at 1
					// and the first click reveals tip 1.
					if (indexForTips == 0) {
						tipsImage.addAction(Actions.fadeIn(0.5f));
						indexOfNextTipToShow++;
					}
					addActor(tipsImage);
					currentSlideActors.add(tipsImage);
					indexForTips++;
				}
			}

			if (tutorialSlideSettings.getExtraInfo() != null) {
				// The caption spans the slide's width, centered, with its top 10 units below the
				// slide's bottom edge.
				Image extraInfoLabel = new Image(Assets.getMultiTextDrawable(tutorialSlideSettings.getExtraInfo(), 25, -1, true, 0f, 1000f, false));
				extraInfoLabel.setWidth(tutorialCurrentSlideImage.getWidth());
				extraInfoLabel.setAlign(Align.center);
				extraInfoLabel.setPosition(tutorialCurrentSlideImage.getX(Align.center), tutorialCurrentSlideImage.getY() - 10, Align.top);
				addActor(extraInfoLabel);
				currentSlideActors.add(extraInfoLabel);
			}

			if (tutorialSlideSettings.getPracticeButtonProperties() != null) {
				// Practice button
				PracticeButtonProperties practiceButtonProperties = tutorialSlideSettings.getPracticeButtonProperties();
				final Button practiceButton = new Button(Assets.getDrawable("Tutorial/PracticeButtonUp.png"),
						Assets.getDrawable("Tutorial/PracticeButtonDown.png"));
				practiceButton.setSize(practiceButton.getWidth() * (worldWidth / 1920f), practiceButton.getHeight());
				// Doubles the already width-scaled size; a 200x100 texture at factor 1.25 becomes
				// 250x100, then 500x200.
				practiceButton.setSize(practiceButton.getWidth() * 2f, practiceButton.getHeight() * 2f);

				// After mapping the config position onto the slide, the button is shifted 650 left
				// and 200 down in world units.
				practiceButton.setPosition(
						tutorialCurrentSlideImage.getX() + tutorialCurrentSlideImage.getWidth() / imageWidthBeforeScaling
								* practiceButtonProperties.getXPosition() -650f,
						tutorialCurrentSlideImage.getY() + (tutorialCurrentSlideImage.getHeight() / imageHeightBeforeScaling
								* practiceButtonProperties.getYPosition() -200f));
				practiceButton.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						Gdx.app.debug("com.valsanex.klpoker.KLPoker", "practiceButton");
						// The tap sound is played only when the app's current screen is a
						// MainMenuScreen.
						Screen screen = (Screen) KLPoker.getInstance().getScreen();
						if (screen instanceof MainMenuScreen) {
							((MainMenuScreen) screen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
						}
						RequestBuyIn requestBuyIn = new RequestBuyIn("TUTORIAL1", KLPoker.getInstance().getPlayer().get_id(), null,0L);
						KLPoker.getInstance().getMessagingChannel().submit(requestBuyIn);
						// The loading animation is hidden again only by buyInRequestError; on
						// success the screen is replaced instead.
						showLoading(true);
					}
				});
				addActor(practiceButton);

				Image buttonGlow = new Image(Assets.getTexture("Tutorial/PracticeButtonDown.png"));
				buttonGlow.setSize(buttonGlow.getWidth() * (worldWidth / 1920f), buttonGlow.getHeight());
				buttonGlow.setSize(buttonGlow.getWidth() * 2f, buttonGlow.getHeight() * 2f);
				buttonGlow.setPosition(practiceButton.getX(), practiceButton.getY());
				buttonGlow.setTouchable(Touchable.disabled);
				// A pulsing overlay the same size as the button: 0.5s fade in, 0.5s fade out,
				// repeated forever; not touchable, so clicks reach the button.
				buttonGlow.addAction(Actions.forever(Actions.sequence(Actions.fadeIn(0.5f), Actions.fadeOut(0.5f))));
				addActor(buttonGlow);
				
				// Despite the names, these hold the x and y anchor for the next reward icon; each
				// icon is placed 30 units right of the previous icon's right edge, centered on its
				// vertical center.
				float prevWidth = practiceButton.getX() + 70;
				float prevHeight = practiceButton.getY(Align.top) + 50;
				
				// The token icon and its fixed "1" label are shown only when the configured
				// tutorial reward token equals 3001, the one token icon loaded in the constructor.
				if(KLPoker.getInstance().getGameConfig().getConfigRewardCompletingTutorialToken() == 3001){
					Image tokenImage = new Image(Assets.getDrawable("Tutorial/Token3001Icon.png"));
					tokenImage.setSize(tokenImage.getWidth() * (worldWidth / 1920f), tokenImage.getHeight());
					tokenImage.setSize(tokenImage.getWidth() * 2.3f, tokenImage.getHeight() * 2.3f);
					tokenImage.setPosition(practiceButton.getX() + 90, practiceButton.getY(Align.top) + 50, Align.bottom);
					tokenImage.setTouchable(Touchable.disabled);
					addActor(tokenImage);
				
					Image tokenLabel = new Image(Assets.getTextDrawable("1", 40, -1, true));
					tokenLabel.setPosition(tokenImage.getX(Align.center) + 20,
							tokenImage.getY(Align.center) - 30,
							Align.left);
					tokenLabel.setTouchable(Touchable.disabled);
					addActor(tokenLabel);
					
					prevWidth = tokenImage.getX(Align.right);
					prevHeight = tokenImage.getY(Align.center);
					
					currentSlideActors.add(tokenImage);
					currentSlideActors.add(tokenLabel);
				}
				
				// A zero coin reward hides the coin icon; when no token icon was shown, the coin
				// is laid out from the practice-button anchor set above.
				if(KLPoker.getInstance().getGameConfig().getConfigRewardCompletingTutorialGoCoin() != 0){
					Image chipImage = new Image(Assets.getDrawable("Tutorial/GoCoinIcon.png"));
					chipImage.setSize(chipImage.getWidth() * (worldWidth / 1920f), chipImage.getHeight());
					chipImage.setSize(chipImage.getWidth() * 2.3f, chipImage.getHeight() * 2.3f);
					chipImage.setPosition(prevWidth +30 , prevHeight, Align.left);
					chipImage.setTouchable(Touchable.disabled);
					addActor(chipImage);
				
					// %,d adds grouping separators from the default locale, so 10000 shows as
					// 10,000 in an English locale.
					Image chipLabel = new Image(Assets.getTextDrawable(String.format("%,d", KLPoker.getInstance().getGameConfig().getConfigRewardCompletingTutorialGoCoin()), 40, -1, true));
					chipLabel.setPosition(chipImage.getX(Align.center) ,
							chipImage.getY(Align.center) - 30,
							Align.left);
					chipLabel.setTouchable(Touchable.disabled);
					addActor(chipLabel);
					
					prevWidth = chipImage.getX(Align.right);
					prevHeight = chipImage.getY(Align.center);
					
					currentSlideActors.add(chipLabel);
					currentSlideActors.add(chipImage);
				}
				
				// The gem icon follows the coin icon, or the token or button anchor when earlier
				// rewards are absent.
				if(KLPoker.getInstance().getGameConfig().getConfigRewardCompletingTutorialGem() != 0){
					Image gemImage = new Image(Assets.getDrawable("Tutorial/GemIcon.png"));
					gemImage.setSize(gemImage.getWidth() * (worldWidth / 1920f), gemImage.getHeight());
					gemImage.setSize(gemImage.getWidth() * 2.3f, gemImage.getHeight() * 2.3f);
					gemImage.setPosition(prevWidth +30, prevHeight, Align.left);
					gemImage.setTouchable(Touchable.disabled);
					addActor(gemImage);
				
					Image gemLabel = new Image(Assets.getTextDrawable(String.format("%,d", KLPoker.getInstance().getGameConfig().getConfigRewardCompletingTutorialGem()), 40, -1, true));
					gemLabel.setPosition(gemImage.getX(Align.center) ,
							gemImage.getY(Align.center) - 30,
							Align.left);
					gemLabel.setTouchable(Touchable.disabled);
					addActor(gemLabel);
					
					prevWidth = gemImage.getX(Align.right);
					prevHeight = gemImage.getY(Align.center);
					
					currentSlideActors.add(gemLabel);
					currentSlideActors.add(gemImage);
				}
				
				
				// The button and its glow are tracked too, so moving to another slide removes them
				// along with the rewards.
				currentSlideActors.add(practiceButton);
				currentSlideActors.add(buttonGlow);
			}
		}
	}

	@Override
	public void buyInResponse(Table table) {
		Gdx.app.debug("com.valsanex.klpoker.KLPoker", "buyInResponse " +Encoder.jsonEncode(table) );
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				GameScreen gameScreen = new GameScreen();
				KLPoker.getInstance().setScreen(gameScreen);
			}
		});
	}

	@Override
	public void buyInRequestError(final int error) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				switch (error) {
					case GameStatus.ERR_NOT_ENOUGH_CHIP:
						messagePromptGroup.setMessage("You do not have enough chips.", MessagePromptGroup.PromptType.WARNING);
						break;
					case GameStatus.ERR_NOT_ALLOW_TO_JOIN_LOBBY:
						messagePromptGroup.setMessage("You do not meet the requirements to join the lobby.", MessagePromptGroup.PromptType.WARNING);
						break;
					case GameStatus.ERR_UNKNOWN:
						messagePromptGroup.setMessage("An unknown error has occurred. Please try again later.", MessagePromptGroup.PromptType.WARNING);
						break;
					case GameStatus.ERR_SERVER_UNDER_MAINTENANCE:
						messagePromptGroup
								.setMessage("The server is currently undergoing maintenance. Please try again later.", MessagePromptGroup.PromptType.WARNING);
						break;
                    case GameStatus.ERR_NOT_ALLOW_TO_JOIN_NEW_TABLE:
                        messagePromptGroup.setMessage("You are not allowed to join a new table.", MessagePromptGroup.PromptType.WARNING);
                        break;
					default:
						messagePromptGroup.setMessage("An error has occurred. Please try again later.", MessagePromptGroup.PromptType.WARNING);
						break;
				}
				// Hides the loading animation shown by the practice button so the player can try
				// again.
				showLoading(false);
			}
		});
	}

	/**
	 * Shows or hides the loading animation, passing null as the second animate argument.
	 */
	public void showLoading(final boolean isShow) {
		loadingAnimationGroup.animate(isShow, null);
	}

	@Override
	protected boolean processBackKey() {
		KLPoker.getInstance().setScreen(new MainMenuScreen());
		return true;
	}

    @Override
    public void show() {
        super.show();
        String screenName = "TutorialScreen";
        if (KLPoker.getInstance().isThisPlayerIsNewUser()) {
            screenName += "(OnboardExperience)";
        }
        if (KLPoker.getInstance().getGameConfig().isConfigAllowLogs() && KLPoker.getInstance().getGameConfig().getConfigLogLevel() >= 2) {
            KLPoker.getInstance().getDelegate().googleAnalyticSendCurrentScreenShow(screenName);
        }
    }

    @Override
    public void hide() {
		// Stops the music started in the constructor before the base hide, whichever way the
		// screen is left.
		tutorialLoopingMusic.stop();
        super.hide();
        String screenName = "TutorialScreen";
        if (KLPoker.getInstance().isThisPlayerIsNewUser()) {
            screenName += "(OnboardExperience)";
        }
        if (KLPoker.getInstance().getGameConfig().isConfigAllowLogs() && KLPoker.getInstance().getGameConfig().getConfigLogLevel() >= 2) {
            KLPoker.getInstance().getDelegate().googleAnalyticSendCurrentScreenHide(screenName);
        }
    }
}
