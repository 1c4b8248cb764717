/*
 * Gson type token for PageDto<FootprintDto>; subclassing keeps the generic argument that getType()
 * returns.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.FootprintDto;
import th.ellazo.service2.dto.PageDto;

class FootprintPageTypeOne extends TypeToken<PageDto<FootprintDto>> {
    FootprintPageTypeOne(FootprintApi footprintapi) {
    }
}
