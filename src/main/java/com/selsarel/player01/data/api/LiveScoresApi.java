package com.selsarel.player01.data.api;

import D6.f_2;

import kotlin.coroutines.Continuation;

import java.util.List;

public interface LiveScoresApi {
    /**
     * A suspend function seen from Java: the List<MatchDto> result comes back through the
     * Continuation.
     */
    @f_2("matches")
    Object getMatches(Continuation<? super List<MatchDto>> continuation);
}
