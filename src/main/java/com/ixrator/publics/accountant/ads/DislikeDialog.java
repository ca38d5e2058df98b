/*
 * Custom "dislike" dialog for a banner ad. On construction it flattens the ad's filter words,
 * replacing each word that has second-level options with those options, recursively, so the list
 * shows leaf reasons only. onCreate binds these words to the SDK's list view through
 * FilterAdapter, which draws each one as a centered black TextView. Tapping a row dismisses the
 * dialog and passes the chosen word to the listener set with setFilterListener.
 */
package com.ixrator.publics.accountant.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;
import com.ixrator.publics.accountant.R;

import java.util.ArrayList;
import java.util.List;

public class DislikeDialog extends TTDislikeDialogAbstract {
    final DislikeInfo dislikeInfo;
    /**
     * Leaf filter words in display order; never null, because flattenFilterWords always returns a
     * new list.
     */
    final List<FilterWord> filterWords;
    final PersonalizationPrompt personalizationPrompt;
    private OnFilterSelectedListener listener;

    public DislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        this.dislikeInfo = dislikeInfo;
        this.filterWords = flattenFilterWords(dislikeInfo.getFilterWords());
        this.personalizationPrompt = dislikeInfo.getPersonalizationPrompt();
    }

    /**
     * Example: [A, B with options B1 and B2, C] becomes [A, B1, B2, C]; nested options are
     * expanded depth-first, and a null list gives an empty one.
     */
    private List<FilterWord> flattenFilterWords(List<FilterWord> filterWords) {
        List<FilterWord> arrayList = new ArrayList<>();

        if (filterWords != null) {
            for (FilterWord filterWord : filterWords) {
                if (filterWord.hasSecondOptions()) {
                    arrayList.addAll(flattenFilterWords(filterWord.getOptions()));
                } else {
                    arrayList.add(filterWord);
                }
            }
        }
        return arrayList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_dialog_dislike;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        // Id of the list view the SDK base class looks up; it must match the view fetched in
        // onCreate.
        return new int[]{R.id.lv_dislike_custom};
    }
    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view exists only after super.onCreate has inflated the layout from getLayoutId.
        TTDislikeListView listView = (TTDislikeListView) findViewById(R.id.lv_dislike_custom);
        listView.setAdapter(new FilterAdapter());
        listView.setOnItemClickListener((parent, view, position, id) -> onFilterItemClick(parent, view, position, id));
    }

    private void onFilterItemClick(AdapterView parent, View view, int position, long id) {
        // The dialog is dismissed before the listener is notified.
        dismiss();
        if (listener != null) {
            FilterWord item = null;
            // If the item lookup throws, the listener is still called, with null; AdManager's
            // listener ignores the word and clears the banner container.
            try {
                item = (FilterWord) parent.getAdapter().getItem(position);
            } catch (Throwable e) {}
            listener.onFilterSelected(item);
        }
    }

    public void setFilterListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnFilterSelectedListener {
        void onFilterSelected(FilterWord filterWord);
    }

    class FilterAdapter extends BaseAdapter {
        @Override
        public int getCount(){
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int position){
            return filterWords == null ? null : filterWords.get(position);
        }

        @Override
        public long getItemId(int position){
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterWord item = (FilterWord) getItem(position);
            // A new TextView is built for each row with 40 px padding; convertView is not reused.
            TextView textView = new TextView(getContext());
            textView.setPadding(40, 40, 40, 40);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setText(item.getName());
            return textView;
        }
    }

}
