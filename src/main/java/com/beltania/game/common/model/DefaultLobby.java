/*
 * Default lobby binding DefaultReward to a single lobby type, TOURNAMENT, and a single group,
 * TournamentRoom, with index 0.
 */
package com.beltania.game.common.model;

public class DefaultLobby extends AbstractLobby<DefaultReward, DefaultLobby.LobbyType, DefaultLobby.LobbyGroup> {
    public enum LobbyType implements AbstractLobby.ILobbyType {
        TOURNAMENT
    }

    public enum LobbyGroup implements AbstractLobby.ILobbyGroup {
        TournamentRoom(0);

        private int lobbyGroupIndex;

        @Override
        public int getLobbyGroupIndex() {
            return lobbyGroupIndex;
        }

        LobbyGroup(int lobbyGroupIndex) {
            // Each constant stores the index passed to it, and getLobbyGroupIndex returns that
            // index.
            this.lobbyGroupIndex = lobbyGroupIndex;
        }
    }
}
