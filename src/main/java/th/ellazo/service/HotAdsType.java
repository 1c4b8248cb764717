/*
 * Gson type token for List<AdDto>, so AdService can decode the hot ads list reply.
 */
package th.ellazo.service;

import java.util.List;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.AdDto;

class HotAdsType extends TypeToken<List<AdDto>> {
    final AdService owner;

    HotAdsType(AdService owner) {
        this.owner = owner;
    }
}
