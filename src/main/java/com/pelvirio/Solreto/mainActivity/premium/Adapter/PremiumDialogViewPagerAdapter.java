/*
 * Feeds a pager of four fixed promotional slides, each described by a JSONObject with title and
 * description text plus background and image drawable resource ids. The constructor builds the
 * array once. getCount returns its length, and instantiateItem reads the entry at the page
 * position with opt getters to fill the inflated slide. Pages are keyed by their root view and
 * removed from the container on destroy.
 */
package com.pelvirio.Solreto.mainActivity.premium.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.pelvirio.Solreto.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PremiumDialogViewPagerAdapter extends PagerAdapter {
    Context mContext;
    LayoutInflater mLayoutInflater;
    JSONArray features;

    public PremiumDialogViewPagerAdapter(Context context) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Filled before getCount can be called, so the pager sees four pages from the start.
        features = new JSONArray();
        try {
            JSONObject ob = new JSONObject();
            ob.put("title", "بدون اینترنت گوش کنید");
            ob.put("description", "آهنگ های مورد علاقه خود را دانلود کنید و بدون نیاز به اینترنت از آن ها لذت ببرید");
            // Drawable ids are stored as ints so that instantiateItem can read them back with
            // optInt.
            ob.put("bg", R.drawable.premiumfeature1bg);
            ob.put("image", R.drawable.premiumfeature1image);
            features.put(ob);
            ob = new JSONObject();
            ob.put("title", "با کیفیت گوش کنید");
            ob.put("description", "بهترین ها را با بالاترین کیفیت تجربه کنید");
            ob.put("bg", R.drawable.premiumfeature2bg);
            ob.put("image", R.drawable.premiumfeature2image);
            features.put(ob);
            ob = new JSONObject();
            ob.put("title", "بدون تبلیغ گوش کنید");
            ob.put("description", "بدون وجود تبلیغات فقط به آهنگ های مورد علاقه خود گوش کنید");
            ob.put("bg", R.drawable.premiumfeature3bg);
            ob.put("image", R.drawable.premiumfeature3image);
            features.put(ob);
            ob = new JSONObject();
            ob.put("title", "از هنرمندان حمایت کنید");
            ob.put("description", "هنرمندان مورد علاقه خود را حمایت کنید");
            ob.put("bg", R.drawable.premiumfeature3bg);
            ob.put("image", R.drawable.premiumfeature4image);
            features.put(ob);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        // Four while the constructor's puts all succeed.
        return features.length();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.item_premium_features, container, false);

        ImageView bgImageView = (ImageView) itemView.findViewById(R.id.imageview_premium_features_bg);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageview_premium_features_image);
        TextView titleTextView = (TextView) itemView.findViewById(R.id.textview_premium_features_title);
        TextView descriptionTextView = (TextView) itemView.findViewById(R.id.textview_premium_features_description);

        // optInt returns 0 if "image" is missing. optJSONObject is safe here because the pager
        // only passes positions below getCount.
        imageView.setImageResource(features.optJSONObject(position).optInt("image"));
        titleTextView.setText(features.optJSONObject(position).optString("title"));
        descriptionTextView.setText(features.optJSONObject(position).optString("description"));

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view as a plain View, so any root layout type works for this page.
        container.removeView((View) object);
    }
}
