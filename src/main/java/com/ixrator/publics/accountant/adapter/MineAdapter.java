/*
 * Shows a list of drawable resource ids, one per item_mine row; each Integer item is passed
 * straight to setImageResource, so the list must hold valid drawable ids.
 */
package com.ixrator.publics.accountant.adapter;

import com.ixrator.publics.accountant.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MineAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {


    public MineAdapter(List<Integer> data) {
        super(R.layout.item_mine, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {

        helper.setImageResource(R.id.iv_item_mine, item);


    }
}
