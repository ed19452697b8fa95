/*
 * Poker response to a KOP buy-in calculation request. On success it hands the base a map from
 * string keys to long lobby buy-in amounts; otherwise it passes only a status code.
 */
package com.beltania.game.poker.model.response;

import com.beltania.game.common.model.response.AbstractResponseKOPBuyInCalculation;
import com.beltania.game.poker.model.request.RequestKOPBuyInCalculation;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ResponseKOPBuyInCalculation extends AbstractResponseKOPBuyInCalculation {

    private ResponseKOPBuyInCalculation() {
    }

    public ResponseKOPBuyInCalculation(@NotNull RequestKOPBuyInCalculation request, int requestStatus) {
        super(request, requestStatus);
    }

    public ResponseKOPBuyInCalculation(@NotNull RequestKOPBuyInCalculation request, Map<String, Long> responseKOPLobbyBuyInAmount) {
        super(request, responseKOPLobbyBuyInAmount);
    }
}
