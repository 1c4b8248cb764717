/*
 * Calls the sign-in endpoints: two ways to page through a store's sign-in records, and a POST that
 * signs in. Each method builds on the shared base request and decodes through a Gson type token,
 * because PageDto and InfoDto are generic.
 */
package th.ellazo.service;

import java.lang.reflect.Type;

import th.ellazo.service2.dto.CheckInDto;
import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.PageDto;

public class SignInService extends ServiceBase {

    /**
     * 根据起始页搜索报名任务列表
     *
     * @param start 起始页
     * @return 报名任务列表
     */
    public PageDto<CheckInDto> findByStoreStart(Integer start) {
        Type pageType = new SignInStartPageType(this).getType();
        return buildRequest()
                .path("/SignIn/findByStore")
                .param("start", start)
                .get()
                .parseAs(pageType);
    }

    /**
     * 根据最后一个数据序数搜索报名任务列表
     *
     * @param lastNumber 最后一个数据序数
     * @return 报名任务列表
     */
    public PageDto<CheckInDto> findByStoreLastNumber(Long lastNumber) {
        // Uses the same findByStore endpoint as the start-page lookup but sends lastNumber, paging
        // on from the last record already seen.
        Type pageType = new SignInLastPageType(this).getType();
        return buildRequest()
                .path("/SignIn/findByStore")
                .param("lastNumber", lastNumber)
                .get()
                .parseAs(pageType);
    }

    /**
     * 报名
     *
     * @return 操作结果
     */
    public InfoDto<Void> signIn() {
        Type resultType = new SignInType(this).getType();
        return buildRequest()
                .path("/SignIn/signIn")
                .post()
                .parseAs(resultType);
    }
}
