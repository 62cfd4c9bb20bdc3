/*
 * Shows a banner as a transparent WebView that loads an inline HTML page framing a fixed 320x100
 * ad, then logs an impression once enough of it is seen. Construction runs setupAd. When the page
 * finishes, layout and scroll listeners are registered, and each callback asks isVisibleAtLeast
 * whether 95% of the view's area is on screen, removing the listeners on success. Width and height
 * come from measurement and size changes. Attach and detach add or remove the listeners, and
 * pageLoaded decides whether reattaching resumes tracking.
 */
package com.pelvirio.Solreto.ads

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

class AdView @SuppressLint("SetJavaScriptEnabled") constructor(context: Context, attrs: AttributeSet) :
    WebView(context, attrs), ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnScrollChangedListener {
    // measured width of the banner advertisement
    private var adWidth = 0

    // measured height of the banner advertisement
    private var adHeight = 0

    // whether the banner page has finished loading
    private var pageLoaded = false

    private fun trackScroll() {
        viewTreeObserver.addOnGlobalLayoutListener(this)
        viewTreeObserver.addOnScrollChangedListener(this)
    }

    /**
     * Logs at most once per tracking session, since stopTracking unregisters both listeners that
     * call this.
     */
    private fun checkImpression() {
        if (isVisibleAtLeast(95)) {
            // Impression should be recorded
            Log.d("Impression", "Congratulation Sonora!, User have see the Ad")
            stopTracking()
        }
    }

    private fun isVisibleAtLeast(percent: Int): Boolean {
        // nothing is shown at all
        if (visibility != View.VISIBLE || parent == null) {
            return false
        }

        // no part of the advertisement is on screen
        val rect = Rect()
        if (!getGlobalVisibleRect(rect)) {
            return false
        }
        // Compares the clipped on-screen rectangle with the stored full size; e.g. 320x100 with
        // 320x95 visible gives 100*30400 = 3,040,000 >= 95*32000 = 3,040,000, so 95% passes.
        val visibleArea = (rect.height() * rect.width()).toLong()
        val totalArea = (adHeight * adWidth).toLong()


        // at least the given percentage of the advertisement has to be visible
        return if (totalArea <= 0) {
            false
        } else 100 * visibleArea >= percent * totalArea
    }

    private fun stopTracking() {
        viewTreeObserver.removeOnScrollChangedListener(this)
        viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        checkImpression()
    }

    override fun onScrollChanged() {
        checkImpression()
    }

    /**
     * Sets up the transparent web view and loads the banner advertisement
     *
     * @see android.webkit.WebView.setBackgroundColor
     *
     * @see android.webkit.WebSettings.setCacheMode
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun setupAd(){
        // Fully transparent ARGB, so the parent shows through around the banner.
        setBackgroundColor(0x00000000)
        settings.javaScriptEnabled = true
        // Serves a cached copy when present, even if stale, and only otherwise uses the network.
        settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        loadData(
                "<html><head><meta charset=\"UTF-8\"></head><body><div style=\"position: relative;width: 320px;" +
                        "height: 100px;ove;overflow: hidden;margin: 0 auto;\"><div style=\"width: 320px; height: " +
                        "100px;\"><div style=\"width: 320px; height: 100px;\"><iframe src=\"https://cdn.onlymega" +
                        ".com/AD_UNIT_ID/index.html?bnTag=\" frameborder=\"0\" " +
                        "scrolling=\"no\" allowtransparency=\"true\" style=\"position: absolute; left: 0px; top: " +
                        "0px; background-color: transparent; border: none; width: 320px; height: " +
                        "100px;\"></iframe></div></div></div></body></html>", "text/html", "utf-8"
        )

        webViewClient = object : WebViewClient() {
            // Tracking starts only after content has loaded, and pageLoaded lets
            // onAttachedToWindow restart it later.
            override fun onPageFinished(view: WebView?, url: String?) {
                pageLoaded = true
                trackScroll()
            }
        }
    }

    override fun onDetachedFromWindow() {
        stopTracking()
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // pageLoaded is never reset, so reattaching after an impression starts tracking again.
        if (pageLoaded) {
            trackScroll()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Takes the sizes offered by the parent's specs; onSizeChanged later replaces them with
        // the laid-out size.
        adWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        adHeight = View.MeasureSpec.getSize(heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        adWidth = w
        adHeight = h
    }

    /**
     * Runs after the fields above are initialized, as Kotlin runs initializers in declaration
     * order.
     */
    init {
        setupAd()
    }
}
