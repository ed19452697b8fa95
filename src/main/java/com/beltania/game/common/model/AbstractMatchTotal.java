/*
 * Base for match totals, holding a mutable map of chips won per string key that callers fill
 * through the getter.
 */
package com.beltania.game.common.model;

import com.beltania.game.common.model.base.Model;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractMatchTotal extends Model {

    protected Map<String, Long> totalPlayerWinChip = new HashMap<>();

    public Map<String, Long> getTotalPlayerWinChip() {
        return totalPlayerWinChip;
    }

}
