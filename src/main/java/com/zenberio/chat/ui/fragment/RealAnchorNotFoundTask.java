/*
 * Starts the same voice call. Here virtualAnchorId still holds the item's id, so friendId equals
 * zid and no zid extras are added.
 */
package com.zenberio.chat.ui.fragment;

class RealAnchorNotFoundTask implements Runnable {
    final RealAnchorCallback callback;
    RealAnchorNotFoundTask(RealAnchorCallback callback) { this.callback = callback; }
    @Override
    public void run() {
        callback.fragment.startCall(false,callback.message, callback.fragment.virtualAnchorId,callback.photoUrl,callback.virtualAnchorId);
    }
}
