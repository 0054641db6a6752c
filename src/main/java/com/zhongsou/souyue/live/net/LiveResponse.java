/*
 * Base for every live-server call. A subclass fixes the path and parameter keys in its
 * constructor, and the caller fills in values with setParams. RequestManager then posts getParams,
 * stores parse's result through setResponse and tells the listener. The same object carries both
 * the request and its answer.
 */
package com.zhongsou.souyue.live.net;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to the live server and, once answered, its response. Each request names its path
 * and its form parameters' keys; setParams gives their values in that order.
 */
public abstract class LiveResponse
{
    private final int requestId;
    private final LiveResponseListener listener;
    private final String path;
    private final String[] keys;
    /**
     * Insertion order keeps the form body in the order the keys were declared.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    /**
     * Null until RequestManager stores a parsed answer, which it does only on success.
     */
    private Object response;

    protected LiveResponse(int requestId, LiveResponseListener listener, String path, String... keys)
    {
        this.requestId = requestId;
        this.listener = listener;
        this.path = path;
        this.keys = keys;
    }

    public void setParams(String... values)
    {
        // values[i] goes with keys[i]. Fewer values than keys throws
        // ArrayIndexOutOfBoundsException, extra values are ignored, and a second call overwrites
        // the first. For example, FollowRequest given ("u1", "u2", "add") holds userId=u1,
        // targetId=u2, op=add.
        for (int i = 0; i < keys.length; i++)
        {
            params.put(keys[i], values[i]);
        }
    }

    public int getRequestId()
    {
        return requestId;
    }

    public LiveResponseListener getListener()
    {
        return listener;
    }

    public String getPath()
    {
        return path;
    }

    public Map<String, String> getParams()
    {
        return params;
    }

    /**
     * Turns the server's answer into this request's response: the JSON itself unless a request
     * reads it.
     */
    public Object parse(JSONObject json)
    {
        return json;
    }

    public Object getResponse()
    {
        return response;
    }

    public void setResponse(Object response)
    {
        this.response = response;
    }
}
