/*
 * Forwards every ILLLibSetCallback event to a wrapped callback, using HandlerMode to decide
 * whether the call runs at once on the caller's thread or is posted to a Handler. Each OnCallback
 * overload captures its arguments in a Runnable and hands it to invoke. invoke drops the event
 * when no callback is set and otherwise dispatches it by mode. The constructors and both
 * setCallback methods all go through setup, which stores the callback and mode and, for
 * SaveThread, makes a Handler bound to the Looper of the thread calling it.
 */
package com.beldavel.LLActivity.util;

import android.os.Handler;

import com.beldavel.LLActivity.ILLLibSetCallback;

public class BeldaVelCallbackProxy implements ILLLibSetCallback {

    public enum HandlerMode {
        NotControl,
        SaveThread,
        UiThread
    }

    /**
     * Target of every forwarded event; null turns all OnCallback calls into no-ops, checked both
     * in invoke and again inside each Runnable.
     */
    private ILLLibSetCallback callback;
    private HandlerMode handlerMode;
    /**
     * Assigned only in setup, either to null or to a new Handler for SaveThread mode, and used by
     * invoke to post events onto the thread that ran setup.
     */
    private Handler handler;

    public void OnCallback() {
		invoke(new Runnable() {
            @Override
            public void run() {
                // Checked again when the Runnable runs because, in SaveThread mode, the callback
                // may be replaced or set to null between posting and running; the field is read at
                // run time, so whichever callback is current then receives the event.
                if (callback != null) callback.OnCallback();
            }
        });
    }
    public void OnCallback(final String currentLocation) {
        invoke(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.OnCallback(currentLocation);
            }
        });
    }
    public void OnCallback(final String currentLocation, final boolean isCompleteLocation) {
        invoke(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.OnCallback(currentLocation, isCompleteLocation);
            }
        });
    }
    public void OnCallback(final String currentLocation, final int value) {
        invoke(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.OnCallback(currentLocation, value);
            }
        });
    }
    public void OnCallback(final String currentLocation, final String filePath) {
        invoke(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.OnCallback(currentLocation, filePath);
            }
        });
	}
    public void OnCallback(final String currentLocation, final String fileName, final int fileSize) {
        invoke(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.OnCallback(currentLocation, fileName, fileSize);
            }
        });
	}
    public void OnCallback(final String currentLocation, final String value, final int value2, final int value3) {
        invoke(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.OnCallback(currentLocation, value, value2, value3);
            }
        });
	}
    public void OnCallback(final String currentLocation, final String value, final boolean value2, final boolean value3) {
        invoke(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.OnCallback(currentLocation, value, value2, value3);
            }
        });
	}
    public void OnCallback(final boolean callSuccess) {
        invoke(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.OnCallback(callSuccess);
            }
        });
	}
    public void OnCallback(final int userId) {
        invoke(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.OnCallback(userId);
            }
        });
	}
    public void OnCallback(final int userId, final boolean isActive) {
		invoke(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.OnCallback(userId, isActive);
            }
        });
    }
    /**
     * The array reference is passed through as is, so changes the caller makes before a posted
     * event runs are seen by the callback.
     */
    public void OnCallback(final String[] messages) {
        invoke(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.OnCallback(messages);
            }
        });
    }
    public void OnCallback(final int groupId, final String senderUserId, final String message) {
        invoke(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.OnCallback(groupId, senderUserId, message);
            }
        });
    }
    public void OnCallback(final int groupId, final String message) {
		invoke(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.OnCallback(groupId, message);
            }
        });
    }
    public void OnCallback(final int groupId, final int value, final String message) {
		invoke(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.OnCallback(groupId, value, message);
            }
        });
    }
    public void OnCallback(final int groupId, final int value, final String message, final String filePath) {
		invoke(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.OnCallback(groupId, value, message, filePath);
            }
        });
    }
    public void OnCallback(final int groupId, final int value, final int value2, final String message) {
		invoke(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.OnCallback(groupId, value, value2, message);
            }
        });
    }
    public void OnCallback(final int groupId, final int value, final int value2, final String message, final String filePath) {
		invoke(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.OnCallback(groupId, value, value2, message, filePath);
            }
        });
	}

	/**
	 * Starts with no callback and NotControl mode, so events are dropped until setCallback
	 * supplies a target.
	 */
	public BeldaVelCallbackProxy() {
        setup(null, HandlerMode.NotControl);
	}
    public BeldaVelCallbackProxy(ILLLibSetCallback mCallback, HandlerMode handlerModeType) {
        setup(mCallback, handlerModeType);
	}

	/**
	 * Keeps the current mode; in SaveThread mode a new Handler is made on the calling thread, so
	 * later events move to that thread's Looper.
	 */
	public void setCallback(ILLLibSetCallback mCallback) {
		setup(mCallback, handlerMode);
	}
    public void setCallback(ILLLibSetCallback mCallback, HandlerMode handlerModeType) {
		setup(mCallback, handlerModeType);
	}

    /**
     * A null mode leaves handlerMode unchanged. new Handler() without arguments binds to the
     * current thread's Looper and throws if that thread has none, so SaveThread setup must run on
     * a Looper thread such as the main thread.
     */
    private void setup(ILLLibSetCallback mCallback, HandlerMode handlerModeType) {
        handler = null;
        this.callback = mCallback;
        if (handlerModeType != null) {
            this.handlerMode = handlerModeType;
            if (handlerModeType == HandlerMode.SaveThread) handler = new Handler();
        }
    }

    /**
     * Runs the event synchronously for NotControl; for SaveThread it queues the event with
     * Handler.post, so events run later, in posting order, on the handler's thread.
     */
    private void invoke(final Runnable run) {
        if (callback != null) {
            switch (handlerMode) {
                case NotControl:
                    run.run();
                    break;
                case UiThread:
                    break;
                case SaveThread:
                    handler.post(run);
                    break;
                default:
                    run.run();
                    break;
            }
        }
    }
}
