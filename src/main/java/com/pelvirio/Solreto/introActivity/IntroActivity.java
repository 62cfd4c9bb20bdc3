/*
 * Runs the intro screen, a two-page ViewPager whose swipes also pan a wide background image and
 * shift each page's title and description at different rates. ButterKnife binds the views in
 * onCreate. Dagger injects an IntroPresenter, which is attached in onResume and detached in
 * onDestroy. A tap on the next button sends the current page index to the presenter. The presenter
 * answers through the IntroView methods, either moving the pager with setPageItem or opening
 * InitialActivity with showInitialPage.
 */
package com.pelvirio.Solreto.introActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.analytics.AnalyticsManager;
import com.pelvirio.Solreto.auth.initialActivity.InitialActivity;
import com.pelvirio.Solreto.introActivity.adapter.IntroViewPagerAdapter;
import com.pelvirio.Solreto.utils.Libraries.FixedSpeedScroller;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.Utils.LogUtils;
import com.rd.PageIndicatorView;
import com.rd.animation.type.AnimationType;
import com.rd.draw.data.RtlMode;

import dagger.android.AndroidInjection;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.lang.reflect.Field;

import javax.inject.Inject;

public class IntroActivity extends AppCompatActivity implements IntroView {
    private static final String TAG = LogUtils.getTag(IntroActivity.class);

    private Activity activity = this;
    /**
     * Set by AndroidInjection.inject in onCreate; until then it is null.
     */
    @Inject
    IntroPresenter presenter;

    /**
     * Created in onCreate; its page count feeds the background scroll ratio computed by the page
     * listener.
     */
    IntroViewPagerAdapter mPagerAdapter;

    @BindView(R.id.btn_next)
    FloatingActionButton nextButton;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.page_indicator_view)
    PageIndicatorView pageIndicatorView;
    @BindView(R.id.scrollView)
    HorizontalScrollView scrollView;
    @BindView(R.id.img)
    ImageView imageView;



    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so layout inflation for this activity passes through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Only the index is sent; the presenter decides whether to advance or leave the
                // intro.
                presenter.onNextClicked(viewPager.getCurrentItem());
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_intro);
        // Must follow setContentView, since the binding looks the views up in the inflated layout;
        // afterwards every @BindView field is filled.
        ButterKnife.bind(this);
        mPagerAdapter = new IntroViewPagerAdapter(this);

        // Scrolls the background image along with the pages
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private float getScrollRatio() {
                // Gives pixels of background travel per pixel of pager travel: the image's
                // overflow spread across count - 1 page widths. For an image 1600 px wide, a pager
                // 1000 px wide and 2 pages, this is 600 / 1000 = 0.6.
                return (float) (imageView.getWidth() - viewPager.getWidth())
                        / (viewPager.getWidth() * (mPagerAdapter.getCount() - 1));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Maps total swipe distance to a background offset. With the 0.6 ratio, halfway to
                // page 1 (position 0, 500 px) scrolls to 300, and resting on page 1 scrolls to
                // 600, which shows the image's right end.
                int scrollTo = (int) ((viewPager.getWidth() * position + positionOffsetPixels) * getScrollRatio());
                scrollView.scrollTo(scrollTo, 0);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setAdapter(mPagerAdapter);

        // Replaces the pager's internal scroller so page changes use a fixed duration
        try {
            Field mScroller;
            // Replaces the pager's private mScroller field. If the field is absent or cannot be
            // set, the exceptions are caught and the pager keeps its default scroller.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext());
            // Duration handed to the replacement scroller for page changes.
            scroller.setFixedDuration(1000);
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }

    // Offsets each page's description by 30% and its title by 10% of the page width times the page
    // position, so the texts drift apart while swiping. At position 0.5 on a 1000 px page they
    // shift 150 px and 50 px.
    viewPager.setPageTransformer(true, (page, position) -> {

        View textDescriptionView = page.findViewById(R.id.description);
        View textHeaderView = page.findViewById(R.id.title);

        textDescriptionView.setTranslationX(page.getWidth() * position * 0.3f);
        textHeaderView.setTranslationX(page.getWidth() * position * 0.1f);
    });

        // Ties the indicator dots to the pager's pages and scrolling, with RTL mirroring turned
        // off.
        pageIndicatorView.setViewPager(viewPager);
        pageIndicatorView.setRtlMode(RtlMode.Off);
        pageIndicatorView.setInteractiveAnimation(true);

        pageIndicatorView.setAnimationType(AnimationType.SCALE);

        AnalyticsManager.getSharedInstance().trackScreen(this, "IntroActivity");
    }

    @Override
    protected void onDestroy() {
        // Disposes work and drops the view reference before the activity is torn down, so the
        // presenter keeps nothing from a destroyed activity.
        presenter.clearDisposables();
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        AppUtils.applyTypefaceToActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attached on every resume, so the presenter has the current view before start runs.
        presenter.attachView(this);
        presenter.start();
    }

    public void setPresenter(IntroPresenter presenter) {
    }

    public void setPresenter(IntroPresenterImpl presenter) {
    }

    @Override
    public void showLoading(boolean show) {

    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void setPageItem(int page) {
        viewPager.setCurrentItem(page);
    }

    @Override
    public void showInitialPage() {
        // CLEAR_TOP with SINGLE_TOP reuses an InitialActivity already on the stack and removes the
        // activities above it; finish then takes the intro off the back stack.
        startActivity(new Intent(getApplicationContext(), InitialActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

}
