/*
 * Builds an in-game settings overlay opened from an always-visible settings button. The panel
 * holds resume and leave buttons, sound-effect and music volume sliders, a vibration toggle and a
 * hand-strength chart, all hidden at first. showOptionGroup shows or hides these actors together
 * with the game screen's overlay image and records the state in isSettingGroupShow, which the
 * click handlers read to choose the direction. Slider and toggle changes are written to the
 * preferences at once. Leaving sends a leave request when a table exists, or otherwise switches to
 * the main menu.
 */
package com.valsanex.klpoker.groups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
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
import com.valsanex.klpoker.screens.MainMenuScreen;
import com.beltania.common.io.Encoder;
import com.beltania.game.poker.model.request.RequestLeaveTable;

import java.util.ArrayList;

public class SettingsGroup extends Group {

    /**
     * Only buttons registered here are toggled by showOptionGroup, alongside the fixed images and
     * sliders. The settings button is left out, so it stays visible to reopen the panel.
     */
    private ArrayList<Button> optionGroupList = new ArrayList<Button>();

    /**
     * Tracks whether the panel is open. The settings and resume handlers negate it to decide
     * whether to show or hide.
     */
    boolean                   isSettingGroupShow = false;

    private Sound             tapOpenSound;

    private Image             settingMenuBGImage;

    private Image             audioBGImage;

    private Image             sfxTextImage;

    private Slider            sfxSlider;

    private Image             bgmTextImage;

    private Slider            bgmSlider;

    private Image             vibrationBGImage;

    private Image             vibrationTextImage;

    private Image             handStrengthChart;

    public SettingsGroup() {

        // Loads are queued first, then finishLoading blocks until they complete, so the getters
        // below can fetch every asset straight away.
        Assets.loadSounds("GameScreen/TapClose.mp3", "GameScreen/TapOpen.mp3");

        Assets.loadTextures("Game/SettingMenu/SettingMenuBG.png", "Game/SettingMenu/Knob.png", "Game/SettingMenu/ScrollBar.png", "Game/SettingMenu/AudioOptionBG.png",
                "Game/SettingMenu/SfxText.png", "Game/SettingMenu/BGMText.png", "Game/SettingMenu/LeaveTableUp.png", "Game/SettingMenu/LeaveTableDown.png",
                "Game/SettingMenu/ResumeGameUp.png", "Game/SettingMenu/ResumeGameDown.png", "Game/SettingButtonUp.png", "Game/SettingButtonDown.png", "Game/SettingMenu/ToggleOn.png",
                "Game/SettingMenu/ToggleOff.png", "Game/SettingMenu/VibrationOptionText.png", "Game/SettingMenu/VibrationRow.png", "Game/SettingMenu/HandStrengthChart.png");

        Assets.getManager().finishLoading();
        tapOpenSound = Assets.getSound("GameScreen/TapOpen.mp3");

        // The chart is added first, so it is drawn beneath the menu background and controls. Touch
        // is disabled so it never takes clicks meant for them, and it is drawn at 60% opacity.
        handStrengthChart = new Image(Assets.getDrawable("Game/SettingMenu/HandStrengthChart.png"));
        handStrengthChart.setTouchable(Touchable.disabled);
        handStrengthChart.setPosition(-25, 25, Align.topLeft);
        handStrengthChart.getColor().a = 0.6f;
        handStrengthChart.setVisible(false);
        addActor(handStrengthChart);

        // The background shares the chart's top-left anchor at (-25, 25), measured from the
        // settings button at the group's origin.
        settingMenuBGImage = new Image(Assets.getTexture("Game/SettingMenu/SettingMenuBG.png"));
        settingMenuBGImage.setVisible(false);
        settingMenuBGImage.setPosition(-25, 25, Align.topLeft);
        addActor(settingMenuBGImage);

        final Button resumeTableButton;
        addActor(resumeTableButton = new Button(Assets.getDrawable("Game/SettingMenu/ResumeGameUp.png"), Assets.getDrawable("Game/SettingMenu/ResumeGameDown.png")));
        resumeTableButton.setVisible(false);
        resumeTableButton.setPosition(settingMenuBGImage.getX(Align.center), settingMenuBGImage.getY(Align.top) - 150, Align.top);
        resumeTableButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                tapOpenSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
                // This button is visible only while the panel is open, so the toggle closes the
                // panel.
                showOptionGroup(!isSettingGroupShow);
            }
        });
        optionGroupList.add(resumeTableButton);

        final Button leaveTableButton;
        addActor(leaveTableButton = new Button(Assets.getDrawable("Game/SettingMenu/LeaveTableUp.png"), Assets.getDrawable("Game/SettingMenu/LeaveTableDown.png")));
        leaveTableButton.setVisible(false);
        leaveTableButton.setPosition(resumeTableButton.getX(Align.center), resumeTableButton.getY() - 30, Align.top);
        leaveTableButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.app.debug("GameScene", "leaveTableButton");

                Screen screen = KLPoker.getInstance().getScreen();
                // The handler acts only on the game screen. With a table, it submits a leave
                // request for this player and table and shows the server-processing state while
                // the reply is pending; the panel is not hidden here. Without a table, it goes
                // straight to the main menu.
                if (screen instanceof GameScreen) {
                    if (KLPoker.getInstance().getTable() != null) {
                        RequestLeaveTable leaveTableRequest = new RequestLeaveTable(KLPoker.getInstance().getPlayer().get_id(), KLPoker.getInstance().getTable().get_id(), false);

                        KLPoker.getInstance().getMessagingChannel().submit(leaveTableRequest);

                        Gdx.app.debug("com.valsanex.klpoker.KLPoker", "onRequested " + Encoder.jsonEncode(leaveTableRequest));

                        ((GameScreen) screen).showServerProcessing(true);
                    }
                    else {
                        KLPoker.getInstance().setScreen(new MainMenuScreen());
                    }
                }
            }
        });
        optionGroupList.add(leaveTableButton);

        addActor(audioBGImage = new Image(Assets.getDrawable("Game/SettingMenu/AudioOptionBG.png")));
        audioBGImage.setPosition(leaveTableButton.getX(Align.center), leaveTableButton.getY() - 30, Align.top);
        audioBGImage.setVisible(false);

        addActor(sfxTextImage = new Image(Assets.getDrawable("Game/SettingMenu/SfxText.png")));
        sfxTextImage.setPosition(audioBGImage.getX() + 20, audioBGImage.getY(Align.top) - 100, Align.left);
        sfxTextImage.setVisible(false);

        // The slider covers 0 to 1 in steps of 0.1, the same scale as the volume passed to
        // Sound.play.
        sfxSlider = new Slider(0, 1, 0.1f, false, new Slider.SliderStyle(Assets.getDrawable("Game/SettingMenu/ScrollBar.png"), Assets.getDrawable("Game/SettingMenu/Knob.png")));
        sfxSlider.setWidth(350f);
        // The starting value is set before the listener is attached, so it does not trigger a
        // write back to the preferences.
        sfxSlider.setValue(KLPoker.getInstance().getMyPref().getSFXVolume());
        sfxSlider.setVisible(false);
        sfxSlider.setPosition(sfxTextImage.getX(Align.right) + 10, sfxTextImage.getY(Align.center), Align.left);
        sfxSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The volume is saved on every change, including while dragging, so the next tap
                // sound already uses it.
                KLPoker.getInstance().getMyPref().setSFXVolume(sfxSlider.getValue());
            }
        });
        addActor(sfxSlider);

        addActor(bgmTextImage = new Image(Assets.getDrawable("Game/SettingMenu/BGMText.png")));
        bgmTextImage.setPosition(sfxTextImage.getX(Align.center), sfxTextImage.getY() - 60, Align.top);
        bgmTextImage.setVisible(false);

        bgmSlider = new Slider(0, 1, 0.1f, false, new Slider.SliderStyle(Assets.getDrawable("Game/SettingMenu/ScrollBar.png"), Assets.getDrawable("Game/SettingMenu/Knob.png")));
        bgmSlider.setWidth(350f);
        bgmSlider.setValue(KLPoker.getInstance().getMyPref().getBGMVolume());
        bgmSlider.setVisible(false);
        bgmSlider.setPosition(bgmTextImage.getX(Align.right) + 10, bgmTextImage.getY(Align.center), Align.left);
        bgmSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                // On the game screen, every music track's volume changes immediately before the
                // value is saved. On any other screen only the preference changes.
                Screen screen = KLPoker.getInstance().getScreen();
                if (screen instanceof GameScreen) {
                    for (Music m : ((GameScreen) screen).getGameScreenMusic()) {
                        m.setVolume(bgmSlider.getValue());
                    }
                }
                KLPoker.getInstance().getMyPref().setBGMVolume(bgmSlider.getValue());

            }
        });
        addActor(bgmSlider);

        addActor(vibrationBGImage = new Image(Assets.getDrawable("Game/SettingMenu/VibrationRow.png")));
        // The vibration row sits 20 units below the audio panel, with the same left edge.
        vibrationBGImage.setPosition(audioBGImage.getX(), audioBGImage.getY() - 20, Align.topLeft);
        vibrationBGImage.setVisible(false);

        addActor(vibrationTextImage = new Image(Assets.getDrawable("Game/SettingMenu/VibrationOptionText.png")));
        vibrationTextImage.setPosition(bgmTextImage.getX(Align.center), vibrationBGImage.getY(Align.center), Align.center);
        vibrationTextImage.setVisible(false);

        final Button vibrationToggle;
        addActor(vibrationToggle = new Button(Assets.getDrawable("Game/SettingMenu/ToggleOff.png")));
        // The checked drawable is set on this button's style, so the button shows the on image
        // while checked. Its starting state comes from the preferences.
        vibrationToggle.getStyle().checked = Assets.getDrawable("Game/SettingMenu/ToggleOn.png");
        vibrationToggle.setVisible(false);
        vibrationToggle.setChecked(KLPoker.getInstance().getMyPref().getVibrationOption());
        vibrationToggle.setPosition(vibrationBGImage.getX(Align.right) - 20, vibrationTextImage.getY(Align.center), Align.right);
        vibrationToggle.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // Button already flips its own checked state on click; this line forces it to
                // match the negation of the stored preference, and the next line stores that
                // negation. For example, a stored false leaves the button checked and the
                // preference true.
                vibrationToggle.setChecked(!KLPoker.getInstance().getMyPref().getVibrationOption());
                KLPoker.getInstance().getMyPref().setVibrationOption(!KLPoker.getInstance().getMyPref().getVibrationOption());
            }
        });
        optionGroupList.add(vibrationToggle);

        final Button settingButton;
        addActor(settingButton = new Button(Assets.getDrawable("Game/SettingButtonUp.png"), Assets.getDrawable("Game/SettingButtonDown.png")));
        // The checked look equals the up look, so the button never appears latched after its
        // checked state toggles.
        settingButton.getStyle().checked = Assets.getDrawable("Game/SettingButtonUp.png");
        // The button's top-left corner sits at the group's origin, so the group's own position
        // places it, and the panel hangs from the same corner.
        settingButton.setPosition(0, 0, Align.topLeft);
        settingButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                tapOpenSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
                showOptionGroup(!isSettingGroupShow);
            }
        });
    }

    /**
     * Returns the live list, so any change a caller makes alters what showOptionGroup toggles.
     */
    public ArrayList<Button> getOptionGroupList() {

        return optionGroupList;
    }

    /**
     * Only the flag changes, not visibility. The next settings or resume click negates this value
     * to choose whether to show or hide.
     */
    public void setSettingGroupShow(boolean isSettingGroupShow) {

        this.isSettingGroupShow = isSettingGroupShow;
    }

    public boolean isSettingGroupShow() {

        return isSettingGroupShow;
    }

    public void showOptionGroup(boolean isShow) {

        // The flag is updated first, so click handlers and isSettingGroupShow report the new
        // state.
        isSettingGroupShow = isShow;

        for (Button button : optionGroupList) {
            button.setVisible(isShow);
        }

        settingMenuBGImage.setVisible(isShow);

        audioBGImage.setVisible(isShow);
        bgmTextImage.setVisible(isShow);
        sfxTextImage.setVisible(isShow);
        bgmSlider.setVisible(isShow);
        sfxSlider.setVisible(isShow);
        vibrationBGImage.setVisible(isShow);
        handStrengthChart.setVisible(isShow);
        vibrationTextImage.setVisible(isShow);

        // On the game screen, the screen's overlay image follows the panel. On other screens only
        // this group's actors change.
        Screen screen = KLPoker.getInstance().getScreen();
        if (screen instanceof GameScreen) {
            ((GameScreen) screen).getScreenOverlayImage().setVisible(isShow);
        }
    }
}
