/*
 * Sends LiveResponse requests as URL-encoded form POSTs on one background thread and reports back
 * on the main thread. send builds the URL from the live_server_url string plus the request's path.
 * The worker then posts the parameters, parses the body as JSON, lets the request turn it into its
 * response and stores it. Any exception along the way, whether from the network, a non-200 status,
 * an empty body or bad JSON, leads to onFailure; otherwise onSuccess runs.
 */
package live.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zhongsou.souyue.live.R;
import com.zhongsou.souyue.live.net.LiveResponse;
import com.zhongsou.souyue.live.utils.SxbLog;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts each request's form parameters to the live server (the live_server_url setting plus the
 * request's path) off the main thread. A 200 answer whose JSON parses becomes the response and
 * runs onSuccess; anything else runs onFailure. Both run on the main thread.
 */
public class RequestManager
{
    private static final RequestManager INSTANCE = new RequestManager();

    /**
     * One worker, so requests reach the server in the order they were sent.
     */
    final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so listener calls always land on the main thread whichever thread
     * called send.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RequestManager getInstance()
    {
        return INSTANCE;
    }

    public void send(Context context, final LiveResponse request)
    {
        // Built on the caller's thread so the worker never touches the Context; the base string
        // must supply any separator before the path.
        final String url = context.getString(R.string.live_server_url) + request.getPath();
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                boolean answered = false;
                try
                {
                    // Parsing and setResponse happen on the worker, so the response is in place
                    // before the listener runs.
                    request.setResponse(request.parse(new JSONObject(post(url, request.getParams()))));
                    answered = true;
                }
                catch (Exception e)
                {
                    // Every failure is only logged; the listener then gets onFailure with no
                    // response set.
                    SxbLog.e("RequestManager", url + ": " + e);
                }
                // Copied to a final local so the inner Runnable can capture it.
                final boolean success = answered;
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (success)
                        {
                            // The listener must not be null; it is called once per send, with
                            // either onSuccess or onFailure.
                            request.getListener().onSuccess(request);
                        }
                        else
                        {
                            request.getListener().onFailure(request);
                        }
                    }
                });
            }
        });
    }

    private static String post(String url, Map<String, String> params) throws Exception
    {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet())
        {
            // An ampersand goes only between pairs, as in userId=u1&op=add.
            if (form.length() > 0)
            {
                form.append('&');
            }
            // A null value is sent as an empty string, giving a pair such as userId= with nothing
            // after it.
            String value = param.getValue() == null ? "" : param.getValue();
            // Key and value are both UTF-8 form-encoded, so a space becomes + and & becomes %26.
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(value, "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try
        {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200, including other 2xx codes, counts as failure.
            if (connection.getResponseCode() != 200)
            {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            // The \A delimiter makes next return the whole body at once; an empty body throws
            // NoSuchElementException, which send treats as failure.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        finally
        {
            // disconnect runs on success and failure alike.
            connection.disconnect();
        }
    }
}
