/*
 * Builds a single pager page that shows one premium package of the session's current user: its
 * title, a struck-through price with the discounted price when the two differ, and its feature
 * list through FeatureListAdapter. The package list is read from the SessionData singleton in the
 * constructor. instantiateItem inflates the page, fills it, adds it to the container and returns
 * it as the page key. destroyItem removes that same view.
 */
package com.pelvirio.Solreto.mainActivity.premium.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKPremiumPackage;
import com.pelvirio.Solreto.utils.Utils.BuildFlavor;
import com.pelvirio.Solreto.utils.SessionData;

import java.util.ArrayList;

public class CurrentPackageDialogViewPagerAdapter extends PagerAdapter {
    Context mContext;
    LayoutInflater mLayoutInflater;
    ArrayList<NVKPremiumPackage> packages;

    public CurrentPackageDialogViewPagerAdapter(Context context) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Read once here. instantiateItem indexes it by page position, so it must hold at least
        // one package because getCount reports one page.
        packages = SessionData.getInstance().getCurrentUser().getPackages();
    }

    @Override
    public int getCount() {
        // A fixed single page, so the pager only ever asks for position 0, which is the first
        // package.
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the inflated root view itself, so identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.item_premium_package, container, false);

        final NVKPremiumPackage nvkpp = packages.get(position);


        TextView titleTextView = (TextView) itemView.findViewById(R.id.textview_package_dialog_itellect_premium);
        titleTextView.setText(nvkpp.getTitle());

        TextView mainPriceTextView = (TextView) itemView.findViewById(R.id.textview_package_dialog_price);
        String priceString;
        if (SessionData.getInstance().getCurrentUser().isInternational()) {
            priceString = String.valueOf(nvkpp.getPrice());
        } else {
            priceString = String.valueOf(Math.round(nvkpp.getPrice()));
        }

        // Hides the discount block for the isDorsa flavor or for a "purchase-dorsa" package type.
        // The type must not be null when the flavor check is false, since equals is called on it.
        if (BuildFlavor.isDorsa || SessionData.getInstance().getCurrentUser().getPremiumPackageType().equals("purchase-dorsa")) {
            RelativeLayout discountContainer = (RelativeLayout) itemView.findViewById(R.id.package_dialog_discount_container);
            discountContainer.setVisibility(View.GONE);
        }

        // Exact double comparison. For example, price 50000 and discounted 40000 shows "40,000"
        // plus the currency and strikes through the main price.
        if (nvkpp.getDiscountedPrice() != nvkpp.getPrice()) {
            TextView discountedPriceTextView = (TextView) itemView.findViewById(R.id.textview_package_dialog_discount_price);
            discountedPriceTextView.setText(String.format("%,d", Math.round(nvkpp.getDiscountedPrice())) + " " + nvkpp.getCurrencyFa());
            discountedPriceTextView.setVisibility(View.VISIBLE);
            mainPriceTextView.setPaintFlags(mainPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }


        ListView featureListView = (ListView) itemView.findViewById(R.id.listview_package_dialog_features);
        FeatureListAdapter featureListAdapter = new FeatureListAdapter(mContext, mLayoutInflater);
        featureListAdapter.setFeatures(nvkpp.getFeatures());
        featureListView.setAdapter(featureListAdapter);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires item_premium_package to have a LinearLayout root, otherwise removal
        // throws ClassCastException.
        container.removeView((LinearLayout) object);
    }
}
