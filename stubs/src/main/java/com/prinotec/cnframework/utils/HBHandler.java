// Stand-in for the maker's unserved cnframework library: only the members this app calls.
package com.prinotec.cnframework.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler on the main looper that passes each message to a weakly held {@link IHandler}, so a
 * pending message does not keep an Activity alive. Messages arriving after it is collected are
 * dropped.
 */
public class HBHandler extends Handler {

    /** Receives the messages of an HBHandler. */
    public interface IHandler {
        void handleMessage(Message msg);
    }

    private final WeakReference<IHandler> target;

    public HBHandler(IHandler target) {
        super(Looper.getMainLooper());
        this.target = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler handler = target.get();
        if (handler != null) {
            handler.handleMessage(msg);
        }
    }
}
