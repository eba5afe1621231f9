package io.agora.rtm;

/**
 * Stand-in for the Agora RTM SDK 1.x: the state and error codes the stand-in client reports.
 */
public class RtmStatusCode {

    public interface ConnectionState {
        int CONNECTION_STATE_RECONNECTING = 4;
        int CONNECTION_STATE_ABORTED = 5;
    }

    public interface ConnectionChangeReason {
        int CONNECTION_CHANGE_REASON_REMOTE_LOGIN = 8;
    }

    public interface LoginError {
        int LOGIN_ERR_ALREADY_LOGIN = 8;
    }

    public interface PeerMessageError {
        int PEER_MESSAGE_ERR_PEER_UNREACHABLE = 3;
        int PEER_MESSAGE_ERR_NOT_LOGGEDIN = 102;
    }
}
