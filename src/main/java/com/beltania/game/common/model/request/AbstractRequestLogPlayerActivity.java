/*
 * Request sending one player's activity log, a map from long keys to strings, with no delay. The
 * public constructor stores the caller's map itself, so later changes the caller makes show
 * through. Built without arguments, the log is an empty HashMap.
 */
package com.beltania.game.common.model.request;

import com.beltania.game.common.model.base.Request;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractRequestLogPlayerActivity extends Request{
    protected String requestPlayerID = null;
    protected Map<Long, String> activityLog = new HashMap<>();

    protected AbstractRequestLogPlayerActivity(){
        super();
    }

    public AbstractRequestLogPlayerActivity(@NotNull String requestPlayerID, @NotNull Map<Long, String> activityLog){
        super(0L);
        this.requestPlayerID = requestPlayerID;
        this.activityLog = activityLog;
    }

    public String getRequestPlayerID() {
        return requestPlayerID;
    }

    public Map<Long, String> getActivityLog() {
        return activityLog;
    }
}
