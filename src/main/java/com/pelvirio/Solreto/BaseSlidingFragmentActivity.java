package com.pelvirio.Solreto;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import dagger.android.support.DaggerAppCompatActivity;

/**
 * Injected activity whose content lies over a side menu: setContentView fills the sliding
 * content and setBehindContentView fills the menu behind it.
 */
public class BaseSlidingFragmentActivity extends DaggerAppCompatActivity {

    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before any setContentView or setBehindContentView call, because both go
        // through it, so subclasses call them after super.onCreate.
        slidingMenu = new SlidingMenu(this);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    /** Inflates the layout as the menu behind the content; a later call replaces the menu. */
    public void setBehindContentView(int layoutResID) {
        slidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
    }

    @Override
    public void setContentView(int layoutResID) {
        // The menu is the parent only for layout params; the view is not attached until setContent
        // takes it.
        setContentView(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        slidingMenu.setContent(view);
        // The menu becomes the activity's content only once. Later calls just swap the sliding
        // view, and their params are then ignored.
        if (slidingMenu.getParent() == null) {
            super.setContentView(slidingMenu, params);
        }
    }
}
