package com.melvetra.HunterCommon.Profile.Exchange.card;

import java.util.List;

class ItemCardListTypeToken extends com.a.b.c.a_2<List<String>> {

    final ItemCardMainActivity activity;

    /**
     * Supplies List<String> as the type argument; the activity is only held.
     */
    ItemCardListTypeToken(ItemCardMainActivity activity) {
        this.activity = activity;
    }
}
