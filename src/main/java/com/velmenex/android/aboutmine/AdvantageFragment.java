/*
 * Fragment that only inflates fragment_advantage; initView and initData are empty, so all of its
 * content comes from the layout.
 */
package com.velmenex.android.aboutmine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velmenex.android.R;
import com.velmenex.android.fragment.BaseFragment;

public class AdvantageFragment extends BaseFragment {


    @Override
    protected void initView() {


    }

    @Override
    protected void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_advantage, container, false);
    }
}
