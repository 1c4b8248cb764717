/*
 * Fetches the QR code calendar for one source and date and parses the reply into a
 * QRCodeCalendarDto.
 */
package th.ellazo.service2;

import th.ellazo.service2.dto.QRCodeCalendarDto;
import th.ellazo.service2.dto.enums.DtoQRCodeCalendarType;

public class QRCodeCalendarApi extends BaseApi {

    public QRCodeCalendarDto getQrCodeCalendar(String sourceId, DtoQRCodeCalendarType sourceType, Long date) {
            // sourceType.name() is called directly, so a null sourceType throws
            // NullPointerException before any request is sent.
            return apiRequest().path("/QRCodeCalendar/getQRCodeCalendar")
                    .param("sourceId", sourceId)
                    .param("sourceType", sourceType.name())
                    .param("date", date)
                    .get().parse(QRCodeCalendarDto.class);
    }
}
