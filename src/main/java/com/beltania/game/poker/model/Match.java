/*
 * Tracks one poker match's betting state on top of the shared match base: each player's stack, a
 * running current pot, a list of pots, the amount each player must match in the current round, and
 * who raised last. Server responses come in through the updateMatch overloads. These move chips
 * from stacks into the current pot, change player statuses, deal prompted cards into hands and
 * advance the round index. updateMatchPlayersBlind takes forced bets, getPlayerSequence orders the
 * remaining players from the last raiser, finalizePot splits uneven pots into layers, and mask
 * strips hidden data for a single viewer.
 */
package com.beltania.game.poker.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.beltania.game.common.model.AbstractMatch;
import com.beltania.game.poker.model.response.ResponseDCRF;
import com.beltania.game.poker.model.response.ResponseDCRFMod;
import com.beltania.game.poker.model.response.ResponseDCRFPrompt;
import com.beltania.game.poker.model.response.ResponseFold;
import com.beltania.game.poker.model.response.ResponseLeaveTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.jetbrains.annotations.NotNull;

public class Match extends AbstractMatch<MatchPlayer, MatchTotal, Lobby> {

    /**
     * Pots handled by finalizePot, which splits any entry whose contributions differ and appends
     * the equal-share layer to this list.
     */
    private List<Pot> matchPots = new ArrayList<>();
    /**
     * Receives every chip taken by updateMatchPlayersBlind and updatePot during play.
     */
    private Pot matchCurrentPot = new Pot();
    /**
     * Highest total any player has committed in the current betting round; a call tops a player's
     * check amount up to this. It starts at the lobby blind, only rises within a round, and drops
     * to 0 when the round index advances.
     */
    private long matchRoundChip = 0;
    /**
     * Recomputed by updateMatchRoundAllowToBet from stacks and the chips each player still needs
     * to call.
     */
    private boolean matchRoundAllowToBet = true;
    /**
     * Half the lobby blind, set once in the constructor.
     */
    private long matchMinRaise = 0;
    /**
     * Replaced by each bet response's round index; a higher index first clears per-round state.
     */
    private int matchRoundIndex = 0;
    private int matchMaxRoundIndex = 4;
    /**
     * getPlayerSequence starts its order at this player, and this player pays the full round chip
     * in updateMatchPlayersBlind; while it is null no ID matches, so everyone pays half.
     */
    private String matchLastRaisePlayerID = null;
    private Map<String, String> matchScheduledRequest = new HashMap<>();
    /**
     * Prompt from the latest bet response; the player it names receives its card.
     */
    private ResponseDCRFPrompt matchLastPrompt = null;
    private String matchLastTimeoutRequest = null;
    private List<Card> matchCardDeck = new ArrayList<>();
    private List<String> matchDrawnPlayerList = new ArrayList<>();
    /**
     * Random value from 0 to 99, zeroed by mask.
     */
    private int matchBlessing = new Random().nextInt(100);

    private Match() {
        super();
    }

    public Match(@NotNull Lobby lobby, @NotNull Map<String, Long> players, @NotNull Map<String, Integer> seats,
                 @NotNull String tableID, int matchesCompleted) {
        super(lobby, players, seats, tableID, matchesCompleted);
        // Each player in the given map starts on the drawn list.
        matchDrawnPlayerList.addAll(players.keySet());
        // With a blind of 100 the round chip opens at 100 and the minimum raise at 50.
        matchRoundChip = lobby.calculateLobbyBlind(matchesCompleted);
        matchMinRaise = lobby.calculateLobbyBlind(matchesCompleted) / 2;
    }

    public List<Pot> getMatchPots() {
        return matchPots;
    }

    public Pot getMatchCurrentPot() {
        return matchCurrentPot;
    }

    public void setMatchCurrentPot(Pot matchCurrentPot) {
        this.matchCurrentPot = matchCurrentPot;
    }

    public long getMatchRoundChip() {
        return matchRoundChip;
    }

    public void setMatchRoundChip(long matchRoundChip) {
        this.matchRoundChip = matchRoundChip;
    }

    public boolean isMatchRoundAllowToBet() {
        return matchRoundAllowToBet;
    }

    public void setMatchRoundAllowToBet(boolean matchRoundAllowToBet) {
        this.matchRoundAllowToBet = matchRoundAllowToBet;
    }

    public long getMatchMinRaise() {
        return matchMinRaise;
    }

    public int getMatchRoundIndex() {
        return matchRoundIndex;
    }

    public void setMatchRoundIndex(int matchRoundIndex) {
        this.matchRoundIndex = matchRoundIndex;
    }

    public int getMatchMaxRoundIndex() {
        return matchMaxRoundIndex;
    }

    public String getMatchLastRaisePlayerID() {
        return matchLastRaisePlayerID;
    }

    public void setMatchLastRaisePlayerID(String matchLastRaisePlayerID) {
        this.matchLastRaisePlayerID = matchLastRaisePlayerID;
    }

    @Override
    public Map<String, String> getMatchScheduledRequest() {
        return matchScheduledRequest;
    }

    public ResponseDCRFPrompt getMatchLastPrompt() {
        return matchLastPrompt;
    }

    public void setMatchLastPrompt(ResponseDCRFPrompt matchLastPrompt) {
        this.matchLastPrompt = matchLastPrompt;
    }

    public String getMatchLastTimeoutRequest() {
        return matchLastTimeoutRequest;
    }

    public void setMatchLastTimeoutRequest(String matchLastTimeoutRequest) {
        this.matchLastTimeoutRequest = matchLastTimeoutRequest;
    }

    public List<Card> getMatchCardDeck() {
        return matchCardDeck;
    }

    public List<String> getMatchDrawnPlayerList() {
        return matchDrawnPlayerList;
    }

    public int getMatchBlessing() {
        return matchBlessing;
    }

    @Override
    public MatchPlayer newMatchPlayerImpl(String playerID) {
        return new MatchPlayer(playerID);
    }

    /**
     * Chips the player still needs to call: the round chip minus what they already committed this
     * round, e.g. 200 - 50 = 150. A player with no chips left needs 0, and an ID not found among
     * matchPlayers yields -1.
     */
    public long getCheckAmountRequired(String playerID) {
        long amountRequired = 0;
        for (MatchPlayer player : matchPlayers.values()) {
            if (player.getMatchPlayerID().equals(playerID)) {
                if (getMatchPlayerChips().get(playerID) != 0) {
                    amountRequired = matchRoundChip - player.getMatchPlayerCheckAmount();
                }
                return amountRequired;
            }
        }
        return -1;
    }

    /**
     * Takes forced bets: the last raiser pays the whole round chip and every other player half,
     * each capped at their stack. With a round chip of 100, a player holding 30 pays 30 and is
     * marked all-in. The amount paid becomes the player's check amount, so later calls are
     * measured from it. matchLastRaisePlayerID must be set before this call to decide who pays in
     * full.
     */
    public void updateMatchPlayersBlind() {
        for (MatchPlayer matchPlayer : matchPlayers.values()) {
            long blind;
            if (matchPlayer.getMatchPlayerID().equals(matchLastRaisePlayerID)) {
                blind = matchRoundChip;
            } else {
                blind = matchRoundChip / 2;
            }
            if (blind > matchPlayerChips.get(matchPlayer.getMatchPlayerID())) {
                blind = matchPlayerChips.get(matchPlayer.getMatchPlayerID());
            }
            matchPlayerChips.put(matchPlayer.getMatchPlayerID(),
                                 matchPlayerChips.get(matchPlayer.getMatchPlayerID()) - blind);
            matchCurrentPot.addToPot(matchPlayer.getMatchPlayerID(), blind);
            matchPlayer.setMatchPlayerCheckAmount(blind);
            if (matchPlayerChips.get(matchPlayer.getMatchPlayerID()) == 0) {
                matchPlayer.setMatchPlayerAllin(true);
            }
        }
    }

    /**
     * With an ID, every other player in CHECK goes back to ACTIVE so they must answer the raise,
     * while the raiser keeps CHECK. With null a new round starts: every check amount returns to 0
     * and all CHECK players become ACTIVE. FOLD and LEAVE are untouched in both cases.
     */
    private void resetMatchPlayerStatus(String playerID) {
        if (playerID != null) {
            for (Map.Entry<Integer, MatchPlayer> entry : matchPlayers.entrySet()) {
                MatchPlayer player = entry.getValue();
                MatchPlayer.Status status = player.getMatchPlayerStatus();
                if (!player.getMatchPlayerID().equals(playerID) && status.equals(MatchPlayer.Status.CHECK)) {
                    player.setMatchPlayerStatus(MatchPlayer.Status.ACTIVE);
                }
            }
        } else {
            for (Map.Entry<Integer, MatchPlayer> entry : matchPlayers.entrySet()) {
                MatchPlayer player = entry.getValue();
                player.setMatchPlayerCheckAmount(0);
                MatchPlayer.Status status = player.getMatchPlayerStatus();
                if (status.equals(MatchPlayer.Status.CHECK)) {
                    player.setMatchPlayerStatus(MatchPlayer.Status.ACTIVE);
                }
            }
        }
    }

    /**
     * Lists players who have neither folded nor left, starting at the last raiser and wrapping
     * around in the iteration order of matchPlayers. With A, B, C in that order and B as the last
     * raiser, the result is B, C, A; if B has folded it is C, A. When the last raiser is not
     * found, the first pass adds nothing and the second lists every eligible player from the
     * start.
     */
    public List<String> getPlayerSequence() {
        boolean foundLastRaisePlayer = false;
        List<String> players = new ArrayList<>();
        for (Map.Entry<Integer, MatchPlayer> entry : matchPlayers.entrySet()) {
            if (!foundLastRaisePlayer) {
                if (entry.getValue().getMatchPlayerID().equals(matchLastRaisePlayerID)) {
                    foundLastRaisePlayer = true;
                    if (entry.getValue().getMatchPlayerStatus() != MatchPlayer.Status.FOLD &&
                        entry.getValue().getMatchPlayerStatus() != MatchPlayer.Status.LEAVE) {
                        players.add(entry.getValue().getMatchPlayerID());
                    }
                }
            } else {
                if (entry.getValue().getMatchPlayerStatus() != MatchPlayer.Status.FOLD &&
                    entry.getValue().getMatchPlayerStatus() != MatchPlayer.Status.LEAVE) {
                    players.add(entry.getValue().getMatchPlayerID());
                }
            }
        }
        // The second pass wraps round to the players before the last raiser; the contains check
        // keeps anyone already listed from appearing twice.
        for (Map.Entry<Integer, MatchPlayer> entry : matchPlayers.entrySet()) {
            if (entry.getValue().getMatchPlayerStatus() != MatchPlayer.Status.FOLD &&
                entry.getValue().getMatchPlayerStatus() != MatchPlayer.Status.LEAVE &&
                !players.contains(entry.getValue().getMatchPlayerID())) {
                players.add(entry.getValue().getMatchPlayerID());
            }
        }
        return players;
    }

    /**
     * Marks the leaving player only when the response status is 1 and no match total has been
     * recorded yet; otherwise the status stays as it was.
     */
    public void updateMatch(@NotNull ResponseLeaveTable responseLeaveTable) {
        if ((responseLeaveTable.getResponseStatus() == 1) && (matchTotal == null)) {
            for (Map.Entry<Integer, MatchPlayer> entry : matchPlayers.entrySet()) {
                if (entry.getValue().getMatchPlayerID().equals(responseLeaveTable.getResponsePlayer().get_id())) {
                    entry.getValue().setMatchPlayerStatus(MatchPlayer.Status.LEAVE);
                }
            }
        }
    }

    /**
     * Only a response with status 1 sets the named player to FOLD.
     */
    public void updateMatch(@NotNull ResponseFold responseFold) {
        if (responseFold.getResponseStatus() == 1) {
            for (Map.Entry<Integer, MatchPlayer> entry : matchPlayers.entrySet()) {
                if (entry.getValue().getMatchPlayerID().equals(responseFold.getResponsePlayerID())) {
                    entry.getValue().setMatchPlayerStatus(MatchPlayer.Status.FOLD);
                }
            }
        }
    }

    /**
     * Applies one player's action: it settles their chips into the current pot, records any
     * revealed card, hands out prompted cards and advances the round. Unlike the ResponseDCRF
     * overload, a raise here does not return other CHECK players to ACTIVE, and an AFTER_DRAW
     * prompt aimed back at the acting player makes them ACTIVE again.
     */
    public void updateMatch(@NotNull ResponseDCRFMod responseDCRF) {
        matchLastPrompt = responseDCRF.getResponseDCRFPrompt();
        MatchPlayer currActivePlayer = null;
        MatchPlayer nextActivePlayer = null;
        List<ResponseDCRFPrompt> foldListPrompt = responseDCRF.getResponseDCRFPromptToFoldUser();
        String responsePlayerID = responseDCRF.getResponsePlayerID();
        Action responsePlayerAction = responseDCRF.getResponseAction();
        long responseRaiseAmount = responseDCRF.getResponseRaiseAmount();
        int responseRoundIndex = responseDCRF.getResponseRoundIndex();
        Card responseRevealCard = responseDCRF.getResponseRevealCard();

        for (Map.Entry<Integer, MatchPlayer> entry : matchPlayers.entrySet()) {
            if (entry.getValue().getMatchPlayerID().equals(responsePlayerID)) {
                currActivePlayer = entry.getValue();
                // FOLD from a player who already left keeps LEAVE; any other action sets CHECK
                // first.
                if (responsePlayerAction == Action.FOLD) {
                    if (currActivePlayer.getMatchPlayerStatus() != MatchPlayer.Status.LEAVE) {
                        currActivePlayer.setMatchPlayerStatus(MatchPlayer.Status.FOLD);
                    }
                } else {
                    currActivePlayer.setMatchPlayerStatus(MatchPlayer.Status.CHECK);
                }
                // Only a player still in the hand pays. A call costs the round chip minus the
                // check amount, and a raise amount is the player's new round total. With round
                // chip 100, check amount 40, stack 500 and a raise to 300, 260 goes in, the stack
                // drops to 240, and both the round chip and the check amount become 300.
                if ((currActivePlayer.getMatchPlayerStatus() != MatchPlayer.Status.FOLD) &&
                    (entry.getValue().getMatchPlayerStatus() != MatchPlayer.Status.LEAVE)) {
                    long totalChipToPot = matchRoundChip - currActivePlayer.getMatchPlayerCheckAmount();
                    if (responseRaiseAmount > 0) {
                        // If it's a raise
                        totalChipToPot = responseRaiseAmount - currActivePlayer.getMatchPlayerCheckAmount();
                    }
                    // If the stack cannot cover the cost, the player goes all-in for what they
                    // have. Stack 50 facing a 60 call puts in 50, and the round chip stays at 100
                    // because their new total of 90 is lower.
                    long chip = Math.max(0, matchPlayerChips.get(responsePlayerID) - totalChipToPot);
                    if (chip == 0) {
                        // If it's all-in
                        totalChipToPot = matchPlayerChips.get(responsePlayerID);
                    }
                    matchPlayerChips.put(responsePlayerID, chip);
                    matchRoundChip = Math.max(matchRoundChip,
                                              currActivePlayer.getMatchPlayerCheckAmount() + totalChipToPot);
                    currActivePlayer.setMatchPlayerCheckAmount(
                            currActivePlayer.getMatchPlayerCheckAmount() + totalChipToPot);
                    if (chip == 0) {
                        currActivePlayer.setMatchPlayerAllin(true);
                    }
                    updatePot(responsePlayerID, totalChipToPot);
                }
                // A revealed card moves from the hand to the reveal list and is added there at
                // most once.
                if (responseRevealCard != null) {
                    if (!currActivePlayer.getMatchPlayerCardReveal().contains(responseRevealCard)) {
                        currActivePlayer.getMatchPlayerCardReveal().add(responseRevealCard);
                    }
                    currActivePlayer.getMatchPlayerCardOnHand().remove(responseRevealCard);
                }
                currActivePlayer.setMatchPlayerLastAction(responsePlayerAction);
            }
            // The prompted player receives the prompt's card, if it has one, in the same pass.
            if (matchLastPrompt != null && entry.getValue().getMatchPlayerID().equals(matchLastPrompt.getResponsePlayerID())) {
                nextActivePlayer = entry.getValue();
                if (matchLastPrompt.getResponseCard() != null) {
                    entry.getValue().getMatchPlayerCardOnHand().add(matchLastPrompt.getResponseCard());
                }
            }
        }
        // When the draw prompt goes back to the player who just acted, the CHECK set above is
        // undone so they act again.
        if (matchLastPrompt != null &&
            matchLastPrompt.getResponsePrompt().equals(Prompt.AFTER_DRAW) &&
            (currActivePlayer != null) && (nextActivePlayer != null) &&
            currActivePlayer.getMatchPlayerID().equals(nextActivePlayer.getMatchPlayerID())) {
            currActivePlayer.setMatchPlayerStatus(MatchPlayer.Status.ACTIVE);
        }
        // Each fold-list prompt adds its card to the named player's hand.
        if (foldListPrompt != null) {
            for (ResponseDCRFPrompt prompt : foldListPrompt) {
                for (Map.Entry<Integer, MatchPlayer> entry : matchPlayers.entrySet()) {
                    if (entry.getValue().getMatchPlayerID().equals(prompt.getResponsePlayerID())) {
                        entry.getValue().getMatchPlayerCardOnHand().add(prompt.getResponseCard());
                    }
                }
            }
        }
        if (responseRaiseAmount > 0) {
            matchLastRaisePlayerID = responsePlayerID;
        }
        // A new round clears the round chip and every check amount only after this action has been
        // settled against the old round. The index is then copied even when it did not rise.
        if (responseRoundIndex > matchRoundIndex) {
            setMatchRoundChip(0);
            resetMatchPlayerStatus(null);
        }
        matchRoundIndex = responseRoundIndex;
    }

    /**
     * Same settlement as the ResponseDCRFMod overload, without the AFTER_DRAW rule.
     */
    public void updateMatch(@NotNull ResponseDCRF responseDCRF) {
        matchLastPrompt = responseDCRF.getResponseDCRFPrompt();
        List<ResponseDCRFPrompt> foldListPrompt = responseDCRF.getResponseDCRFPromptToFoldUser();
        String responsePlayerID = responseDCRF.getResponsePlayerID();
        Action responsePlayerAction = responseDCRF.getResponseAction();
        long responseRaiseAmount = responseDCRF.getResponseRaiseAmount();
        int responseRoundIndex = responseDCRF.getResponseRoundIndex();
        Card responseRevealCard = responseDCRF.getResponseRevealCard();

        for (Map.Entry<Integer, MatchPlayer> entry : matchPlayers.entrySet()) {
            if (entry.getValue().getMatchPlayerID().equals(responsePlayerID)) {
                MatchPlayer currActivePlayer = entry.getValue();
                if (responsePlayerAction == Action.FOLD) {
                    if (currActivePlayer.getMatchPlayerStatus() == MatchPlayer.Status.LEAVE) {
                        currActivePlayer.setMatchPlayerStatus(MatchPlayer.Status.LEAVE);
                    } else {
                        currActivePlayer.setMatchPlayerStatus(MatchPlayer.Status.FOLD);
                    }
                } else {
                    currActivePlayer.setMatchPlayerStatus(MatchPlayer.Status.CHECK);
                }
                if ((currActivePlayer.getMatchPlayerStatus() != MatchPlayer.Status.FOLD) &&
                    (entry.getValue().getMatchPlayerStatus() != MatchPlayer.Status.LEAVE)) {
                    long totalChipToPot = matchRoundChip - currActivePlayer.getMatchPlayerCheckAmount();
                    if (responseRaiseAmount > 0) {
                        // If it's a raise
                        totalChipToPot = responseRaiseAmount - currActivePlayer.getMatchPlayerCheckAmount();
                    }
                    long chip = Math.max(0, matchPlayerChips.get(responsePlayerID) - totalChipToPot);
                    if (chip == 0) {
                        // If it's all-in
                        totalChipToPot = matchPlayerChips.get(responsePlayerID);
                    }
                    matchPlayerChips.put(responsePlayerID, chip);
                    matchRoundChip = Math.max(matchRoundChip,
                                              currActivePlayer.getMatchPlayerCheckAmount() + totalChipToPot);
                    currActivePlayer.setMatchPlayerCheckAmount(
                            currActivePlayer.getMatchPlayerCheckAmount() + totalChipToPot);
                    if (chip == 0) {
                        currActivePlayer.setMatchPlayerAllin(true);
                    }
                    updatePot(responsePlayerID, totalChipToPot);
                }
                if (responseRevealCard != null) {
                    if (!currActivePlayer.getMatchPlayerCardReveal().contains(responseRevealCard)) {
                        currActivePlayer.getMatchPlayerCardReveal().add(responseRevealCard);
                    }
                    currActivePlayer.getMatchPlayerCardOnHand().remove(responseRevealCard);
                }
                currActivePlayer.setMatchPlayerLastAction(responsePlayerAction);
            }
            if (matchLastPrompt != null && entry.getValue().getMatchPlayerID().equals(matchLastPrompt.getResponsePlayerID())) {
                MatchPlayer value = entry.getValue();
                if (matchLastPrompt.getResponseCard() != null) {
                    entry.getValue().getMatchPlayerCardOnHand().add(matchLastPrompt.getResponseCard());
                }
            }
        }
        if (foldListPrompt != null) {
            for (ResponseDCRFPrompt prompt : foldListPrompt) {
                for (Map.Entry<Integer, MatchPlayer> entry : matchPlayers.entrySet()) {
                    if (entry.getValue().getMatchPlayerID().equals(prompt.getResponsePlayerID())) {
                        entry.getValue().getMatchPlayerCardOnHand().add(prompt.getResponseCard());
                    }
                }
            }
        }
        // A raise makes every other checked player ACTIVE again. If the round also advances just
        // below, the null reset then clears every check amount and the raiser's CHECK as well.
        if (responseRaiseAmount > 0) {
            matchLastRaisePlayerID = responsePlayerID;
            resetMatchPlayerStatus(responsePlayerID);
        }
        if (responseRoundIndex > matchRoundIndex) {
            setMatchRoundChip(0);
            resetMatchPlayerStatus(null);
        }
        matchRoundIndex = responseRoundIndex;
    }

    /**
     * Adds to the current pot only; stacks and check amounts are not touched here.
     */
    public void updatePot(@NotNull String playerID, long chipsToAdd) {
        matchCurrentPot.addToPot(playerID, chipsToAdd);
    }

    /**
     * Splits pots in matchPots whose reported minimum and maximum differ. The first such pot gives
     * each listed player's minimum to a new pot appended at the end, keeps only the surplus, and
     * drops players left at 0 or less. The method then recurses from the start until no pot is
     * uneven. If {A:100, B:300, C:300} reports 100 and 300, the result is {B:200, C:200} followed
     * by {A:100, B:100, C:100}.
     */
    public void finalizePot() {
        Pot newPot = null;
        for (int i = 0; i < matchPots.size(); ) {
            long minValue = matchPots.get(i).getPotMinValue();
            long maxValue = matchPots.get(i).getPotMaxValue();
            if (minValue == maxValue) {
                i++;
            } else {
                newPot = new Pot();
                // The keys are copied because entries are removed from the map inside the loop,
                // which would break iteration over its live key set.
                List<String> playerIDs = new ArrayList<>(matchPots.get(i).getPotPlayers().keySet());
                for (String playerID : playerIDs) {
                    newPot.getPotPlayers().put(playerID, minValue);
                    matchPots.get(i).getPotPlayers()
                             .put(playerID, matchPots.get(i).getPotPlayers().get(playerID) - minValue);
                    if (matchPots.get(i).getPotPlayers().get(playerID) <= 0) {
                        matchPots.get(i).getPotPlayers().remove(playerID);
                    }
                }
                break;
            }
        }
        if (newPot != null) {
            matchPots.add(newPot);
            finalizePot();
        }
    }

    @JsonIgnore
    public void updateMatchRoundAllowToBet() {
        // Betting stays open only while at least two players who have not folded hold more chips
        // than they need to call; otherwise the round can only be called or run out.
        int canRaiseCandidate = matchPlayerChips.size();
        for (Map.Entry<String, Long> entry : matchPlayerChips.entrySet()) {
            if (entry.getValue() <= getCheckAmountRequired(entry.getKey()) || getMatchPlayer(entry.getKey()).getMatchPlayerStatus() == MatchPlayer.Status.FOLD) {
                canRaiseCandidate--;
            }
        }
        // With three players, where one has folded and one holds 80 while needing 100 to call,
        // only one candidate remains and betting closes.
        if (canRaiseCandidate > 1) {
            matchRoundAllowToBet = true;
        } else {
            matchRoundAllowToBet = false;
        }
    }

    /**
     * Prepares the match for one viewer: the deck and the match blessing are cleared, and every
     * other player loses their hand cards and blessing. It changes this instance in place and
     * returns it, so the hidden data is gone from this object afterwards.
     */
    public Match mask(String playerID) {
        matchCardDeck.clear();
        matchBlessing = 0;
        for (Map.Entry<Integer, MatchPlayer> playerInfo : matchPlayers.entrySet()) {
            if (!playerInfo.getValue().getMatchPlayerID().equals(playerID)) {
                playerInfo.getValue().mask();
            }
        }
        return this;
    }

}
