/*
 * Gson type token for HomePageDto, used by HomePageWs.getHomePage.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.HomePageDto;

class HomePageType extends TypeToken<HomePageDto> {
    HomePageType(HomePageWs homepagews) {
    }
}
