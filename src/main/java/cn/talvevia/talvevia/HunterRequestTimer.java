/*
 * Times API requests. Before execution, a RequestLog keyed by the builder's hashCode is appended
 * with its start time. After execution, matching entries get the end time, the ready flag and the
 * server timespan header, and the whole list goes to writeRequestLog whenever it holds more than
 * 100 entries.
 */
package cn.talvevia.talvevia;

import java.net.URI;

import th.ellazo.url.request.ApiResponse;
import th.ellazo.url.request.RequestBuilder;
import th.ellazo.url.request.RequestListener;

class HunterRequestTimer implements RequestListener {
	final HunterApp hunterApp;
	
	HunterRequestTimer(HunterApp hunterApp) {
		this.hunterApp = hunterApp;
	}
	
	/**
	 * 开始执行前的回调函数，记录请求开始时间。
	 * 
	 * @param builder API 组装对象
	 */
	@Override
	public void onBeforeExecute(RequestBuilder builder) {
		long startTime = System.currentTimeMillis();
		URI requestUri = builder.getUri();
		
		HunterApp.RequestLog requestLog = hunterApp.new RequestLog(builder.hashCode(), requestUri.getPath());
		requestLog.startTime = startTime;
		
		hunterApp.requestLogs.add(requestLog);
	}
	
	/**
     * 完成执行后的回调函数，记录请求结束时间。
     * 
     * @param builder API 组装对象
     * @param response api 调用结果
     */
	@Override
	public void onAfterExecute(RequestBuilder builder, ApiResponse response) {
		// 记录请求结束时间
		long endTime = System.currentTimeMillis();
		
		// 在请求日志中标记结束时间
		for (HunterApp.RequestLog requestLog : hunterApp.requestLogs) {
			// Matching assumes the same builder instance reaches both callbacks. Every entry
			// sharing that hashCode is stamped until one has response headers, which ends the
			// loop.
			if (requestLog.code == builder.hashCode()) {
				requestLog.endTime = endTime;
				requestLog.ready = true;
				
				if (response.getHeaders() != null) {
					requestLog.serverTime = response.getHeaders().getHeader("_wns-request-timespan");
					break;
				}
			}
		}
		
		// Example: once 101 entries exist, every later completed request calls writeRequestLog,
		// because nothing here removes entries.
		if (hunterApp.requestLogs.size() > 100) {
			hunterApp.writeRequestLog(hunterApp.requestLogs);
		}
	}
}
