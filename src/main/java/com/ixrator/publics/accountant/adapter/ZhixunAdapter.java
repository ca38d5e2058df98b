/*
 * Binds each KaosModel to an item_zhixun row: time and title go into two text views, and the image
 * field, appended to a fixed site prefix, is loaded by Glide into the row's image view.
 */
package com.ixrator.publics.accountant.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixrator.publics.accountant.R;
import com.ixrator.publics.accountant.entity.KaosModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

public class ZhixunAdapter extends BaseQuickAdapter<KaosModel, BaseViewHolder> {


    public ZhixunAdapter(ArrayList<KaosModel> data) {
        super(R.layout.item_zhixun, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, KaosModel item) {
        helper.setText(R.id.tv_time, item.getTime());
        helper.setText(R.id.tv_title, item.getTitle());
        // The image is center-cropped first, then rounded with radius 20, so the corners follow
        // the cropped bounds; getImage supplies only the path after the fixed prefix.
        Glide.with(getContext())
                .load("https://kaoshi.china.com/" + item.getImage())
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20))).into((ImageView) helper.getView(R.id.qiv_img));

    }
}
