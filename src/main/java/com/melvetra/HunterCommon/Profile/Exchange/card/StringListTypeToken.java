/*
 * Gson type token capturing List<String> through subclassing; the activity passed in is only kept
 * in a field.
 */
package com.melvetra.HunterCommon.Profile.Exchange.card;

import java.util.List;

class StringListTypeToken extends com.google.gson.reflect.TypeToken<List<String>> {
    final CardGroupActivity activity;

    StringListTypeToken(CardGroupActivity activity) {
        this.activity = activity;
    }
}
