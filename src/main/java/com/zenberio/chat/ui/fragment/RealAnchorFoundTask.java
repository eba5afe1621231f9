/*
 * Starts a voice call to the fragment's virtualAnchorId, now the mapped id, passing the item's id
 * as zid so that CallLaunchTask adds the zid extras.
 */
package com.zenberio.chat.ui.fragment;

class RealAnchorFoundTask implements Runnable {
    final RealAnchorCallback callback;
    RealAnchorFoundTask(RealAnchorCallback callback) { this.callback = callback; }
    @Override
    public void run() {
        callback.fragment.startCall(false,callback.message, callback.fragment.virtualAnchorId,callback.photoUrl,callback.virtualAnchorId);
    }
}
