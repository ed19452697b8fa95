/*
 * Builds the panel for one lobby: a full-size overlay, the lobby artwork centred on it, and
 * buttons whose listeners look up the current screen and, if it is a MainMenuScreen, ask it to
 * open a view (preview, prizes, leaderboard, rules, hall of fame) or to remove the panel. Whether
 * the lobby is live is read once from that screen while the panel is built. When it is live, the
 * panel also gets a blinking banner, rows of sign lights that flash in a chase, and a play button,
 * and the preview button is hidden. The listed textures are loaded synchronously before any actor
 * is created.
 */
package com.valsanex.klpoker.groups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.VisibleAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.asset.Assets;
import com.valsanex.klpoker.screens.MainMenuScreen;
import com.beltania.game.poker.model.Lobby;

import java.util.ArrayList;
import java.util.List;

public class KOPPanelGroup extends Group {
    
        
    /**
     * lobby supplies the artwork name and is passed on, with numberOfRounds, to the prize display;
     * both are final because the play button's listener captures them.
     */
    public KOPPanelGroup(final Lobby lobby, final int numberOfRounds){
        
        // The lobby artwork path is built from the lobby group's toString, so each group needs a
        // matching PNG under MainMenu; the same expression fetches it below.
        Assets.loadTextures(
                "Common/Overlay.png",
                "MainMenu/" + lobby.getLobbyGroup().toString() + ".png",
                "KOPLobbyGroup/LiveNowBG.png",
                "KOPLobbyGroup/LiveNowText.png",
                "KOPLobbyGroup/SignLightOn.png",
                "KOPLobbyGroup/SignLightOff.png",
                "KOPLobbyGroup/ShortSignLightOn.png",
                "KOPLobbyGroup/ShortSignLightOff.png",
                "KOPLobbyGroup/PlayNowButton.png",
                "KOPLobbyGroup/PlayNowButtonDown.png",
                "KOPLobbyGroup/LeaderBoardButtonUp.png",
                "KOPLobbyGroup/LeaderBoardButtonDown.png",
                "KOPLobbyGroup/GameRules.png",
                "KOPLobbyGroup/GameRulesDown.png",
                "KOPLobbyGroup/HallOfFameUp.png",
                "KOPLobbyGroup/HallOfFameDown.png",
                "MainMenu/StageInfoUp.png",
                "MainMenu/StageInfoDown.png");
        
        // finishLoading blocks until every queued asset is ready, so the getDrawable and
        // getTexture calls below find their textures already in the manager.
        Assets.getManager().finishLoading();
        
        // This stays false when the panel is built over any other screen, and it is never read
        // again, so the live elements stay as built until a new panel is constructed.
        boolean isKOPOpen = false;
        Screen screen = KLPoker.getInstance().getScreen();
        if(screen instanceof MainMenuScreen)
            isKOPOpen = ((MainMenuScreen) screen).isKOPOpen();
        
        Image zoneBG = new Image(Assets.getDrawable("Common/Overlay.png"));
        // The overlay takes its texture's natural size and sits at the origin; every other
        // position is derived from it or from the lobby art.
        zoneBG.setSize(zoneBG.getPrefWidth(), zoneBG.getPrefHeight());
        zoneBG.setPosition(0, 0);
        
        addActor(zoneBG);
        
        Image lobbyBG = new Image(Assets.getDrawable("MainMenu/" + lobby.getLobbyGroup().toString() + ".png"));
        // Align.center makes x,y the art's centre, so the art sits centred on the overlay whatever
        // size either has.
        lobbyBG.setPosition(zoneBG.getX(Align.center), zoneBG.getY(Align.center), Align.center);
        
        addActor(lobbyBG);

        
        
        Button previewButton = new Button(Assets.getDrawable("MainMenu/StageInfoUp.png"), Assets.getDrawable("MainMenu/StageInfoDown.png"));
        // Centred 65 units below the art's bottom edge; the play button later uses 45 below the
        // same edge.
        previewButton.setPosition(lobbyBG.getX(Align.center), lobbyBG.getY(Align.bottom) - 65, Align.center);
        previewButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                Gdx.app.debug("com.valsanex.klpoker.KLPoker", "playNowButton");
                
                // The screen is fetched when the click happens rather than captured here, so a
                // click after the screen has changed does nothing.
                Screen screen = KLPoker.getInstance().getScreen();
                if (screen instanceof MainMenuScreen) {
                    ((MainMenuScreen) screen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                    ((MainMenuScreen) screen).showPreviewGroup();
                }
            }
        });
        addActor(previewButton);
        
        if(isKOPOpen) {
        
            Image liveNowBg = new Image(Assets.getDrawable("KOPLobbyGroup/LiveNowBG.png"));
            
            // The banner's centre sits 36 units below the top edge of the lobby art.
            liveNowBg.setPosition(lobbyBG.getX(Align.center), lobbyBG.getY(Align.top) - 36, Align.center);
            
            addActor(liveNowBg);
            
            Image liveNowText = new Image(Assets.getDrawable("KOPLobbyGroup/LiveNowText.png"));
            liveNowText.setPosition(liveNowBg.getX(Align.center), liveNowBg.getY(Align.center), Align.center);
            
            
            // Only the text blinks: it shows for 1.5 s and hides for 0.5 s, a 2 s cycle that
            // repeats while the banner behind it stays.
            liveNowText.addAction(Actions.forever(
                    Actions.sequence(
                            Actions.delay(1.5f),
                            Actions.visible(false),
                            Actions.delay(0.5f),
                            Actions.visible(true))));
            
            
            addActor(liveNowText);
            
            // Holds the groups of lit lamps that the flashing sequence toggles: four pair groups
            // from the loop plus the short-sign group, five in all, read as indices 0 to 4 below.
            List<Group> lightGroupList = new ArrayList<Group>();
            
            // Eight lamps form four mirrored pairs: an even i opens a new group and places its
            // left lamp, and the next odd i puts the right lamp into that same group.
            for(int i = 0; i < 8; i++) {
                Image lightLit = new Image(Assets.getTexture("KOPLobbyGroup/SignLightOn.png"));
                Image lightDim = new Image(Assets.getTexture("KOPLobbyGroup/SignLightOff.png"));
                
                if(i%2 == 0) {
                    lightGroupList.add(new Group());
                    // A new Group has zero size, so aligning by centre puts its origin on the
                    // banner centre, and the lit lamps' local offsets are measured from that
                    // point.
                    lightGroupList.get(lightGroupList.size() - 1).setPosition(liveNowBg.getX(Align.center), liveNowBg.getY(Align.center), Align.center);
                    this.addActor(lightGroupList.get(lightGroupList.size() - 1));
                    
                    lightLit.setOrigin(lightLit.getWidth()/2f, lightLit.getHeight()/2f);
                    lightLit.setScaleX(-1);
                    // The left lamp is flipped about its centre and its bottom-right corner placed
                    // at x = i*15 - 285: i=0 gives -285 and i=6 gives -195, so the pairs step
                    // inward.
                    lightLit.setPosition(i * 15 - 285, -5, Align.bottomRight);
                    
                    lightDim.setOrigin(lightDim.getWidth()/2f, lightDim.getHeight()/2f);
                    // The dim lamp is a child of the panel, not of the group, so it gets the same
                    // offset plus the banner centre in absolute coordinates and sits directly
                    // under its lit lamp, staying visible while the group flashes.
                    lightDim.setPosition(liveNowBg.getX(Align.center) + (i * 15 - 285), liveNowBg.getY(Align.center) - 5, Align.bottomRight);
                    lightDim.setScaleX(-1);
                } else {
                    // The right lamp's bottom-left corner goes at 300 - i*15: i=1 gives 285,
                    // mirroring i=0's -285, and i=7 gives 195.
                    lightLit.setPosition(300 - (i * 15), -5);
                    lightDim.setPosition(liveNowBg.getX(Align.center) + (300 - (i * 15)), liveNowBg.getY(Align.center) - 5);
                }
                this.addActor(lightDim);
                lightGroupList.get(lightGroupList.size() - 1).addActor(lightLit);
                // The dim lamp was just added to the panel after the group, so the group is
                // brought back to the front to draw its lit lamps over the dim ones.
                lightGroupList.get(lightGroupList.size() - 1).toFront();
            }
            
            //Add group for the short sign lights
            lightGroupList.add(new Group());
            // This group's origin is 5 below the banner centre, so the lit short lamps at local y
            // -5 land at centre minus 10, the same y as the dim short lamps added directly to the
            // panel.
            lightGroupList.get(lightGroupList.size() - 1).setPosition(liveNowBg.getX(Align.center), liveNowBg.getY(Align.center) - 5, Align.center);
            this.addActor(lightGroupList.get(lightGroupList.size() - 1));
            
            Image lightLitLeft = new Image(Assets.getTexture("KOPLobbyGroup/ShortSignLightOn.png"));
            lightLitLeft.setOrigin(lightLitLeft.getWidth()/2f, lightLitLeft.getHeight()/2f);
            lightLitLeft.setScaleX(-1);
            // Mirrored the same way as the long left lamps; its bottom-right corner sits 180 left
            // of the centre.
            lightLitLeft.setPosition(-180, -5, Align.bottomRight);
            lightGroupList.get(lightGroupList.size() - 1).addActor(lightLitLeft);
            
            Image lightDimLeft = new Image(Assets.getTexture("KOPLobbyGroup/ShortSignLightOff.png"));
            lightDimLeft.setOrigin(lightDimLeft.getWidth()/2f, lightDimLeft.getHeight()/2f);
            lightDimLeft.setScaleX(-1);
            lightDimLeft.setPosition(liveNowBg.getX(Align.center) - 180, liveNowBg.getY(Align.center) - 10, Align.bottomRight);
            this.addActor(lightDimLeft);
            
            Image lightLitRight = new Image(Assets.getTexture("KOPLobbyGroup/ShortSignLightOn.png"));
            lightLitRight.setPosition(180, -5);
            lightGroupList.get(lightGroupList.size() - 1).addActor(lightLitRight);
            
            Image lightDimRight = new Image(Assets.getTexture("KOPLobbyGroup/ShortSignLightOff.png"));
            lightDimRight.setPosition(liveNowBg.getX(Align.center) + 180, liveNowBg.getY(Align.center) - 10);
            this.addActor(lightDimRight);
            
            // Brought forward for the same reason as the pair groups: the dim short lamps were
            // added to the panel after it.
            lightGroupList.get(lightGroupList.size() - 1).toFront();
            
            //Flashing sequence
            VisibleAction show1 = Actions.visible(true);
            // setActor ties each show or hide action to one light group, so the sequence, though
            // run by the panel, toggles the lamps: groups 0 to 3 go from the outermost pair to the
            // innermost, and group 4 holds the short lamps.
            show1.setActor(lightGroupList.get(0));
            VisibleAction hide1 = Actions.visible(false);
            hide1.setActor(lightGroupList.get(0));
            
            VisibleAction show2 = Actions.visible(true);
            show2.setActor(lightGroupList.get(1));
            VisibleAction hide2 = Actions.visible(false);
            hide2.setActor(lightGroupList.get(1));
            
            VisibleAction show3 = Actions.visible(true);
            show3.setActor(lightGroupList.get(2));
            VisibleAction hide3 = Actions.visible(false);
            hide3.setActor(lightGroupList.get(2));
            
            VisibleAction show4 = Actions.visible(true);
            show4.setActor(lightGroupList.get(3));
            VisibleAction hide4 = Actions.visible(false);
            hide4.setActor(lightGroupList.get(3));
            
            VisibleAction show5 = Actions.visible(true);
            show5.setActor(lightGroupList.get(4));
            VisibleAction hide5 = Actions.visible(false);
            hide5.setActor(lightGroupList.get(4));
            
            // Every 0.05 s one more group appears, outermost pair first and the short lamps last,
            // then they disappear in the same order; ten 0.05 s steps make a 0.5 s cycle that
            // repeats forever.
            this.addAction(Actions.forever(
                    Actions.sequence(
                            show1,
                            Actions.delay(0.05f),
                            show2,
                            Actions.delay(0.05f),
                            show3,
                            Actions.delay(0.05f),
                            show4,
                            Actions.delay(0.05f),
                            show5,
                            Actions.delay(0.05f),
                            hide1,
                            Actions.delay(0.05f),
                            hide2,
                            Actions.delay(0.05f),
                            hide3,
                            Actions.delay(0.05f),
                            hide4,
                            Actions.delay(0.05f),
                            hide5,
                            Actions.delay(0.05f))));

            
            Button playNowButton = new Button(Assets.getDrawable("KOPLobbyGroup/PlayNowButton.png"), Assets.getDrawable("KOPLobbyGroup/PlayNowButtonDown.png"));
            // Centred 45 units below the art's bottom edge, near the spot the preview button uses.
            playNowButton.setPosition(lobbyBG.getX(Align.center), lobbyBG.getY(Align.bottom) - 45, Align.center);
            playNowButton.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    Gdx.app.debug("com.valsanex.klpoker.KLPoker", "playNowButton");
                    
                    Screen screen = KLPoker.getInstance().getScreen();
                    if (screen instanceof MainMenuScreen) {
                        ((MainMenuScreen) screen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                        ((MainMenuScreen) screen).displayKOPLobbyPrizes(lobby, numberOfRounds);
                    }
                }
            });
            
            addActor(playNowButton);
            
            // Reached only in the live branch, so a live lobby shows the play button instead of
            // the preview button, while a lobby that is not live keeps the preview button.
            if(previewButton.isVisible()) previewButton.setVisible(!previewButton.isVisible());
            
        } //end if(isKOPOpen)
        
        Button kopLeaderBoard = new Button(Assets.getDrawable("KOPLobbyGroup/LeaderBoardButtonUp.png"), Assets.getDrawable("KOPLobbyGroup/LeaderBoardButtonDown.png"));
        // Measured from the art's bottom-left corner, not its centre: the button's centre is
        // placed 500 right of and 160 above that corner.
        kopLeaderBoard.setPosition(lobbyBG.getX() + 500, lobbyBG.getY() + 160, Align.center);

        
        kopLeaderBoard.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                Gdx.app.debug("com.valsanex.klpoker.KLPoker", "KOPHallOfFameButton");
                
                Screen screen = KLPoker.getInstance().getScreen();
                if (screen instanceof MainMenuScreen) {
                    ((MainMenuScreen) screen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                    ((MainMenuScreen) screen).showKOPLeaderboard();
                }
            }
        });
        
        addActor(kopLeaderBoard);
        
        Button gameRulesButton = new Button(Assets.getDrawable("KOPLobbyGroup/GameRules.png"), Assets.getDrawable("KOPLobbyGroup/GameRulesDown.png"));
        // The rules button's centre sits 110 left of the leaderboard button's left edge, on the
        // same centre line.
        gameRulesButton.setPosition(kopLeaderBoard.getX() - 110, kopLeaderBoard.getY(Align.center), Align.center);
        
        gameRulesButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                Gdx.app.debug("com.valsanex.klpoker.KLPoker", "KOPHallOfFameButton");
                
                Screen screen = KLPoker.getInstance().getScreen();
                if (screen instanceof MainMenuScreen) {
                    ((MainMenuScreen) screen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                    ((MainMenuScreen) screen).showKOPRules();
                }
            }
        });
        
        this.addActor(gameRulesButton);
        
        Button hallOfFame = new Button(Assets.getDrawable("KOPLobbyGroup/HallOfFameUp.png"), Assets.getDrawable("KOPLobbyGroup/HallOfFameDown.png"));
        // The mirror of the rules button: its centre sits 110 right of the leaderboard button's
        // right edge.
        hallOfFame.setPosition(kopLeaderBoard.getX(Align.right) + 110, kopLeaderBoard.getY(Align.center), Align.center);
        
        hallOfFame.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                Gdx.app.debug("com.valsanex.klpoker.KLPoker", "KOPHallOfFameButton");
                
                Screen screen = KLPoker.getInstance().getScreen();
                if (screen instanceof MainMenuScreen) {
                    ((MainMenuScreen) screen).getTapOpenSound().play(KLPoker.getInstance().getMyPref().getSFXVolume());
                    ((MainMenuScreen) screen).showKOPHallOfFameGroup();
                }
            }
        });
        
        this.addActor(hallOfFame);
        
        
        Button closeButton = new Button(Assets.getDrawable("BuyInDetailGroup/WhiteCloseButtonUp.png"), Assets.getDrawable("BuyInDetailGroup/WhiteCloseButtonDown.png"));
        // The close button's top-right corner is pinned to the overlay's top-right corner.
        closeButton.setPosition(zoneBG.getX(Align.right), zoneBG.getY(Align.top), Align.topRight);
        
        closeButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Unlike the other buttons it plays no sound; it only asks the main menu to remove
                // the panel.
                Screen screen = KLPoker.getInstance().getScreen();
                if (screen instanceof MainMenuScreen) {
                    ((MainMenuScreen) screen).removeKOPPanel();
                }
            }
        });
        this.addActor(closeButton);
    }
    
}
