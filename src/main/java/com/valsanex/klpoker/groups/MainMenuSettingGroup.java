/*
 * Builds the main menu settings popup. A background centred on the group's origin holds an audio
 * panel with sound-effect and music sliders, a vibration panel with a toggle, and a close button.
 * Each control starts from the value stored in the game's preferences and writes changes back to
 * it. The music slider also applies the new volume straight to each track returned by the main
 * menu screen, while the sound-effect volume is only stored. The music change and close actions
 * take effect only when the current screen is a MainMenuScreen. Unlike the mail groups, no
 * textures are queued or loaded here before they are looked up.
 */
package com.valsanex.klpoker.groups;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.asset.Assets;
import com.valsanex.klpoker.screens.MainMenuScreen;

public class MainMenuSettingGroup extends Group {

    public MainMenuSettingGroup() {

        Image ySettingBG = new Image(Assets.getDrawable("MainMenu/Setting/SettingBG.png"));
        // Centring on (0, 0) makes the group's origin the popup's middle, and the audio panel is
        // centred on the same point.
        ySettingBG.setPosition(0, 0, Align.center);
        addActor(ySettingBG);

        Image yAudioBG = new Image(Assets.getDrawable("MainMenu/Setting/AudioBG.png"));
        yAudioBG.setPosition(ySettingBG.getX(Align.center), ySettingBG.getY(Align.center), Align.center);
        addActor(yAudioBG);


        Image yVibrationBGImage = new Image(Assets.getDrawable("MainMenu/Setting/VibrationBG.png"));
        // The vibration panel's top-left corner is 20 pixels below the audio panel's bottom-left
        // corner, so both panels share a left edge.
        yVibrationBGImage.setPosition(yAudioBG.getX(), yAudioBG.getY() - 20, Align.topLeft);
        addActor(yVibrationBGImage);

        Image yVibrationOptionText = new Image(Assets.getDrawable("Game/SettingMenu/VibrationOptionText.png"));
        yVibrationOptionText.setPosition(yVibrationBGImage.getX() + 220, yVibrationBGImage.getY(Align.center), Align.center);
        addActor(yVibrationOptionText);

        final Button yVibrationToggleButton = new Button(Assets.getDrawable("Game/SettingMenu/ToggleOff.png"));
        // The ToggleOn image is set as the style's checked drawable, so the button shows ToggleOn
        // when checked and ToggleOff when not.
        yVibrationToggleButton.getStyle().checked = Assets.getDrawable("Game/SettingMenu/ToggleOn.png");
        // The toggle starts from the stored vibration option.
        yVibrationToggleButton.setChecked(KLPoker.getInstance().getMyPref().getVibrationOption());
        yVibrationToggleButton.setPosition(yVibrationBGImage.getX(Align.right) - 20, yVibrationOptionText.getY(Align.center), Align.right);
        yVibrationToggleButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // The stored option is read before it is written on both lines, so the toggle and
                // the preference each get the negation of the old value.
                yVibrationToggleButton.setChecked(!KLPoker.getInstance().getMyPref().getVibrationOption());
                KLPoker.getInstance().getMyPref().setVibrationOption(!KLPoker.getInstance().getMyPref().getVibrationOption());

            }
        });
        addActor(yVibrationToggleButton);

        Image ySFXOptionText = new Image(Assets.getDrawable("MainMenu/Setting/SFXText.png"));
        ySFXOptionText.setPosition(yAudioBG.getX() + 220, yAudioBG.getY(Align.top) - 100, Align.center);
        addActor(ySFXOptionText);

        Slider.SliderStyle ySliderStyle = new Slider.SliderStyle(Assets.getDrawable("MainMenu/Setting/SlideBar.png"),
                Assets.getDrawable("MainMenu/Setting/Knob.png"));
        // Range 0 to 1 in steps of 0.1, horizontal, so volumes are fractions; a knob at seven
        // tenths gives 0.7.
        final Slider ySFXSlider = new Slider(0, 1, 0.1f, false, ySliderStyle);
        ySFXSlider.setWidth(580);
        // The value is set before the listener is added, so this initial setValue does not fire
        // the change handler and rewrite the preference.
        ySFXSlider.setValue(KLPoker.getInstance().getMyPref().getSFXVolume());
        ySFXSlider.setPosition(yAudioBG.getX(Align.right) - 30, ySFXOptionText.getY(Align.center), Align.right);
        ySFXSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                // The volume is saved on every change, including each step while dragging.
                KLPoker.getInstance().getMyPref().setSFXVolume(ySFXSlider.getValue());
            }
        });
        addActor(ySFXSlider);

        Image yBGMOptionText = new Image(Assets.getDrawable("MainMenu/Setting/BGMText.png"));
        // The music label is centred under the sound-effect label, with its top 60 pixels below
        // that label's bottom.
        yBGMOptionText.setPosition(ySFXOptionText.getX(Align.center), ySFXOptionText.getY() - 60, Align.top);
        addActor(yBGMOptionText);

        // The music slider builds its own style from the same bar and knob drawables, with the
        // same range, step and width as the sound slider.
        final Slider yBGMSlider = new Slider(0, 1, 0.1f, false,
                new Slider.SliderStyle(Assets.getDrawable("MainMenu/Setting/SlideBar.png"),
                        Assets.getDrawable("MainMenu/Setting/Knob.png")));
        yBGMSlider.setWidth(580);
        yBGMSlider.setValue(KLPoker.getInstance().getMyPref().getBGMVolume());
        yBGMSlider.setPosition(yAudioBG.getX(Align.right) - 30, yBGMOptionText.getY(Align.center), Align.right);
        yBGMSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                com.badlogic.gdx.Screen yCurrentScreen = KLPoker.getInstance().getScreen();
                if (yCurrentScreen instanceof MainMenuScreen) {
                    // Setting each main menu track's volume makes the change audible while the
                    // knob moves.
                    for (Music yMusic : ((MainMenuScreen) yCurrentScreen).getMainMenuMusics()) {
                        yMusic.setVolume(yBGMSlider.getValue());
                    }

                    // The music volume is saved only inside the main menu check, so on another
                    // screen the slider moves without storing anything.
                    KLPoker.getInstance().getMyPref().setBGMVolume(yBGMSlider.getValue());

                }

            }
        });
        addActor(yBGMSlider);


        Button yCancelButton = new Button(Assets.getDrawable("BuyInDetailGroup/WhiteCloseButtonUp.png"),
                Assets.getDrawable("BuyInDetailGroup/WhiteCloseButtonDown.png"));
        // The close button's top-right corner is anchored 43 pixels left of and 40 pixels below
        // the background's top-right corner.
        yCancelButton.setPosition(ySettingBG.getX(Align.right) - 43, ySettingBG.getY(Align.top) - 40, Align.topRight);
        yCancelButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // Removal is delegated to the main menu screen; on any other screen the click does
                // nothing.
                com.badlogic.gdx.Screen yCurrentScreen = KLPoker.getInstance().getScreen();
                if (yCurrentScreen instanceof MainMenuScreen) {
                    ((MainMenuScreen) yCurrentScreen).removeSettingGroup();
                }

            }
        });
        addActor(yCancelButton);

    }

}
