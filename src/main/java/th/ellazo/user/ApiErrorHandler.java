/*
 * Decides whether an API response is an error and turns error responses into exceptions. The
 * wns-status-type header drives both steps: without it the default handler decides; with it, the
 * header names an ApiError.ErrorType, and the parsed body picks which exception is thrown.
 */
package th.ellazo.user;

import th.ellazo.ApiError;
import th.ellazo.url.ApiClient;
import th.ellazo.url.request.ApiResponse;

/**
 * 响应头中没有 wns-status-type 时先交给默认处理器，再从http response体中解析错误信息
 * {@link ApiError.ErrorType#Fail} {@link ApiError.ErrorType#ClientException} {@link ApiError.ErrorType#ServerException}
 */
public class ApiErrorHandler implements ApiClient.ResponseHandler {

    @Override
    public void throwError(ApiResponse response) {
        // There is no return after delegating, so if the default handler does not throw, the body
        // is still parsed below.
        if (response.getHeaders().getHeader("wns-status-type") == null) {
            new ApiClient.DefaultResponseHandler().throwError(response);
        }


        ApiError apiError = ApiError.parse(response.getBody());

        if (apiError.isFail()) {
            throw new ApiError.FailException(apiError, response);
        }

        if (apiError.isClientException()) {
            throw new ApiError.ClientApiException(apiError, response);
        }

        if (apiError.isServerException()) {
            throw new ApiError.ServerApiException(apiError, response);
        }

        throw new RuntimeException("bug，不可能到这里" + apiError.getInfo());
    }

    @Override
    public boolean isError(ApiResponse response) {

        String errorTypeHeader = response.getHeaders().getHeader("wns-status-type");
        if (errorTypeHeader == null) {
            return new ApiClient.DefaultResponseHandler().isError(response);
        }

        // valueOf needs the exact enum constant name; any other header value throws
        // IllegalArgumentException instead of returning false.
        ApiError.ErrorType errorType = ApiError.ErrorType.valueOf(errorTypeHeader);

        if (errorType == ApiError.ErrorType.ClientException || errorType == ApiError.ErrorType.ServerException || errorType == ApiError.ErrorType.Fail) {
            return true;
        }
        return false;
    }


}
