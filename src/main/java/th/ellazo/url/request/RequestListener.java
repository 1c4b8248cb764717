/*
 * Because both calls receive the same builder instance, an observer can pair each before call with
 * its after call by identity.
 */
package th.ellazo.url.request;

/**
 * 请求执行前后的回调，两次回调收到同一个 RequestBuilder。
 */
public interface RequestListener {

	void onBeforeExecute(RequestBuilder builder);

	void onAfterExecute(RequestBuilder builder, ApiResponse response);
}
