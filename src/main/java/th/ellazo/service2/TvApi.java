/*
 * Wraps the TV endpoints, which are split over two request bases. apiRequest serves item-transfer
 * QR codes and the tvepg list, while tvRequest serves the EPG home data, sigers and task notices.
 * List replies are parsed through TypeToken subclasses, and single objects go straight into their
 * DTO class.
 */
package th.ellazo.service2;

import java.lang.reflect.Type;
import java.util.List;

import th.ellazo.service2.dto.TVEPGDto;
import th.ellazo.service2.dto.TVQRCodeDto;
import th.ellazo.service2.dto.TVQRCodeResultDto;
import th.ellazo.p.tv.dto.TVHomeDto;
import th.ellazo.p.tv.dto.TVSigerDto;
import th.ellazo.p.tv.dto.TaskNoticeDto;
import th.ellazo.url.request.RequestBuilder;

public class TvApi extends BaseApi {
	/**
	 * 获取转移道具的二维码
	 */
	public TVQRCodeDto getTransferItemQrCode(String tvAccountUserName)
	{
		// GET with the TV account user name, parsed directly into TVQRCodeDto.
		RequestBuilder rb=apiRequest().path("/TV/getTransferItemQRCode").param("tvAccountUserName",tvAccountUserName);
		return rb.get().parse(TVQRCodeDto.class);
	}
	/**
	 * 查询有没有传送的接口
	 */
	public TVQRCodeResultDto transferItems(String code, String mobileAccountUserName, String mobileAccountPassword){
		// The mobile account user name and password are sent as POST parameters together with the
		// code.
		RequestBuilder rb = apiRequest().path("/TV/transferItems").param("code", code)
				.param("mobileAccountUserName",mobileAccountUserName)
				.param("mobileAccountPassword", mobileAccountPassword);
		return rb.post().parse(TVQRCodeResultDto.class);
	}

	public List<TVEPGDto> getTvEpgList(){
		Type type = new TvEpgListType(this).getType();
		return apiRequest().path("/tvepg/get")
			.get().parse(type);
	}

	public TVHomeDto getEpg(){
		// Uses tvRequest, unlike getTvEpgList which uses apiRequest, and returns one TVHomeDto
		// rather than a list.
		return tvRequest().path("/epg/get")
				.get().parse(TVHomeDto.class);
	}

	public List<TVSigerDto> getTvSigers() {
		Type type = new TvSigerListType(this).getType();
		// The path comes from the TVSigerDto.URL constant rather than a literal string.
		return tvRequest()
				.path(TVSigerDto.URL)
				.get()
				.parse(type);
	}
	public List<TaskNoticeDto> getTaskNotices() {
		Type type = new TaskNoticeListType(this).getType();
		return tvRequest()
				.path("/taskNotice/get")
				.get()
				.parse(type);
	}


}
