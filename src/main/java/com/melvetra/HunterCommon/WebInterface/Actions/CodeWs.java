/*
 * Scans a QR code through the server's code API and hands the matched items and task links back to
 * the web page through a named callback. Item effects and task links are flattened into one list
 * of ServerItemDto entries, and errors are shown as dialogs. The lifecycle and intent hooks do
 * nothing.
 */
package com.melvetra.HunterCommon.WebInterface.Actions;

import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.Gson;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.WebInterface.Common.ServerItemDto;
import com.melvetra.HunterCommon.WebInterface.Common.WebHomeAction;
import com.melvetra.HunterCommon.WebInterface.WebHomeActivity;
import com.melvetra.HunterCommon.util.DialogHelper;

import java.util.ArrayList;

import th.ellazo.ApiError;
import th.ellazo.service2.dto.CodeResultDto;
import th.ellazo.service2.dto.ItemLinkDto;
import th.ellazo.service2.dto.TaskLinkDto;

public class CodeWs implements WebHomeAction{

	WebHomeActivity webHome;
	public CodeWs(WebHomeActivity webHome)
	{
		this.webHome = webHome;
	}
	@Override
	public void onActivityResume() {

	}

	@Override
	public void onActivityPause() {

	}

	@Override
	public void onActivityExit() {

	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	@Override
	public void onNewIntent(Intent intent) {
		
	}
	/*
	 * (non-Javadoc)
	 * @see com.melvetra.HunterCommon.WebInterface.Common.WebHomeAction#getClassFullName()
	 */
	@Override
	public String getClassFullName() {
		return "Server.CodeWs";
	}
	/*
	 * 分析二维码
	 */
	public void scan(String qrCode,final String callback)
	{
		
		// The list starts empty and is always sent to the callback. The page gets [] when the scan
		// fails or matches nothing, and gets the entries already added if an exception stops a
		// loop part way.
		final ArrayList<ServerItemDto> rs=new ArrayList<ServerItemDto>();
		ServerItemDto itemDto;
		try {
			CodeResultDto resultDto= ServerErrorHandler.getCodeApi().scanCode(qrCode, null);
			// With a null result type, neither list is read, so the reply stays empty.
			if(resultDto.getResultType()!=null){
				if(resultDto.itemEffects!=null && resultDto.itemEffects.size()>0){
					for(ItemLinkDto itemLinkDto:resultDto.itemEffects){
						itemDto=new ServerItemDto();
						itemDto.id=itemLinkDto.itemSpec.id;
						itemDto.name=itemLinkDto.itemSpec.name;
						itemDto.itemType=itemLinkDto.itemSpec.itemType;
						rs.add(itemDto);
					}
				}
				if(resultDto.taskLinks!=null && resultDto.taskLinks.size()>0){
					for(TaskLinkDto taskLink:resultDto.taskLinks)
					{
						itemDto=new ServerItemDto();
						// Task links use taskLinkId rather than a spec id. The fixed type
						// "TaskLink" marks them apart from item entries in the same list.
						itemDto.id=taskLink.taskLinkId;
						itemDto.name=taskLink.taskSpec.name;
						itemDto.itemType="TaskLink";
						rs.add(itemDto);
					}
				}
			}
		}
		catch(Exception e){
			// Server exceptions show the API's own error info. Any other exception shows the
			// generic network error string.
			if(e instanceof ApiError.ServerException){
				//网络请求错误
				DialogHelper.showResIdMessage(webHome, R.string.error_title, ((ApiError.ServerException)e).getApiError().getInfo(),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
				});  
				e.printStackTrace();
			} else {
				DialogHelper.showResIdMessage(webHome, R.string.error_title, webHome.getString(R.string.netword_error));
			}
		}
		// Builds a call such as cb([{"id":…,"name":…,"itemType":"TaskLink"}]) from the Gson JSON
		// of rs.
		webHome.excCallback(callback+"("+new Gson().toJson(rs)+")");
	}
}
