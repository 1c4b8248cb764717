/*
 * Store-side user calls: logging in with a customer's scanned serial number and fetching a
 * customer's info by id, both GET requests decoded into plain DTO classes.
 */
package th.ellazo.service;

import th.ellazo.service2.dto.PlayerDto;
import th.ellazo.service2.dto.StoreDto;

public class StoreUserService extends ServiceBase {

    /**
     * 扫描顾客二维码，登录
     *
     * @param serialNumber 顾客二维码序列号
     */
    public StoreDto loginBySerialNumber(String serialNumber) {
        // The serial number is sent as a query parameter of a GET request.
        return buildRequest()
                .path("/StoreUser/loginBySerialNumber")
                .param("serialNumber", serialNumber)
                .get()
                .parseAs(StoreDto.class);
    }

    /**
     * 获取顾客信息
     *
     * @param id 顾客id
     */
    public PlayerDto getUserInfo(String id) {
        return buildRequest()
                .path("/StoreUser/getUserInfo")
                .param("id", id)
                .get()
                .parseAs(PlayerDto.class);
    }
}
