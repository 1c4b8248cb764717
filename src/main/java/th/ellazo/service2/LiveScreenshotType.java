/*
 * Gson type token for List<LiveImageItemDto>, used by LiveWs.getScreenshots.
 */
package th.ellazo.service2;

import java.util.List;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.LiveImageItemDto;

class LiveScreenshotType extends TypeToken<List<LiveImageItemDto>> {
    LiveScreenshotType(LiveWs livews) {
    }
}
