package th.ellazo.service2;

import java.util.List;

import com.a.b.c.a_2;

/**
 * Fixes the type argument List<String> for getAllTags parsing.
 */
@SuppressWarnings("rawtypes")
class StoreTagListType extends a_2<List<String>> {
    final StoreApi owner;

    StoreTagListType(final StoreApi owner) {
        super();
        this.owner = owner;
    }
}
