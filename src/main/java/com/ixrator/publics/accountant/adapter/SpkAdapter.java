/*
 * Lists SpkModel entries in item_spk rows, showing a shortened form of each name.
 */
package com.ixrator.publics.accountant.adapter;

import android.util.Log;

import com.ixrator.publics.accountant.R;
import com.ixrator.publics.accountant.util.video.SpkModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

public class SpkAdapter extends BaseQuickAdapter<SpkModel, BaseViewHolder> {

    public SpkAdapter(ArrayList<SpkModel> data) {
        super(R.layout.item_spk, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpkModel item) {
Log.i("SpkAdpter", ""+item.getName());
        // Every occurrence of one fixed course title is cut out, then every space; a name made
        // only of that title and spaces shows as empty text.
        String name = item.getName().replace("2021年最新版教材注册会计师CPA【注会.会计】基础精讲班（完整版含讲义）", "").replace(" ", "");

        helper.setText(R.id.tvname, name);

    }
}
