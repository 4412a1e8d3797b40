/*
 * Shows a message with a retry button over a list, with its visibility driven by a flag that can
 * be set before or after the view exists.
 */
package com.sybenex.community.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sybenex.community.R;

/**
 * The page laid over a list that could not load: a message and a retry button, which calls the
 * retry listener.
 */
public class EmptyPageFragment extends Fragment {
    private Runnable retryListener;
    /**
     * Held so that setShown can be called before onCreateView, which applies the flag when the
     * view is built; it defaults to visible.
     */
    private boolean shown = true;

    public void setRetryListener(Runnable retryListener) {
        this.retryListener = retryListener;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
        if (getView() != null) {
            getView().setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_empty_page, container, false);
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.app_empty_retry).setOnClickListener(v -> {
            // The listener is read at click time, so one set after the view is built still takes
            // effect; with none set, a click does nothing.
            if (retryListener != null) {
                retryListener.run();
            }
        });
        return view;
    }
}
