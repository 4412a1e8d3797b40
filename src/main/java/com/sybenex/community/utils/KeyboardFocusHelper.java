/*
 * Detects the soft keyboard appearing and disappearing by watching the on-screen bottom edge of a
 * root view. The constructor sets itself as the focus listener of every EditText under the root
 * and starts a watcher thread. showKeyboard, or an EditText gaining focus, records the current
 * bottom and signals the thread. The thread waits for the bottom to move, reports onKeyboardShown,
 * waits for it to return, reports onKeyboardHidden, then posts a message that clears focus on the
 * handler's thread; stopWatching ends the thread.
 */
package com.sybenex.community.utils;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keyboard focus 에 대한 제어를 하는 클래스
 */
public class KeyboardFocusHelper implements View.OnFocusChangeListener {
    private static final int MSG_CLEAR_FOCUS = 0x000;

    private KeyboardWatcherThread watcher;
    private InputMethodManager inputMethodManager;
    private View focusedView;
    private boolean keyboardShown;
    private int savedBottom;
    private int[] location;
    private ViewGroup rootView;
    private List<EditText> editTexts;

    /**
     * A Handler built without a looper argument binds to the constructing thread's looper, so the
     * helper must be created on a looper thread, where clearFocus then runs.
     */
    private final Handler focusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CLEAR_FOCUS) {
                if (focusedView != null) {
                    focusedView.clearFocus();
                    focusedView = null;
                }
            }
        }
    };

    public KeyboardFocusHelper(ViewGroup root, InputMethodManager manager) {
        this.rootView = root;
        makeFocusable();
        attachFocusListeners(root);
        inputMethodManager = manager;
        location = new int[2];
        keyboardShown = false;
        watcher = new KeyboardWatcherThread();
        watcher.start();
    }

    /**
     * Screen y of the root's top plus its height; the watcher treats any change of this value as
     * the keyboard moving.
     */
    private int getBottomOnScreen() {
        rootView.getLocationOnScreen(location);
        return location[1] + rootView.getHeight();
    }

    /**
     * Walks the tree depth first, so EditTexts in nested groups are included; each call appends to
     * editTexts again.
     */
    private void attachFocusListeners(ViewGroup viewGroup) {
        if (editTexts == null) {
            editTexts = new ArrayList<>();
        }
        int size = viewGroup.getChildCount() - 1;
        for (int i = 0; i <= size; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                attachFocusListeners((ViewGroup) child);
            }
            if (child instanceof EditText) {
                EditText editText = (EditText) child;
                editText.setOnFocusChangeListener(this);
                editText.setCursorVisible(true);
                editTexts.add(editText);
            }
        }
    }

    private void makeFocusable() {
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
    }

    public void hideKeyboard() {
        if (keyboardShown) {
            inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
            keyboardShown = false;
        }
    }

    public void showKeyboard() {
        if (!keyboardShown) {
            // The bottom must be recorded before the toggle and before the signal, since the
            // watcher compares against it to tell when the keyboard has gone.
            savedBottom = getBottomOnScreen();
            inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_IMPLICIT);
            watcher.signal();
            keyboardShown = true;
        }
    }

    /**
     * Must be set before the first signal, because the watcher calls the listener without a null
     * check.
     */
    public void setListener(KeyboardCallback callback) {
        watcher.setCallback(callback);
    }

    /**
     * Sets the stop flag and wakes the thread; every loop in run checks the flag, so the thread
     * exits without further callbacks.
     */
    public void stopWatching() {
        watcher.terminate();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus arms the watcher like showKeyboard but does not toggle the input method;
        // losing focus is ignored.
        if (hasFocus) {
            focusedView = view;
            if (!keyboardShown) {
                savedBottom = getBottomOnScreen();
                watcher.signal();
                keyboardShown = true;
            }
        }
    }

    private class KeyboardWatcherThread extends Thread {
        private KeyboardCallback listener;
        private AtomicBoolean running ;
        private boolean signalled;

        public KeyboardWatcherThread() {
            running = new AtomicBoolean(true);
        }

        public void signal() {
            synchronized (this) {
                signalled = true;
                notify();
            }
        }

        public void setCallback(KeyboardCallback callback) {
            this.listener = callback;
        }

        public void terminate() {
            synchronized (this) {
                running.set(false);
                notify();
            }
        }

        @Override
        public void run() {
            while (running.get()) {
                synchronized (this) {
                    try {
                        // signalled keeps a signal that arrives while the thread is busy
                        // measuring, so the next round starts at once instead of waiting.
                        while (!signalled && running.get()) {
                            wait();
                        }
                        signalled = false;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                int nextBottom = getBottomOnScreen();
                while (nextBottom == savedBottom && running.get()) {
                    nextBottom = getBottomOnScreen();
                }
                if (running.get()) {
                    listener.onKeyboardShown();
                }
                // Polls until the bottom is above the recorded value; a root that shrank when the
                // keyboard opened passes at once.
                while (nextBottom >= savedBottom && running.get()) {
                    nextBottom = getBottomOnScreen();
                }
                // Rechecks every 500 ms until the bottom is back at the recorded value, which is
                // taken as the keyboard closing.
                while (nextBottom != savedBottom && running.get()) {
                    synchronized (this) {
                        try {
                            wait(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    nextBottom = getBottomOnScreen();
                }
                if (running.get()) {
                    listener.onKeyboardHidden();
                }
                if (keyboardShown && running.get()) {
                    keyboardShown = false;
                }
                if (running.get()) {
                    focusHandler.obtainMessage(MSG_CLEAR_FOCUS).sendToTarget();
                }
            }
        }
    }

    public interface KeyboardCallback {
        void onKeyboardShown();

        void onKeyboardHidden();
    }
}
