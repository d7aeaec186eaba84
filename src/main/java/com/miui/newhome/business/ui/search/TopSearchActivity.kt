/*
 * Runs a search screen with a query input at the top and a recommendation fragment below, and
 * turns a submitted query into a browser intent. onCreate sets the layout first. It then wires the
 * focus, key and button listeners to the input, adds the fragment, and sets the hint; the hint
 * step needs inputView, so it runs after initView. Enter key-up and the search button both lead to
 * performSearch. That method builds a URL from the typed text, or from the hint when the text is
 * empty. It starts the browser's full-search activity if that resolves, otherwise a plain browser
 * intent for the URL, and logs any failure instead of throwing.
 */
package com.miui.newhome.business.ui.search

import android.app.SearchManager
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.miui.newhome.base.SwipeBackActivity
import com.miui.newhome.util.BarUtils
import com.miui.newhome.util.LogUtil
import com.miui.newhome.util.UrlUtil
import com.miui.newhome.view.inputview.InputViewListener
import com.miui.newhome.view.inputview.QueryInputViewBase
import com.qxr.feed.R

class TopSearchActivity : SwipeBackActivity() {
    /**
     * Assigned from the layout in initView. It is null before that, which is why every use goes
     * through a safe call.
     */
    var inputView: QueryInputViewBase? = null
        private set
    /**
     * The resource hint is kept so that performSearch can refuse to search for it.
     */
    private var defaultHint: String? = null

    /**
     * The fragment gets index 1, url_path recommend and callFrom search. commitAllowingStateLoss
     * lets the replace run even after state is saved, so it may be lost on restore.
     */
    private fun addRecommendFragment() {
        val fragment: Fragment = SearchRecommendFragment()
        val bundle = Bundle()
        bundle.putInt("index", 1)
        bundle.putString("url_path", "recommend")
        bundle.putString("callFrom", "search")
        fragment.arguments = bundle
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        transaction.replace(R.id.container, fragment)
        transaction.commitAllowingStateLoss()
    }

    private fun initSearchHint() {
        defaultHint = resources.getString(R.string.newhome_search_hint)
        // A hint_text extra from the caller wins; without it the resource hint is shown.
        val hint = intent?.getStringExtra(KEY_SEARCH_HINT_TEXT) ?: defaultHint
        inputView?.setHint(hint)
    }

    private fun initView() {
        val root = findViewById<View>(R.id.root)
        // The cast needs root's layout params to be FrameLayout params. The top margin pushes the
        // content below the status bar.
        val params = root.layoutParams as FrameLayout.LayoutParams
        params.topMargin = BarUtils.getStatusBarHeight(this)
        inputView = findViewById(R.id.input_container)
        inputView?.setInputFocusChangeListener(FocusListener())
        inputView?.setInputViewListener(InputListener())
        inputView?.setOnKeyListener(KeyListener())
    }

    private fun performSearch() {
        // runCatching catches a failed URI parse or a failed activity start, and the result is
        // logged below. The return inside the block leaves performSearch entirely, so that case is
        // not logged.
        val result = runCatching {
            var queryActual = inputView?.text.toString()
            val queryGotHint = inputView?.hintText.toString()
            val searchFormatNormal = "https://m.baidu.com/s?from=1012852v&tn=ins&word="
            val searchFormatLocal = "https://m.baidu.com/s?from=1012852v&tn=ins&word="
            var searchFormatActual = searchFormatNormal
            // With empty input, the hint text becomes the query and one from value in the search
            // URL is swapped for another.
            if (TextUtils.isEmpty(queryActual)) {
                searchFormatActual = searchFormatLocal.replace("1012852v", "1012852p")
                queryActual = queryGotHint
            }
            // A query equal to the resource hint starts no search, whether it was typed or taken
            // from the hint.
            if (TextUtils.equals(defaultHint, queryActual)) {
                return
            }
            // Input that is already an http or https URL is opened as is; anything else is
            // appended to the search URL, e.g. "cats" becomes the prefix followed by "cats"; "%", "&",
            // "#" and spaces are escaped so that they stay part of the word.
            if (!UrlUtil.isHttp(queryActual) && !UrlUtil.isHttps(queryActual)) {
                queryActual = searchFormatActual + queryActual.replace("%", "%25").replace("&", "%26")
                        .replace("#", "%23").replace(" ", "%20")
            }
            var intent = Intent()
            intent.setClassName(
                    "com.android.browser",
                    "com.android.browser.fullsearch.FullSearchActivity"
            )
            // If the browser's full-search activity does not resolve, the URL itself is parsed
            // into an intent bound to the browser package.
            if (packageManager.resolveActivity(intent, 0) == null) {
                intent = Intent.parseUri(queryActual, Intent.URI_INTENT_SCHEME)
                intent.setPackage("com.android.browser")
                // Both branches tag the intent with the same tracking map and the same
                // application_id extra.
                val gsearch = HashMap<String, String>(3)
                val callFrom = "homefeed"
                gsearch["gsearch_channel"] = callFrom
                intent.putExtra("trackMap", gsearch)
                intent.putExtra("com.android.browser.application_id", "com.qxr.feed")
                startActivity(intent)
            } else {
                // On the full-search path, &tn=ins is removed before the URL is parsed and also
                // passed as the search query.
                queryActual = queryActual.replace("&tn=ins", "")
                intent = Intent.parseUri(queryActual, Intent.URI_INTENT_SCHEME)
                intent.action = Intent.ACTION_SEARCH
                intent.setClassName(
                        "com.android.browser",
                        "com.android.browser.fullsearch.FullSearchActivity"
                )
                intent.putExtra(SearchManager.QUERY, queryActual)
                intent.putExtra("source", "fullsearch")
                val gsearch = HashMap<String, String>(3)
                val callFrom = "homefeed"
                gsearch["gsearch_channel"] = callFrom
                intent.putExtra("trackMap", gsearch)
                intent.putExtra("com.android.browser.application_id", "com.qxr.feed")
                startActivity(intent)
            }
            // The keyboard is hidden only when the activity start returns without throwing.
            inputView?.hideInputMethod()
        }
        LogUtil.d("TopSearchActivity", result.toString())
    }

    /**
     * Returns whether there was text to clear; onClearButtonClick ignores the result.
     */
    private fun clearQueryText(): Boolean {
        if (inputView?.text.toString().isNotEmpty()) {
            inputView?.setText("")
            return true
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_top_search)
        initView()
        addRecommendFragment()
        initSearchHint()
    }

    private inner class FocusListener : View.OnFocusChangeListener {
        override fun onFocusChange(view: View, focus: Boolean) {
            LogUtil.d("TopSearchActivity", "Query focus change, now: $focus")
            // Losing focus also hides the keyboard, and focusability then follows the new focus
            // state.
            if (!focus) {
                inputView?.hideInputMethod()
            }
            inputView?.setInputFocusable(focus)
        }
    }

    private inner class KeyListener : View.OnKeyListener {
        override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
            // Only the key-up of Enter triggers a search, so one press searches once. That event
            // is consumed, and every other key event passes through.
            if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                performSearch()
                return true
            }
            return false
        }
    }

    private inner class InputListener : InputViewListener {
        override fun onCancelClick() {
            // Cancel closes the screen directly, while back goes through onBackPressed.
            finish()
        }

        override fun onClearButtonClick() {
            clearQueryText()
        }

        override fun onSearchClick() {
            performSearch()
        }

        override fun onInputClick() {
        }

        override fun onBackClick() {
            onBackPressed()
        }
    }

    companion object {
        private const val KEY_SEARCH_HINT_TEXT = "hint_text"
    }
}
