package com.velmenex.android.ui.fragments;

import android.view.View;

import com.velmenex.android.fragment.BaseFragment;

/**
 * BaseFragment for pages that build their views in onCreateView themselves: initView, initData
 * and onClick are empty defaults, so subclasses override only what they use.
 */
public class BaseMeFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
