package io.agora.rtm;

/**
 * Stand-in for the Agora RTM SDK 1.x: the outcome of a login, logout or send.
 */
public interface ResultCallback<T> {

    void onSuccess(T responseInfo);

    void onFailure(ErrorInfo errorInfo);
}
