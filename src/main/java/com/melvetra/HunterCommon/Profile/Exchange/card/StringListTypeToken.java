package com.melvetra.HunterCommon.Profile.Exchange.card;

import java.util.List;

class StringListTypeToken extends com.a.b.c.a_2<List<String>> {
    final CardGroupActivity activity;

    /**
     * Supplies List<String> as the type argument; the activity is only held.
     */
    StringListTypeToken(CardGroupActivity activity) {
        this.activity = activity;
    }
}
