/*
 * Shows a grid of emoticons taken from the fragment's arguments and passes each tap to the
 * listener set through setListener. The adapter's click wrapper reads the listener field at tap
 * time. A listener set after the grid is built still gets clicks, and taps are dropped while the
 * field is null.
 */
package com.sybenex.community.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.Nullable;

import com.sybenex.community.R;
import com.sybenex.community.adapter.EmoticonGridAdapter2;
import com.sybenex.community.data.ProfileDetail;
import com.sybenex.community.utils.ViewInject;

import java.util.ArrayList;

public class EmoticonFragment extends BaseFragment {
    @ViewInject(id = R.id.Ed)
    private GridView emoticonGrid;
    private EmoticonGridAdapter2.OnEmoticonClickListener listener;

    public static EmoticonFragment newInstance() {
        return new EmoticonFragment();
    }

    public EmoticonGridAdapter2.OnEmoticonClickListener getListener() {
        return listener;
    }

    public void setListener(EmoticonGridAdapter2.OnEmoticonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The arguments must hold a serializable ArrayList<ProfileDetail> under "emoticon".
        // newInstance sets no arguments, so the caller has to add them.
        ArrayList<ProfileDetail> emoticons = (ArrayList<ProfileDetail>) getArguments().getSerializable("emoticon");
        emoticonGrid.setAdapter(new EmoticonGridAdapter2(getActivity(), emoticons, glideManager, new EmoticonGridAdapter2.OnEmoticonClickListener() {
            @Override
            public void onItemClick(ProfileDetail profileDetail) {
                if (listener != null) {
                    listener.onItemClick(profileDetail);
                }
            }
        }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflateView(inflater, container, R.layout.U2);

        return root;
    }

}
