// Stand-in for Simple Facebook (com.sromku.simple.fb.listeners): OnPublishListener, the outcome of publishing a
// feed (the post id on success).
package com.sromku.simple.fb.listeners;

public interface OnPublishListener {
    void onComplete(String response);

    void onException(Throwable throwable);

    void onFail(String reason);
}
