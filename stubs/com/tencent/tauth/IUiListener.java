// Stand-in for the Tencent QQ open SDK: the callback of a sign-in or an API request.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
