/*
 * Builds and drives one opponent's end-of-match summary panel: a scoreboard background, chips-won
 * text, a portrait frame with a masked avatar, fold and glow layers, a winner animation, a
 * hand-type badge and, when shown, the opponent's cards. The constructor loads every texture it
 * needs synchronously and lays the actors out once; later calls only swap drawables, toggle
 * visibility and add or remove card images. setPlayerActive binds a Player and records the chips
 * they start the match with, which showOtherPlayerWin later subtracts from their end chips.
 * matchEndResponse fills revealCards, which revealOtherPlayerCards then animates, and resetAssets
 * clears those cards and restores the default look for the next match.
 */
package com.valsanex.klpoker.groups;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.actions.PokerActions;
import com.valsanex.klpoker.animations.GameTotalWinnerAnimation;
import com.valsanex.klpoker.asset.Assets;
import com.valsanex.klpoker.asset.WebAssets;
import com.valsanex.klpoker.util.actors.MaskedTexture;
import com.beltania.game.poker.model.Card;
import com.beltania.game.poker.model.Lobby;
import com.beltania.game.poker.model.Match;
import com.beltania.game.poker.model.MatchPlayer;
import com.beltania.game.poker.model.MatchTotal;
import com.beltania.game.poker.model.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * Every actor is added as a child of this group, so positioning the group moves the whole panel,
 * and the coordinates below are relative to the group's origin.
 */
public class OtherPlayerGameTotalGroup extends Group {
    private String playerAvatarString;
    private String playerName;
    private String playerID;
    private long playerIndex;
    private Image otherScoreBoardBGImage;
    private Image otherChipWonImage;
    private Label otherPlayerChipWonAmountLabel;
    /**
     * Holds the file-name stem of the last hand badge chosen in matchEndResponse; it is never
     * cleared, so it carries over between matches.
     */
    private String handType = "";
    private MaskedTexture otherPlayerProfileAvatarImage;
    private Image otherPlayerProfileOverlayImage;
    private Image otherPlayerProfileFrameImage;
    private Image otherPlayerProfileFrameGlowImage;
    private Image otherPlayerHandStrength;
    /**
     * Returns the panel to its pre-result state between matches: all card fronts and backs are
     * detached, the portrait frame loses the winner drawable set by showOtherPlayerWin, and the
     * fold, overlay, badge and winner layers are hidden. The background drawable is not restored
     * here because showGameTotalResult sets it on every call.
     */
    public void resetAssets() {
        // revealCards holds both face and back images, so removing every entry leaves no card
        // actors behind in the group.
        if(revealCards.isEmpty() != true) {
            for(Image img : revealCards) {
                img.remove();
            }
            revealCards.clear();
        }
        otherPlayerProfileFrameImage.setDrawable(Assets.getDrawable("GameTotal/OtherPortrait.png"));
        otherFoldedImage.setVisible(false);
        otherPlayerProfileOverlayImage.setVisible(false);
        otherPlayerHandStrength.setVisible(false);
        gameTotalWinnerAnimation.setVisible(false);
        otherPlayerChipWonAmountLabel.setText("0");
    }
    private GameTotalWinnerAnimation gameTotalWinnerAnimation;
    private Image otherFoldedImage;
    private Image otherNameLabel;
    /**
     * Gates matchEndResponse; only setPlayerActive with isActive true sets it.
     */
    boolean hasPlayer ;
    /**
     * Start chips are read from the table when the player is bound, end chips are rebuilt from the
     * match in showOtherPlayerWin, and their difference is the amount won.
     */
    private long playerMatchEndChip, playerMatchStartChip;

    private Sound flipCardSound;
    /**
     * Every card image added by matchEndResponse, including the back images of face-down cards, in
     * the order they were added.
     */
    private List<Image> revealCards = new ArrayList<Image>();
    private Label.LabelStyle helveticaBold50Style;
    /**
     * index selects the seat layout: indexes below 3 get a mirrored background. Assets are queued
     * first because every actor below pulls its drawable, texture or font from Assets.
     */
    public OtherPlayerGameTotalGroup(int index) {
        Assets.loadFonts(50, "Helvetica-Bold.ttf");

        Assets.loadTextures(
                "Common/DefaultPlayerAvatar.png",
                "GameTotal/OthersScore.png",
                "GameTotal/OtherPortrait.png",
                "Common/DefaultPlayerAvatar.png",
                "Common/DefaultPlayerAvatar.png",
                "GameTotal/OtherPortraitOverlay.png",
                "GameTotal/OthersFold.png",
                "GameTotal/AvatarFrameGlow.png",
                "GameTotal/AvatarFrameGlow.png",
                "Game/HandTypes/Flush.png",
                "OtherPlayerGroup/HandCardBack.png",
                "Cards/Card1.png",
                "Cards/Card2.png",
                "Cards/Card3.png",
                "Cards/Card4.png",
                "Cards/Card5.png",
                "Cards/Card6.png",
                "Cards/Card7.png",
                "Cards/Card8.png",
                "Cards/Card9.png",
                "Cards/Card10.png",
                "Cards/Card11.png",
                "Cards/Card12.png",
                "Cards/Card13.png",
                "Cards/Card14.png",
                "Cards/Card15.png",
                "Cards/Card16.png",
                "Cards/Card17.png",
                "Cards/Card18.png",
                "Cards/Card19.png",
                "Cards/Card20.png",
                "Cards/Card21.png",
                "Cards/Card22.png",
                "Cards/Card23.png",
                "Cards/Card24.png",
                "Cards/Card25.png",
                "Cards/Card26.png",
                "Cards/Card27.png",
                "Cards/Card28.png",
                "Cards/Card29.png",
                "Cards/Card30.png",
                "Cards/Card31.png",
                "Cards/Card32.png",
                "Cards/Card33.png",
                "Cards/Card34.png",
                "Cards/Card35.png",
                "Cards/Card36.png",
                "Cards/Card37.png",
                "Cards/Card38.png",
                "Cards/Card39.png",
                "Cards/Card40.png",
                "Cards/Card41.png",
                "Cards/Card42.png",
                "Cards/Card43.png",
                "Cards/Card44.png",
                "Cards/Card45.png",
                "Cards/Card46.png",
                "Cards/Card47.png",
                "Cards/Card48.png",
                "Cards/Card49.png",
                "Cards/Card50.png",
                "Cards/Card51.png",
                "Cards/Card52.png",
                "Game/HandTypes/Flush.png",
                "Game/HandTypes/Fold.png",
                "Game/HandTypes/FourOfAKind.png",
                "Game/HandTypes/FullHouse.png",
                "Game/HandTypes/HighCard.png",
                "Game/HandTypes/OnePair.png",
                "Game/HandTypes/RoyalFlush.png",
                "Game/HandTypes/Straight.png",
                "Game/HandTypes/StraightFlush.png",
                "Game/HandTypes/ThreeOfAKind.png",
                "Game/HandTypes/TwoPair.png"
        );
        // Blocks until everything queued above is loaded, so the getDrawable, getTexture and
        // getFont calls that follow find their assets.
        Assets.getManager().finishLoading();

        BitmapFont Helvetica_Bold_50 = Assets.getFont(50, "Helvetica-Bold.ttf");
        helveticaBold50Style = new Label.LabelStyle(Helvetica_Bold_50,null);

        playerIndex = index;
        hasPlayer = false;
        playerID = "";
        playerAvatarString = "";
        playerName = "";
        playerMatchEndChip = 0L;
        playerMatchStartChip = 0L;
        flipCardSound = Assets.getSound("GameScreen/FlipCard.mp3");
        // ARGB cyan
        otherChipWonImage = new Image(Assets.getTextDrawable("CHIPS WON", 30, -16711681, false));

        //Score Board
        otherScoreBoardBGImage = new Image(Assets.getDrawable("GameTotal/OthersScore.png"));
        // The origin is put at the horizontal centre so the scaleX of -1 below mirrors the
        // background in place rather than flipping it across its x position.
        otherScoreBoardBGImage.setOriginX(otherScoreBoardBGImage.getWidth() / 2f);
        // For index below 3 the image's right edge is anchored at x = 0, otherwise its left edge
        // is.
        otherScoreBoardBGImage.setPosition(0, 0, index < 3 ? Align.bottomRight : Align.bottomLeft);
        if(index < 3) {
            otherScoreBoardBGImage.setScaleX(-1);
        }
        addActor(otherScoreBoardBGImage);

        otherPlayerChipWonAmountLabel = new Label("0", helveticaBold50Style);
        // Both text rows are left-aligned 50 units in from the background's x, the amount 70 and
        // its caption 120 above the background's bottom.
        otherPlayerChipWonAmountLabel.setPosition(otherScoreBoardBGImage.getX() + 50, otherScoreBoardBGImage.getY(Align.bottomLeft) + 70, Align.left);
        addActor(otherPlayerChipWonAmountLabel);

        otherChipWonImage.setPosition(otherScoreBoardBGImage.getX() + 50, otherScoreBoardBGImage.getY(Align.bottomLeft) + 120, Align.left);
        addActor(otherChipWonImage);

        //Profile Picture
        otherPlayerProfileFrameImage = new Image(Assets.getDrawable("GameTotal/OtherPortrait.png"));
        // The frame is pinned 10 in from the background's left and 50 below its top; the avatar,
        // overlay, fold mark and winner animation below are all placed relative to this frame.
        otherPlayerProfileFrameImage.setPosition(otherScoreBoardBGImage.getX() + 10, otherScoreBoardBGImage.getY(Align.topLeft) - 50, Align.topLeft);
        addActor(otherPlayerProfileFrameImage);

        otherPlayerProfileAvatarImage = new MaskedTexture(Assets.getTexture("Common/DefaultPlayerAvatar.png"), Assets.getTexture("GameTotal/OtherPortraitOverlay.png"), 197, 198);
        otherPlayerProfileAvatarImage.setPosition(otherPlayerProfileFrameImage.getX(Align.center), otherPlayerProfileFrameImage.getY(Align.center), Align.center);
        addActor(otherPlayerProfileAvatarImage);

        otherPlayerProfileOverlayImage = new Image(Assets.getDrawable("GameTotal/OtherPortraitOverlay.png"));
        otherPlayerProfileOverlayImage.setPosition(otherPlayerProfileFrameImage.getX(Align.center), otherPlayerProfileFrameImage.getY(Align.center), Align.center);
        // The darkening overlay is drawn at 70% opacity and is shown only for a folded player.
        otherPlayerProfileOverlayImage.getColor().a = 0.7f;
        otherPlayerProfileOverlayImage.setVisible(false);
        addActor(otherPlayerProfileOverlayImage);

        otherFoldedImage = new Image(Assets.getDrawable("GameTotal/OthersFold.png"));
        otherFoldedImage.setPosition(otherPlayerProfileFrameImage.getX(Align.center), otherPlayerProfileFrameImage.getY(Align.center), Align.center);
        otherFoldedImage.setVisible(false);
        addActor(otherFoldedImage);

        otherPlayerProfileFrameGlowImage = new Image(Assets.getDrawable("GameTotal/AvatarFrameGlow.png"));
        otherPlayerProfileFrameGlowImage.setSize(otherPlayerProfileFrameImage.getWidth(), otherPlayerProfileFrameImage.getHeight());
        otherPlayerProfileFrameGlowImage.setPosition(otherPlayerProfileFrameImage.getX(), otherPlayerProfileFrameImage.getY());
        // Starts fully transparent; showOtherPlayerWin hands it to PokerActions.glowActor when the
        // player won chips.
        otherPlayerProfileFrameGlowImage.getColor().a = 0f;
        addActor(otherPlayerProfileFrameGlowImage);

        gameTotalWinnerAnimation = new GameTotalWinnerAnimation();
        gameTotalWinnerAnimation.setScale(0.5f);
        gameTotalWinnerAnimation.setPosition(otherPlayerProfileFrameImage.getX(Align.center), otherPlayerProfileFrameImage.getY() + 50, Align.center);
        gameTotalWinnerAnimation.setDebug(true);
        addActor(gameTotalWinnerAnimation);

        // Flush is only a starting drawable that matchEndResponse replaces with the real hand
        // type; the badge sits 10 right of the frame and 40 below its bottom.
        otherPlayerHandStrength = new Image(Assets.getDrawable("Game/HandTypes/Flush.png"));
        otherPlayerHandStrength.setPosition(otherPlayerProfileFrameImage.getX(Align.right) + 10, otherPlayerProfileFrameImage.getY() - 40);
        addActor(otherPlayerHandStrength);

        // The name is an image of rendered text, not a Label, so showGameTotalResult must
        // regenerate the drawable and resize the image whenever the name changes.
        otherNameLabel = new Image(Assets.getTextDrawable("Player Name", 30, -1, false));
        otherNameLabel.setPosition(otherScoreBoardBGImage.getX(Align.center), otherScoreBoardBGImage.getY(Align.top) - 40, Align.center);
        addActor(otherNameLabel);

    }

    public String getPlayerID() {
        return playerID;
    }
    public boolean isHasPlayer() {
        return  hasPlayer;
    }

    /**
     * With isActive true, p must be non-null and its id must be a key in the table's player map,
     * because the looked-up chip count is unboxed into a long. With false, p is ignored, the
     * identity fields become null and hasPlayer false makes matchEndResponse skip this slot.
     */
    public void setPlayerActive(boolean isActive, Player p) {
        if(isActive) {
            playerAvatarString = p.getPlayerAvatar();
            playerName = p.getPlayerName();
            playerID = p.get_id();
            // Chips at match start, the baseline for the chips-won figure in showOtherPlayerWin.
            playerMatchStartChip = KLPoker.getInstance().getTable().getTablePlayers().get(playerID);
            playerMatchEndChip = 0L;
            hasPlayer = true;

            gameTotalWinnerAnimation.setVisible(false);
            otherPlayerProfileFrameImage.setVisible(true);
            otherFoldedImage.setVisible(false);
            otherPlayerChipWonAmountLabel.setVisible(true);
            otherChipWonImage.setVisible(true);
            otherNameLabel.setVisible(true);
            otherPlayerHandStrength.setVisible(false);
            otherPlayerProfileAvatarImage.setVisible(true);
        } else {
            playerID = null;
            playerAvatarString = null;
            playerName = null;
            hasPlayer = false;
            playerMatchStartChip = 0L;
            playerMatchEndChip = 0L;

            gameTotalWinnerAnimation.setVisible(false);
            otherPlayerProfileFrameImage.setVisible(false);
            otherFoldedImage.setVisible(false);
            otherPlayerChipWonAmountLabel.setVisible(false);
            otherChipWonImage.setVisible(false);
            otherNameLabel.setVisible(false);
            otherPlayerHandStrength.setVisible(false);
            otherPlayerProfileAvatarImage.setVisible(false);
        }
    }

    /**
     * Runs when a match ends. One loop does two jobs: it counts players still CHECK or ACTIVE and
     * finds this slot's MatchPlayer by ID. Cards are shown only if that player is found, has an
     * entry in the total's card map, did not fold or leave, and more than one player is still in,
     * so a win where everyone else folded shows no cards.
     */
    public void matchEndResponse(Match pMatch) {
        MatchPlayer otherPlayer = null;
        int playerLeft = 0;
        for(MatchPlayer mp : pMatch.getMatchPlayers().values()) {
            if(mp.getMatchPlayerStatus() == MatchPlayer.Status.CHECK || mp.getMatchPlayerStatus() == MatchPlayer.Status.ACTIVE) {
                playerLeft++;
            }

            if(mp.getMatchPlayerID().equals(playerID)) {
                otherPlayer = mp;
            }
        }
        if(hasPlayer) {
            // Passes true only when the player was found and folded; a player missing from the
            // match is treated as not folded.
            showGameTotalResult(otherPlayer != null && otherPlayer.getMatchPlayerStatus() == MatchPlayer.Status.FOLD);

            MatchTotal mt = pMatch.getMatchTotal();
            if(otherPlayer != null && mt.getTotalPlayerCards().containsKey(playerID) && otherPlayer.getMatchPlayerStatus() != MatchPlayer.Status.FOLD && otherPlayer.getMatchPlayerStatus() != MatchPlayer.Status.LEAVE && playerLeft > 1) {
                List<Card> tRevealCardsTotal = new ArrayList<>();
                tRevealCardsTotal.addAll(mt.getTotalPlayerCards().get(otherPlayer.getMatchPlayerID()));

                List<Card> tRevealCards = new ArrayList<>();
                tRevealCards.addAll(otherPlayer.getMatchPlayerCardReveal());
                // The player's already revealed cards come first, then the rest of the total cards
                // minus any already listed, matched by Card equality. For example, revealed [C]
                // and total [A, B, C] give [C, A, B].
                tRevealCardsTotal.removeAll(tRevealCards);
                tRevealCards.addAll(tRevealCardsTotal);
                tRevealCardsTotal.clear();

                for(int i = 0; i < tRevealCards.size(); i ++) {
                    // The card ID fills the file number, e.g. ID 14 loads Cards/Card14.png from
                    // the 52 card textures preloaded in the constructor.
                    Image otherPlayerCardImage = new Image(Assets.getDrawable(String.format("Cards/Card%d.png", tRevealCards.get(i).getCardID())));
                    otherPlayerCardImage.setSize(94, 137);
                    // Cards step 50 to the right per index while being 94 wide, so each overlaps
                    // the previous one; the row starts 20 right of the frame and 15 below its top.
                    otherPlayerCardImage.setPosition(otherPlayerProfileFrameImage.getX(Align.right) + 20 + (i * 50), otherPlayerProfileFrameImage.getY(Align.top) - 15, Align.topLeft);
                    otherPlayerCardImage.setZIndex(i * 10);
                    addActor(otherPlayerCardImage);
                    revealCards.add(otherPlayerCardImage);

                    // The last two cards start face down and are flipped in revealOtherPlayerCards
                    if(i > tRevealCards.size()- 3) {
                        // i > size - 3 selects indexes size - 2 and size - 1: with five cards that
                        // is i = 3 and 4, with a single card only i = 0. The face is mirrored with
                        // scaleX -1 about its centre so that animating scaleX back to 1 sweeps it
                        // through zero like a turning card.
                        otherPlayerCardImage.setScaleX(-1);

                        otherPlayerCardImage.setOrigin(otherPlayerCardImage.getWidth()/2, otherPlayerCardImage.getHeight()/2);
                        // These names are how revealOtherPlayerCards tells fronts from backs;
                        // unnamed cards are not animated.
                        otherPlayerCardImage.setName("CardFront");



                        // The back copies the front's size and position and is added after it, so
                        // it is drawn on top and hides the mirrored face until it is shrunk away.
                        Image otherPlayerCardBackImage = new Image(Assets.getTexture("OtherPlayerGroup/HandCardBack.png"));
                        otherPlayerCardBackImage.setSize(otherPlayerCardImage.getWidth(), otherPlayerCardImage.getHeight());
                        otherPlayerCardBackImage.setPosition(otherPlayerCardImage.getX(), otherPlayerCardImage.getY());
                        otherPlayerCardBackImage.setOrigin(otherPlayerCardBackImage.getWidth()/2, otherPlayerCardBackImage.getHeight()/2);
                        otherPlayerCardBackImage.setName("CardBack");
                        addActor(otherPlayerCardBackImage);
                        revealCards.add(otherPlayerCardBackImage);

                    }
                }

                // Maps the hand type's string form to a badge file stem; a value outside these
                // cases keeps whatever handType held before.
                switch (String.valueOf(mt.getTotalPlayerHand().get(otherPlayer.getMatchPlayerID()).getHandType())) {
                    case "HIGHCARD":
                        handType = "HighCard";
                        break;
                    case "ONEPAIR":
                        handType = "OnePair";
                        break;
                    case "TWOPAIR":
                        handType = "TwoPair";
                        break;
                    case "ToAK":
                        handType = "ThreeOfAKind";
                        break;
                    case "STRAIGHT":
                        handType = "Straight";
                        break;
                    case "FLUSH":
                        handType = "Flush";
                        break;
                    case "FULLHOUSE":
                        handType = "FullHouse";
                        break;
                    case "FoAK":
                        handType = "FourOfAKind";
                        break;
                    case "STRAIGHTFLUSH":
                        handType = "StraightFlush";
                        break;
                    case "ROYALFLUSH":
                        handType = "RoyalFlush";
                        break;
                }
                // Only the drawable changes here; revealOtherPlayerCards decides when the badge
                // becomes visible.
                otherPlayerHandStrength.setDrawable(Assets.getDrawable("Game/HandTypes/" + handType + ".png"));
            }
        }
    }


    /**
     * Relies on revealCards having been filled by matchEndResponse. Fronts scale from -1 to 1 over
     * 0.5 s, so with the default linear timing they pass scaleX 0 at 0.25 s, exactly when the
     * backs finish shrinking to 0, and the face then opens out as the back vanishes.
     */
    public void revealOtherPlayerCards() {
        // The flip sound plays only when there are cards to flip, at the user's SFX volume; the
        // portrait pop runs either way.
        if (revealCards.size() > 0) {
            flipCardSound.play(KLPoker.getInstance().getMyPref().getSFXVolume());
        }
        PokerActions.popActors(otherPlayerProfileFrameImage, otherPlayerProfileAvatarImage);

        for(Image img : revealCards) {
            if (img.getName() != null) {

                if (img.getName().equals("CardFront")) {
                    img.addAction(Actions.scaleTo(1, 1, 0.5f));
                } else {
                    img.addAction(Actions.scaleTo(0, 1, 0.25f));
                }
                // The badge becomes visible 0.5 s later, when the fronts finish turning; this is
                // queued once per named card image, each copy having the same effect.
                otherPlayerHandStrength.addAction(Actions.sequence(Actions.delay(0.5f), Actions.visible(true)));
            }
        }
    }

    /**
     * isFold switches the background, fold mark and darkening overlay, while the avatar and name
     * are refreshed in both cases; for a folded player the hand badge is hidden so no hand type
     * shows.
     */
    public void showGameTotalResult(boolean isFold) {
        if(isFold) {
            otherFoldedImage.setVisible(true);
            otherScoreBoardBGImage.setDrawable(Assets.getDrawable("GameTotal/OthersScoreFold.png"));
            otherPlayerProfileOverlayImage.setVisible(true);

            if(otherPlayerHandStrength != null) {
                otherPlayerHandStrength.setVisible(false);
            }
        } else {
            otherScoreBoardBGImage.setDrawable(Assets.getDrawable("GameTotal/OthersScore.png"));
        }
        // The player's web avatar is used only if it is already loaded; otherwise the default
        // avatar is masked with the same overlay texture.
        if(WebAssets.isTextureLoaded(playerAvatarString)) {
            otherPlayerProfileAvatarImage.setTextures(WebAssets.getTexture(playerAvatarString), Assets.getTexture("GameTotal/OtherPortraitOverlay.png"), false, false, true, true);
        } else {
            otherPlayerProfileAvatarImage.setTextures(Assets.getTexture("Common/DefaultPlayerAvatar.png"), Assets.getTexture("GameTotal/OtherPortraitOverlay.png"), false, false, true, true);
        }
        // The text drawable is rebuilt for the current name, then the image is resized to its
        // preferred size so the new text is not stretched to the old name's bounds.
        otherNameLabel.setDrawable(Assets.getTextDrawable(playerName, 30, -1, false));
        otherNameLabel.setSize(otherNameLabel.getPrefWidth(), otherNameLabel.getPrefHeight());
    }

    /**
     * End chips are the chips won in the total plus the chips held in the match; with no win
     * entry, just the held chips; with neither, or with no match, zero. For example, start 1,000,
     * won 800 and held 500 give end 1,300 and 300 won.
     */
    public void showOtherPlayerWin(Match pCurrentMatch) {
        playerMatchEndChip = 0L;
        if(pCurrentMatch != null) {
            if (pCurrentMatch.getMatchTotal().getTotalPlayerWinChip().get(playerID) != null) {
                playerMatchEndChip = pCurrentMatch.getMatchTotal().getTotalPlayerWinChip().get(playerID) + pCurrentMatch.getMatchPlayerChips().get(playerID);
            } else if(pCurrentMatch.getMatchPlayerChips().get(playerID) != null) {
                playerMatchEndChip = pCurrentMatch.getMatchPlayerChips().get(playerID);
            }
            long playerMatchChipChanges = playerMatchEndChip- playerMatchStartChip;
        }
        long chipWonAmount = playerMatchEndChip- playerMatchStartChip;
        // Only a positive gain triggers the winner display; a loss or break-even leaves the label
        // and frame as they were.
        if(chipWonAmount > 0 ) {
            otherPlayerProfileFrameImage.setDrawable(Assets.getDrawable("GameTotal/OtherPortraitWinner.png"));
            PokerActions.glowActor(otherPlayerProfileFrameGlowImage);
            PokerActions.randomizeLabelNumber(otherPlayerChipWonAmountLabel, chipWonAmount);
            // The label is resized to its current preferred size and re-anchored at the same
            // left-aligned spot used in the constructor.
            otherPlayerChipWonAmountLabel.setSize(otherPlayerChipWonAmountLabel.getPrefWidth(), otherPlayerChipWonAmountLabel.getPrefHeight());
            otherPlayerChipWonAmountLabel.setPosition(otherScoreBoardBGImage.getX() + 50,  otherScoreBoardBGImage.getY(Align.bottomLeft) + 70, Align.left);
            otherPlayerProfileFrameImage.setVisible(true);

            gameTotalWinnerAnimation.animate();

            // In sit-and-go lobbies, chips above the lobby's maximum are shown as a floating
            // amount: with a maximum of 1,200 and end chips of 1,300 the label reads 100, rises 90
            // units over 0.5 s and then fades over 0.5 s. The %,d format adds the locale's digit
            // grouping.
            if( KLPoker.getInstance().getTable().getTableLobby().getLobbyType() == Lobby.LobbyType.SITNGO) {
                if(playerMatchEndChip > KLPoker.getInstance().getTable().getTableLobby().getLobbyMaxChipAmount()) {
                    Label cashOutAmountLabel = new Label(String.format("%,d",playerMatchEndChip - KLPoker.getInstance().getTable().getTableLobby().getLobbyMaxChipAmount()), helveticaBold50Style);
                    cashOutAmountLabel.setPosition(otherPlayerChipWonAmountLabel.getX(Align.center), otherPlayerChipWonAmountLabel.getY(Align.center), Align.center);
                    addActor(cashOutAmountLabel);
                    cashOutAmountLabel.addAction(Actions.sequence(Actions.moveBy(0, 90, 0.5f),Actions.fadeOut(0.5f)));
                }
            }
        }
    }
}
