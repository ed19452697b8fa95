/*
 * Integer status codes carried by responses: 1 for success and negative values for failures. The
 * failures are grouped into bands by magnitude, as named in each block comment: payment, logic,
 * lobby, cache, reward, content, database and unknown. The class is abstract and holds only static
 * constants, so codes are read as AbstractGameStatus.X or through a subclass.
 */
package com.beltania.game.common.model.status;

public abstract class AbstractGameStatus {
    /**
     * This is the only positive code, and it is the literal 1 that AbstractResponseSetName and
     * AbstractResponseTopUp pass in their success constructors.
     */
    public static final int SUCCESS = 1;

    /**
     * This sits outside the banded ranges below as the single-digit error.
     */
    public static final int ERR_REQUEST_TIMEOUT = -1;

    //-20xxx Payment Failure
    public static final int ERR_TRANSACTION_PROCESS_FAIL = -20000;
    public static final int ERR_TRANSACTION_PROCESSING = -20001;
    public static final int ERR_TRANSACTION_COMPLETED = -20002;
    public static final int ERR_CONNECTION_FAILED = -20001;

    //-10xxx Logic Error
    public static final int ERR_INVALID_USERNAME_OR_PASSWORD = -10001;
    public static final int ERR_INVALID_USERNAME = -10002;


    //-30xxx Lobby related error
    public static final int ERR_NOT_ENOUGH_CHIP = -30000;
    public static final int ERR_NOT_ALLOW_TO_JOIN_LOBBY = -30001;
    public static final int ERR_NOT_ALLOW_TO_JOIN_NEW_TABLE = -30002;
    public static final int ERR_NOT_ALLOW_TO_BUY_IN = -30003;
    public static final int ERR_LEADERBOARD_NOT_FOUND = -30004;
    public static final int ERR_SERVER_UNDER_MAINTENANCE = -30005;
    public static final int ERR_EVENT_END = -30006;
    public static final int ERR_NOT_ALLOW_TO_LEAVE = -30007;
    public static final int ERR_NOT_ENOUGH_GEM = -30008;
    public static final int ERR_NOT_ALLOW_COMPLETE_TUTORIAL = -30009;

    //-40xxx Cache related error
    public static final int ERR_PLAYER_NOT_FOUND = -40000;
    public static final int ERR_UNAUTHORIZED_REQUEST = -40001;
    /**
     * It is distinct from ERR_REQUEST_TIMEOUT at -1 and lies in the cache band.
     */
    public static final int ERR_LOCK_TIMEOUT = -40002;
    public static final int ERR_MATCH_NOT_FOUND = -40003;
    public static final int ERR_TABLE_NOT_FOUND = -40004;
    public static final int ERR_LOBBY_NOT_FOUND = -40005;
    public static final int ERR_MATCH_LAST_PROMPT_IS_NULL = -40006;
    public static final int ERR_INVALID_GAME_SEQUENCE = -40007;
    public static final int ERR_MAIL_NOT_FOUND = -40008;

    //-50xxx Reward error
    public static final int ERR_INSUFFICIENT_TOKEN = -50000;
    public static final int ERR_INVALID_COMBINATION = -50001;
    public static final int ERR_NO_REWARD_FOUND = -50002;

    //-70xxx Content error
    public static final int ERR_NO_CONTENT_TO_SHOW = -70001;
    /**
     * The content band starts at -70001 rather than -70000, as the logic band does at -10001, so a
     * new code here should follow on from -70002.
     */
    public static final int ERR_UNABLE_TO_PERFORM_ACTION_TO_MAIL = -70002;

    //-80xxx Database related error
    public static final int ERR_DB_UPDATE_FAILED = -80000;

    //-90xxx Unknown
    public static final int ERR_UNKNOWN = -90000;
}
