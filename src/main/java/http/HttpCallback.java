package http;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * Turns an xUtils request callback into doSuccess, doFailure (with a message to show) and
 * doFinish, which runs after either outcome.
 */
public abstract class HttpCallback<T> implements Callback.CommonCallback<T> {

    @Override
    public void onSuccess(T result) {
        doSuccess(result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        String message = ex.getMessage();
        if (ex instanceof HttpException) {
            // The server puts its own message in the body of an error status.
            HttpException httpException = (HttpException) ex;
            message = httpException.getResult() != null && httpException.getResult().length() > 0
                    ? httpException.getResult() : "请求失败(" + httpException.getCode() + ")";
        }
        doFailure(message == null ? "网络异常!" : message);
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
        doFinish();
    }

    protected void doSuccess(T result) {
    }

    protected void doFailure(String message) {
    }

    protected void doFinish() {
    }
}
