/*
 * Shows each name_moedl entry of the given list as a single title line in an item_zt row; no click
 * or selection state is kept here.
 */
package com.ixrator.publics.accountant.adapter;

import com.ixrator.publics.accountant.R;
import com.ixrator.publics.accountant.entity.name_moedl;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

public class TopicAdapter extends BaseQuickAdapter<name_moedl, BaseViewHolder> {


    public TopicAdapter(ArrayList<name_moedl> data) {
        super(R.layout.item_zt, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, name_moedl item) {

        helper.setText(R.id.tv_title, item.getName());


    }
}
