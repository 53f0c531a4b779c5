package app.update.model;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * One request to the update server over the shared client: a response goes to the parser with its
 * status code and body, a failure hands the error listener an empty UpdateInfo.
 */
public class ServerRequest {

    public enum Method {GET, POST}

    public static AsyncHttpClient client = new AsyncHttpClient();

    public final Context context;
    public final String url;
    public final Method method;
    public final RequestParams params = new RequestParams();
    public final UpdateCallback errorListener;
    public final ResponseHandlerInterface responseHandler;

    public ServerRequest(Context context, String url, Method method, UpdateParser parser, UpdateCallback errorListener) {
        this.context = context;
        this.url = url;
        this.method = method;
        this.errorListener = errorListener;
        this.responseHandler = new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                parser.parse(statusCode, responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                errorListener.onUpdateResult(new UpdateInfo());
            }
        };
    }
}
