/*
 * Builds one pager page for each premium package of the session's current user. Each page shows
 * the package title, its price formatted by whether the user is international, an optional
 * struck-through discount, a feature list, a discount-code checkbox and a buy button. Pressing buy
 * dismisses the host PremiumPackagesDialogFragment, then opens either DiscountCodeEntryFragment
 * (when the checkbox is ticked) or PaymentMethodDialogFragment for the package at that page's
 * position. setDialogFragment must be called before any buy click. The activity must be a
 * FragmentActivity, and the application's current activity must be a MainActivity.
 */
package com.pelvirio.Solreto.mainActivity.premium.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.pelvirio.Solreto.SolretoApplication;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKPremiumPackage;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.payment.PaymentMethodDialogFragment;
import com.pelvirio.Solreto.mainActivity.premium.DiscountCodeEntryFragment;
import com.pelvirio.Solreto.mainActivity.premium.PremiumPackagesDialogFragment;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.SessionData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PremiumPackagesDialogViewPagerAdapter extends PagerAdapter {
    Activity activity;
    LayoutInflater mLayoutInflater;
    ArrayList<NVKPremiumPackage> packages;
    /**
     * Null until setDialogFragment is called. The buy listener dereferences it first, so a click
     * made before then throws NullPointerException.
     */
    private PremiumPackagesDialogFragment dialogFragment;

    public PremiumPackagesDialogViewPagerAdapter(Activity newActivity) {
        activity = newActivity;
        mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        packages = SessionData.getInstance().getCurrentUser().getPackages();
    }

    @Override
    public int getCount() {
        // One page per package. A null list from the session would make this call throw.
        return packages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView;
        // Uses the same density threshold of 160 or less as FeatureListAdapter to pick the
        // small-screen layout.
        if (AppUtils.getScreenDensityBucket(activity) <= 160) {
            itemView = mLayoutInflater.inflate(R.layout.item_premium_package_small_screen, container, false);
        } else {
            itemView = mLayoutInflater.inflate(R.layout.item_premium_package, container, false);
        }

        Button buyButton = (Button) itemView.findViewById(R.id.button_package_dialog_purchase);
        TextView discountLabelTextView = (TextView) itemView.findViewById(R.id.textview_premium_package_discount_label);
        final CheckBox discountCheckBox = (CheckBox) itemView.findViewById(R.id.checkbox_premium_package_discount);
        final NVKPremiumPackage pkg = packages.get(position);
        // Casting here throws ClassCastException if the current activity is not a MainActivity.
        // The weak reference keeps the listener from holding the activity, so get() may return
        // null when the toast runs.
        final WeakReference<MainActivity> mainActivityRef = new WeakReference<>((MainActivity) SolretoApplication.getCurrentActivity());

        discountCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Undoes a tick on a package without discount support. setChecked(false) re-enters
                // this listener, but the unchecked state fails the test, so it does not loop.
                if (!pkg.getDiscountEnabled() && discountCheckBox.isChecked()) {
                    discountCheckBox.setChecked(false);
                    Toast.makeText(mainActivityRef.get(), "این روش شامل کد تخفیف نیست.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // International users never see the discount checkbox or its label.
        if (SessionData.getInstance().getCurrentUser().isInternational()) {
            discountCheckBox.setVisibility(View.GONE);
            discountLabelTextView.setVisibility(View.GONE);
        }

        if (!pkg.getDiscountEnabled()) {
            RelativeLayout discountContainerRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.package_dialog_discount_container);
            discountContainerRelativeLayout.setVisibility(View.GONE);
        }

        TextView titleTextView = (TextView) itemView.findViewById(R.id.textview_package_dialog_itellect_premium);
        titleTextView.setText(pkg.getTitle());

        TextView mainPriceTextView = (TextView) itemView.findViewById(R.id.textview_package_dialog_price);
        String priceString;
        String discountedPriceString;
        if (SessionData.getInstance().getCurrentUser().isInternational()) {
            // International prices keep two decimals with grouping, for example 1234.5 becomes
            // "1,234.50". A toast is shown each time such a page is built. The other branch rounds
            // to whole units, so 49999.6 becomes "50,000".
            priceString = String.format("%,.2f", pkg.getPrice());
            discountedPriceString = String.format("%,.2f", pkg.getDiscountedPrice());

            Toast.makeText(activity, "در صورتی که داخل ایران هستید و از VPN استفاده میکنید، لطفا VPN خود را قطع کنید و مجددا برای پرداخت اقدام کنید.", Toast.LENGTH_LONG).show();
        } else {
            priceString = String.format("%,d", Math.round(pkg.getPrice()));
            discountedPriceString = String.format("%,d", Math.round(pkg.getDiscountedPrice()));
        }
        mainPriceTextView.setText(priceString + " " + pkg.getCurrencyFa());
        // Exact double comparison. Equal prices leave the discounted view untouched and the main
        // price unstruck.
        if (pkg.getDiscountedPrice() != pkg.getPrice()) {
            TextView discountedPriceTextView = (TextView) itemView.findViewById(R.id.textview_package_dialog_discount_price);
            discountedPriceTextView.setText(discountedPriceString + " " + pkg.getCurrencyFa());
            discountedPriceTextView.setVisibility(View.VISIBLE);
            mainPriceTextView.setPaintFlags(mainPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        ListView featureListView = (ListView) itemView.findViewById(R.id.listview_package_dialog_features);
        FeatureListAdapter featureListAdapter = new FeatureListAdapter(activity, mLayoutInflater);
        featureListAdapter.setFeatures(pkg.getFeatures());
        featureListView.setAdapter(featureListAdapter);

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Dismissal happens before the checks below, so the packages dialog closes even
                // when the error toast path returns early.
                dialogFragment.dismiss();

                // Re-checks the session state because the user or packages may have changed since
                // the page was built.
                if (null == activity || null == SessionData.getInstance().getCurrentUser() || null == SessionData.getInstance().getCurrentUser().getPackages()) {
                    Toast.makeText(activity, activity.getString(R.string.message_premium_error), Toast.LENGTH_LONG).show();
                    return;
                }

                if (discountCheckBox.isChecked()) {
                    DiscountCodeEntryFragment discountCodeEntryFragment = new DiscountCodeEntryFragment();
                    // show() commits its transaction asynchronously, so the two fields set on the
                    // next lines are already in place when the fragment's lifecycle callbacks
                    // later run on the main thread.
                    discountCodeEntryFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "discountCode");
                    discountCodeEntryFragment.continueToPayement = true;
                    // The package is looked up again from the session by position instead of
                    // reusing the captured pkg, so it relies on the list still matching the page
                    // order.
                    NVKPremiumPackage pkg = SessionData.getInstance().getCurrentUser().getPackages().get(position);
                    discountCodeEntryFragment.setPremiumPackage(pkg);
                } else {
                    PaymentMethodDialogFragment paymentMethodDialogFragment = new PaymentMethodDialogFragment();
                    NVKPremiumPackage pkg = SessionData.getInstance().getCurrentUser().getPackages().get(position);
                    paymentMethodDialogFragment.setPremiumPackage(pkg);
                    paymentMethodDialogFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "paymentMethodDialogFragment");
                }
            }
        });

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Both item layouts must have a LinearLayout root for this cast to succeed.
        container.removeView((LinearLayout) object);
    }

    /**
     * Must be called before the user can press buy, because the buy listener dismisses this
     * fragment without a null check.
     */
    public void setDialogFragment(PremiumPackagesDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }
}
