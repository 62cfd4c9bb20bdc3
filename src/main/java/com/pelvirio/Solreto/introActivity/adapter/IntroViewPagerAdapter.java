/*
 * Supplies the intro pager's pages. It inflates one item_intro layout per position and fills its
 * two text views with one fixed pair of strings at position 0 and another pair at every other
 * position. The inflated view itself serves as the page key, which isViewFromObject and
 * destroyItem rely on.
 */
package com.pelvirio.Solreto.introActivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.pelvirio.Solreto.R;

public class IntroViewPagerAdapter extends PagerAdapter {

    /**
     * Fixes the page count at 2. IntroPresenterImpl treats index 1 as the last page, and
     * IntroActivity's scroll ratio divides by count - 1.
     */
    private final int FEATURES_COUNT = 2;

    LayoutInflater mLayoutInflater;
    Context mContext;

    public IntroViewPagerAdapter(Context context) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching and then added once by addView below, so the view is never
        // added twice.
        View itemView = mLayoutInflater.inflate(R.layout.item_intro, container, false);

        ImageView appIconImageView = (ImageView) itemView.findViewById(R.id.app_iconImageView);
        // Despite its variable name, this is the view with id title, which IntroActivity's
        // transformer shifts by 10%.
        TextView descriptionTextView = (TextView) itemView.findViewById(R.id.title);
        TextView introTextView = (TextView) itemView.findViewById(R.id.description);

        if (position == 0) {
            descriptionTextView.setText("موسیقی همیشه همراه شماست");
            introTextView.setText("جدیدترین موسیقی ها را گوش کنید و به اشتراک بگذارید.");
        } else {
            descriptionTextView.setText("از موسیقی حمایت کنید");
            introTextView.setText("قانونی گوش کنید و از هنرمندان مورد علاقه خود حمایت کنید.");
        }

        container.addView(itemView);

        return itemView;
    }

    @Override
    public int getCount() {
        return FEATURES_COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

}
