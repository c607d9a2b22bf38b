package com.velmenex.android.activity;

import com.velmenex.android.handler.OneKeyMessageHandler;

import java.util.List;

/** OneKeyPeihuo's rows: the goods the one-key match found. */
class HuoListAdapter extends OldGoodsRows {
    HuoListAdapter(OneKeyPeihuoActivity activity, OneKeyPeihuoActivity screen) {
        super(activity);
    }

    @Override
    List rows() {
        return OneKeyMessageHandler.goodsList;
    }
}
