/*
 * Told on the main thread whether a request succeeded; getResponse is set only for onSuccess.
 */
package com.zhongsou.souyue.live.net;

/**
 * Told on the main thread how a request ended.
 */
public interface LiveResponseListener
{
    void onSuccess(LiveResponse request);

    void onFailure(LiveResponse request);
}
