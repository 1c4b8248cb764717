/*
 * Posts a file to /Log/upload as a part named "file" and parses the reply as InfoDto<Void>.
 */
package com.melvetra.HunterCommon.net;

import java.io.File;
import java.lang.reflect.Type;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.BaseApi;
import th.ellazo.service2.dto.InfoDto;

/**
 * Uploads the zipped user log to the game server; the server answers "success" in info when it
 * has stored the file.
 */
public class LogUploader extends BaseApi {

	public InfoDto<Void> uploadFile(File zip) {
		// The anonymous TypeToken subclass keeps the generic argument, which a plain class literal
		// cannot carry, so Gson can build InfoDto<Void>.
		Type type = new TypeToken<InfoDto<Void>>() {
		}.getType();
		return apiRequest().path("/Log/upload")
			.addFile("file", zip)
			.post().parse(type);
	}
}
