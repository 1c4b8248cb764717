/*
 * Gson type token capturing List<String> through subclassing; the activity passed in is only kept
 * in a field.
 */
package com.melvetra.HunterCommon.Profile.Exchange.card;

import java.util.List;

class ItemCardListTypeToken extends com.google.gson.reflect.TypeToken<List<String>> {

    final ItemCardMainActivity activity;

    ItemCardListTypeToken(ItemCardMainActivity activity) {
        this.activity = activity;
    }
}
