/*
 * Shows answer options as rows with a name label and HTML content, and tracks which rows are
 * chosen. setSelectMode picks single or multi choice and clears earlier choices, toggleSelect
 * updates the chosen state and asks for rows to be rebound, and convert paints each row from that
 * state. Choices are stored as adapter positions, not items, so they stay on the row index if the
 * data list changes.
 */
package com.ixrator.publics.accountant.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ixrator.publics.accountant.R;
import com.ixrator.publics.accountant.entity.OptionsMOdel;
import com.ixrator.publics.accountant.util.HtmlImageGetter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import androidx.core.text.HtmlCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OptionAdapter extends BaseQuickAdapter<OptionsMOdel, BaseViewHolder> {

   private boolean isMultiSelect = false; // 是否开启多选模式

    /**
     * Chosen row in single mode; -1 means none, and setSelectMode resets it to -1.
     */
    private int selectedPosition = -1;

    /**
     * 存储多选模式下被选中的位置集合
     */
    private ArrayList<Integer> selectedPositions = new ArrayList<>();

    public OptionAdapter(List<OptionsMOdel> data) {
        super(R.layout.item_option, data);
    }

    /**
     * 设置选择模式
     *
     * @param selectMode 1--单选 其他-- 多选
     */
    public void setSelectMode(int selectMode) {
        // 清空之前选择好的
        selectedPosition = -1;
        // A new list is created rather than cleared, so a list already handed out by
        // getSelectedPositions keeps its old entries.
        selectedPositions=new ArrayList<>();
        if (selectMode == 1) {
            // 单选模式
            isMultiSelect = false;
        } else {
            // 多选模式
            isMultiSelect = true;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, OptionsMOdel item) {
        TextView textView = helper.getView(R.id.tv_cent);

        helper.setText(R.id.tv_name, item.getName());

        // 去掉内容中从 "(function(){" 开始的脚本部分
        String con="";
        // Everything from the first occurrence of the marker to the end is cut off, e.g.
        // "A<b>B</b>(function(){x})" becomes "A<b>B</b>"; getContent must not be null here.
        if(item.getContent().contains("(function(){")){
            String content = item.getContent();
            int index = content.indexOf("(function(){");
            String substring = content.substring(index);
            con = content.replace(substring, "");

        }else {
            con = item.getContent();
        }


        CharSequence content=buildContent(con,textView);



        textView.setText(content);


        Log.i("ssssss", "convert:1 "+helper.getAdapterPosition());
        if (!isMultiSelect){


            Log.i("ssssss", "convert:2 "+selectedPosition);


            if (selectedPosition==helper.getAdapterPosition()){
                Log.i("ssssss", "convert: 33"+ helper.getAdapterPosition());

                // Both the label and the row background are set in every branch because rows are
                // recycled, and a reused row would otherwise keep the look of its earlier item.
                helper.setBackgroundResource(R.id.tv_name, R.drawable.bg_theme_circle);
                helper.itemView.setBackgroundResource(R.color.optionselect);
            }else {
                helper.itemView.setBackgroundResource(R.color.white);
                helper.setBackgroundResource(R.id.tv_name, R.drawable.bg_topic_no);
            }


        }else {

            // 如果选中的位置集合包含当前的位置，表达当前的item为选中状态，否则为未选中状态
            if (selectedPositions.contains(helper.getAdapterPosition())) {
                helper.setBackgroundResource(R.id.tv_name, R.drawable.bg_theme_circle);
                helper.itemView.setBackgroundResource(R.color.optionselect);

            } else {
                helper.itemView.setBackgroundResource(R.color.white);
                helper.setBackgroundResource(R.id.tv_name, R.drawable.bg_topic_no);

            }





        }


    }
    private CharSequence buildContent(String contentHtml, TextView textView) {
        // Flags 0 parses in legacy mode; images in the HTML are fetched through an HtmlImageGetter
        // tied to this TextView, and no tag handler is given.
        Spanned htmlSpan = HtmlCompat.fromHtml(contentHtml, 0, new HtmlImageGetter(getContext(), textView), null);
        SpannableStringBuilder ssb = new SpannableStringBuilder(htmlSpan);

        // Each link found in the parsed text gets an extra styling span over the same range with
        // the same flags.
        URLSpan[] urlSpans = ssb.getSpans(0, htmlSpan.length(), URLSpan.class);
        for (URLSpan span : urlSpans) {
            applyLinkSpan(ssb, span);
        }
        return ssb;
    }
    /**
     * The added span has an empty onClick and only draws its range in a fixed green without
     * underline; the original URLSpan is left in place.
     */
    private void applyLinkSpan(SpannableStringBuilder ssb, URLSpan span) {
        int start = ssb.getSpanStart(span);
        int end = ssb.getSpanEnd(span);
        int flags = ssb.getSpanFlags(span);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#00ce88"));
            }
        }, start, end, flags);
    }


    /**
     * 获取当前被选中的位置
     */
    public int getSelectedPosition(){
        return selectedPosition;
    }

    /**
     * 获取所有被选中的位置
     */
    public ArrayList<Integer> getSelectedPositions() {
        // Returns the live list, so callers see later toggles, and changes they make reach this
        // adapter until setSelectMode replaces the list.
        return selectedPositions;
    }

    /**
     * 切换某个位置的选中状态
     */
    public void toggleSelect(int position) {
        // This refresh is requested before the state changes below; when no row was chosen yet
        // (-1), it is the only refresh asked for.
        notifyItemChanged(position);

        Log.i("ssss", "setchang: "+isMultiSelect);
        Log.i("ssss", "setchang: "+selectedPosition);
        Log.i("ssss", "setchang: "+selectedPosition);
        if (!isMultiSelect) {
            // 单选模式
            int oldPosition = selectedPosition;
            selectedPosition = position;
            // With an earlier choice, both rows are refreshed: old 2 and tap 5 gives
            // selectedPosition 5 and rebinds 5 and 2; tapping the chosen row again keeps it
            // chosen.
            if (oldPosition != -1) {
                notifyItemChanged(position);
                notifyItemChanged(oldPosition);
            }
        } else {
            // 多选模式
            if (selectedPositions.contains(position)) {
                // The cast calls remove(Object), so the value is removed: [3, 7] toggling 7 gives
                // [3], whereas remove(int) would take index 7.
                selectedPositions.remove((Integer) position);
            } else {
                selectedPositions.add(position);
            }
        }
    }


}
