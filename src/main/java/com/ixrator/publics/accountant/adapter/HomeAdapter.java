package com.ixrator.publics.accountant.adapter;

import android.widget.ImageView;

import com.bumptech.glide.load.q.d.i_2;
import com.bumptech.glide.load.q.d.y;
import com.ixrator.publics.accountant.R;
import com.ixrator.publics.accountant.entity.KaosModel;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

public class HomeAdapter extends com.chad.library.a.a.a<KaosModel, BaseViewHolder> {


    public HomeAdapter(ArrayList<KaosModel> data) {
        super(R.layout.item_home, data);
    }

    @Override
    protected void g(BaseViewHolder helper, KaosModel item) {
        helper.setText(R.id.tv_time, item.getTime());
        helper.setText(R.id.tv_title, item.getTitle());
        // The image path is appended to a fixed base address, so getImage() must be a relative
        // path. A null image puts the text "null" into the address.
        com.bumptech.glide.b.t(n())
                .t("https://kaoshi.china.com/" + item.getImage()).
                a(new com.bumptech.glide.q.f_2().d0(new i_2(), new y(20))).q0((ImageView) helper.getView(R.id.qiv_img));

    }
}
