/*
 * Captures List<String> as a Gson TypeToken for the tag list returned by StoreApi.getAllTags.
 */
package th.ellazo.service2;

import java.util.List;

import com.google.gson.reflect.TypeToken;

@SuppressWarnings("rawtypes")
class StoreTagListType extends TypeToken<List<String>> {
    final StoreApi owner;

    StoreTagListType(final StoreApi owner) {
        super();
        this.owner = owner;
    }
}
