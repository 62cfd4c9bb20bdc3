/*
 * Feeds FAQ entries to an expandable RecyclerView, where parent rows show an item's title and
 * child rows show an answer's text. The library requests holders through the onCreate methods and
 * fills them through the onBind methods, passing each row's item as an Object.
 */
package com.pelvirio.Solreto.mainActivity.faq;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.mainActivity.faq.ViewHolders.FAQChildViewHolder;
import com.pelvirio.Solreto.mainActivity.faq.ViewHolders.FAQParentViewHolder;

import java.util.List;

public class FAQExpandableAdapter extends ExpandableRecyclerAdapter<FAQParentViewHolder, FAQChildViewHolder> {
    private LayoutInflater mInflater;

    /**
     * Every element must be a FAQParentItem whose children are FAQChildItem objects, because the
     * bind methods cast to those types.
     */
    public FAQExpandableAdapter(Context context, List<d.b.a.b.a_2> parentItemList) {
        super(context, parentItemList);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public FAQParentViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup) {
        View faqParentView = mInflater.inflate(R.layout.lyt_faq_parent_list_item, parentViewGroup, false);
        return new FAQParentViewHolder(faqParentView);
    }

    @Override
    public FAQChildViewHolder onCreateChildViewHolder(ViewGroup childViewGroup) {
        View faqChildView = mInflater.inflate(R.layout.lyt_faq_child_list_item, childViewGroup, false);
        return new FAQChildViewHolder(faqChildView);
    }

    @Override
    public void onBindParentViewHolder(FAQParentViewHolder faqParentViewHolder, int i, Object o) {
        FAQParentItem parentItem = (FAQParentItem) o;
        faqParentViewHolder.mParentItemTextView.setText(parentItem.getTitle());
    }

    @Override
    public void onBindChildViewHolder(FAQChildViewHolder faqChildViewHolder, int i, Object o) {
        FAQChildItem childItem = (FAQChildItem) o;
        // Parses the answer as HTML and keeps only its text, so tags are dropped and entities
        // resolved; trim removes whitespace and blank lines left at either end.
        String smsText = Html.fromHtml(childItem.getText()).toString().trim();
        faqChildViewHolder.mChildItemTextView.setText(smsText);
    }
}
