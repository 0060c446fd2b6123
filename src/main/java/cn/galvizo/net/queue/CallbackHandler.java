/*
 * Delivers request status messages to reflective callbacks on the thread whose Looper the handler
 * was created on: each message's what code picks one stored callback, which is called with the
 * message's obj.
 */
package cn.galvizo.net.queue;

import android.os.Handler;
import android.os.Message;

public final class CallbackHandler extends Handler
{
    private ReflectCallback onSuccess;
    private ReflectCallback onFailure;
    private ReflectCallback onFinish;
    private ReflectCallback onStart;

    public final void setFailure(ReflectCallback callback)
    {
        onFailure = callback;
    }

    public final void setStart(ReflectCallback callback)
    {
        onStart = callback;
    }

    public final void setSuccess(ReflectCallback callback)
    {
        onSuccess = callback;
    }

    public final void handleMessage(Message message)
    {
        ReflectCallback callback = null;
        // Codes 0, 2, 3 and 1 select start, success, failure and finish; any other code, or an
        // unset slot, calls nothing.
        switch (message.what)
        {
            case 0:
                callback = onStart;
                break;
            case 2:
                callback = onSuccess;
                break;
            case 3:
                callback = onFailure;
                break;
            case 1:
                callback = onFinish;
                break;
        }
        if (callback != null)
            callback.invoke(message.obj);
    }
}
