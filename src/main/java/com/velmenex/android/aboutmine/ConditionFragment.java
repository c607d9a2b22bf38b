package com.velmenex.android.aboutmine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velmenex.android.R;
import com.velmenex.android.fragment.BaseFragment;

/**
 * The "加盟条件" tab of LearnRuleActivity. Static content only, like its sibling AdvantageFragment:
 * the layout is inflated and initView and initData do nothing.
 */
public class ConditionFragment extends BaseFragment {

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_condition, container, false);
    }
}
