/*
 * Plain public fields with no checks. minCount and maxCount are 0 when unset. callback and
 * uploadCompleted hold page function names.
 */
package com.melvetra.HunterCommon.WebInterface.Dto;

import java.util.Map;

/**
 * A page's request to upload from minCount to maxCount pictures picked from the gallery, each as
 * fileField to uploadUri with args and headers; callback is called per picture and
 * uploadCompleted once at the end.
 */
public class UploadGalleryObj {
	public String uploadUri;
	public String fileField;
	public Map<String, String> args;
	public Map<String, String> headers;
	public int minCount;
	public int maxCount;
	public String callback;
	public String uploadCompleted;
}
