/*
 * Fetches /Setting/roots and returns the reply as a raw Gson JsonElement, leaving its
 * interpretation to the caller.
 */
package th.ellazo.service2;

import th.ellazo.url.request.RequestBuilder;

public class SettingApi extends BaseApi
{
	public com.google.gson.JsonElement getRoots()
	{
		RequestBuilder rb=apiRequest().path("/Setting/roots");
		return rb.get().asJson();
	}
}
