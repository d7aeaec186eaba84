/*
 * Runs a search screen that switches one container between three fragments (hot words, live
 * suggestions and results), tracked in pageState as 0, 1 and 2. Typing drives the switch: a
 * TextWatcher, attached only while resumed, shows the home page when the box is empty and the
 * suggestion page otherwise, while searches from the buttons, the keyboard, a suggestion or a hot
 * word go through performSearch or showSearchResult. suppressTextChange lets code fill the box
 * without that watcher opening suggestions. The presenter loads hot words and suggestions and
 * calls back into showHotSearch and showSuggestions, and steps are reported through SearchReport
 * with a page name and scope derived from pageState.
 */
package com.miui.newhome.business.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.miui.home.feed.model.NewsStatusManager;
import com.miui.newhome.base.BaseActivity;
import com.miui.newhome.business.model.bean.search.HotSearchBean;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.SearchReport;
import com.miui.newhome.view.KeyBackEditText;
import com.miui.newhome.view.recyclerview.actionfactory.ActionListener;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.galterex.pro.search.SearchPresenter;
import com.galterex.pro.search.SearchPresenterImpl;
import com.galterex.pro.search.SearchView;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.List;

public class NewHomeSearchActivity extends BaseActivity implements SearchView,
        View.OnClickListener, SearchActionListener, KeyBackEditText.IOnKeyBackListener{

    private RelativeLayout searchTopBar;
    private ImageView backButton;
    private TextView searchButton;
    private KeyBackEditText searchInput;
    private View clearButton;
    private String hintText;
    private String searchTitle;
    private SearchPresenterImpl presenter;
    private HotSearchFragment homeFragment;
    private SearchSugFragment sugFragment;
    private SearchResultFragment resultFragment;
    /**
     * Trimmed length of the previous input, compared with the new length to tag a suggestion
     * request as input or del.
     */
    private int lastTextLength;
    /**
     * Scope passed to result loading; "all" by default, replaced by onSearchEngineSelected, and
     * reset to "all" when showHomePage is asked to restore it.
     */
    private String searchScope = "all";
    /**
     * -1 until a page is shown, then 0 home, 1 suggestions, 2 results; starting at -1 rather than
     * 0 keeps showHomePage from skipping its first call.
     */
    private int pageState = -1;
    /**
     * One-shot flag set just before code writes the search box, so the next non-empty text change
     * only records its length instead of opening suggestions.
     */
    private boolean suppressTextChange;

    /**
     * Looks up each fragment by tag and adds a new instance to the shared container when the
     * lookup does not yield one to reuse, committing all additions in one transaction.
     */
    private void setupFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment check = fragmentManager.findFragmentByTag("SearchResultFragment");
        if (check != null && check instanceof SearchResultFragment) {
            resultFragment = ((SearchResultFragment)check);
        } else {
            resultFragment = SearchResultFragment.newInstance();
            transaction.add(R.id.newhome_container_fl, resultFragment, "SearchResultFragment");
        }


        Fragment sugCheck = fragmentManager.findFragmentByTag("SearchSugFragment");
        if (sugCheck != null && sugCheck instanceof SearchSugFragment) {
            sugFragment = ((SearchSugFragment)sugCheck);
        } else {
            sugFragment = SearchSugFragment.newInstance();
            transaction.add(R.id.newhome_container_fl, sugFragment, "SearchSugFragment");
        }

        Fragment homeCheck = fragmentManager.findFragmentByTag("SearchHomeFragment");
        if (check != null && homeCheck instanceof HotSearchFragment) {
            homeFragment = ((HotSearchFragment)homeCheck);
        } else {
            homeFragment = HotSearchFragment.newInstance();
            transaction.add(R.id.newhome_container_fl, homeFragment, "SearchHomeFragment");
        }

        commitFragments(transaction);
    }

    /**
     * Report name for the current page; any state other than 0 or 1, including the starting -1,
     * counts as result_page.
     */
    private String getPageName() {
        switch (pageState) {
            case 0:
                return "homepage";
            case 1:
                return "sug_page";
            default:
                return "result_page";
        }
    }

    /**
     * The home and suggestion pages report "home" as their scope; only other states report the
     * chosen searchScope.
     */
    private String getSearchScope() {
        switch (pageState) {
            case 0:
            case 1:
                return "home";
            default:
                return searchScope;
        }
    }

    /**
     * Channel and ft extras go straight to SearchReport, keyword becomes the first search, and
     * key_from equal to 1 marks a launch from another app, which stops the keyboard from opening
     * by itself.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("_ch")) {
                SearchReport.setCurrentCh(intent.getStringExtra("_ch"));
            }
            if (intent.hasExtra("ft")) {
                SearchReport.setFt(intent.getStringExtra("ft"));
            }
            if (intent.hasExtra("keyword")) {
                initialKeyword = intent.getStringExtra("keyword");
            }
            if (intent.hasExtra("key_from")) {
                fromOtherApp = intent.getIntExtra("key_from", 0) == 1;
            }
        }
    }

    private void initPresenter() {
        presenter = new SearchPresenterImpl(this);
        // Tapping a suggestion searches for it at once; payloads that are not Strings are ignored.
        presenter.registerActionDelegate(R.id.item_sug_root_ll, Object.class, new ActionListener<Object>() {

            @Override
            public void call(Context context, int pos, Object object, ViewObject<?> vo) {
                if (object == null || !(object instanceof String)) {
                    return;
                }
                // Set before the setText below so the watcher does not reopen the suggestion page
                // for the chosen word.
                suppressTextChange = true;
                String suggestion = (String)object;
                // Page name and scope are read before performSearch moves pageState to 2, so the
                // reports still name the suggestion page.
                String pageName = getPageName();
                String scope = getSearchScope();
                SearchReport.setFrom(pageName, scope, "xiangkan_sug");
                performSearch(suggestion);
                // The typed text is captured before it is replaced, so the click report carries
                // both what was typed and the chosen suggestion.
                String input = searchInput.getText().toString();
                searchInput.setText(suggestion);
                SearchReport.G_CLICK(input, sugFragment.getItemPosition(vo), suggestion, pageName, scope);
            }
        });

        presenter.loadHotSearch();
    }

    private void initView() {
        View root = findViewById(R.id.newhome_search_root_ll);
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_36_67);
        root.setPadding(root.getPaddingLeft(), padding, root.getPaddingRight(), root.getPaddingBottom());

        searchTopBar = findViewById(R.id.newhome_search_top_rl);
        backButton = searchTopBar.findViewById(R.id.newhome_back_iv);
        backButton.setOnClickListener(this);
        clearButton = searchTopBar.findViewById(R.id.newhome_clearn_iv);
        // Clearing the box lets the text watcher switch back to the home page and report a
        // clear_input event.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchInput.setText("");
                showKeyboard();
            }
        });

        searchButton = searchTopBar.findViewById(R.id.newhome_top_search_tv);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = searchInput.getText().toString().trim();
                // Empty or whitespace-only input starts no search, here and for the keyboard
                // search action.
                if (TextUtils.isEmpty(text)) {
                    return;
                }

                SearchReport.setFrom(getPageName(), getSearchScope(), "right_search_btn");
                performSearch(text);
            }
        });

        searchInput = searchTopBar.findViewById(R.id.newhome_edittext);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
                // True consumes the keyboard action only when a search actually started.
                if (action == EditorInfo.IME_ACTION_SEARCH) {
                    String text = searchInput.getText().toString().trim();
                    if (TextUtils.isEmpty(text)) {
                        return false;
                    }
                    SearchReport.setFrom(getPageName(), getSearchScope(),
                            "keyboard_search_btn");
                    performSearch(text);
                    return true;
                }
                return false;
            }
        });
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus opens the keyboard unless launched from another app; losing focus
                // always hides it.
                if (searchInput != v) {
                    return;
                }
                if (hasFocus) {
                    if (!fromOtherApp) {
                        showKeyboard();
                    }
                } else {
                    hideKeyboard();
                }
            }
        });
        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard();
                // Tapping the box on the result page goes back to suggestions for the current
                // text, reported as text_touch.
                if (pageState == 2) {
                    showSugPage(searchInput.getText().toString(), "text_touch");
                }
            }
        });
        searchInput.setKeyBackListener(this);

        searchTitle = getResources().getString(R.string.search);
        hintText = getResources().getString(R.string.newhome_search_hint);
        getResources().getString(R.string.setting_dialog_cancel);

        // The fragments must exist before the idle handler below picks the first page.
        setupFragments();
        if (!fromOtherApp) {
            showKeyboard();
        }
        // The first page is chosen once the main queue goes idle, and returning false removes the
        // handler so it runs once. With a keyword extra the box is filled and results are shown
        // directly, without suggestions; otherwise the home page appears with the scope reset.
        Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (TextUtils.isEmpty(initialKeyword)) {
                    showHomePage(true);
                } else {
                    suppressTextChange = true;
                    searchInput.setText(initialKeyword);
                    showSearchResult(initialKeyword);
                }
                return false;
            }
        });
    }

    /**
     * The search is reported against the page it was started from before showSearchResult moves to
     * the results.
     */
    private void performSearch(String content) {
        hideKeyboard();
        SearchReport.G_SEARCH(content, getPageName(), getSearchScope());
        showSearchResult(content);
    }

    /**
     * Set when exitSearch clears the box itself, so the text watcher skips its clear_input report
     * once, a back report having already been sent.
     */
    private boolean skipBackReport;
    /**
     * Reason for onStop's quit report; set only when back actually closes the activity.
     */
    private String exitReason;

    /**
     * Back handling in three steps: with the engine scope, the result fragment's web view goes
     * back first if it can; away from the home page, and not launched from another app, the screen
     * returns to the home page with an empty box; otherwise the activity closes and keeps the
     * reason for onStop.
     */
    private void exitSearch(String reason) {
        if ("engine".equals(searchScope) && resultFragment != null) {
            if (resultFragment.goBackInWebView()) {
                return;
            }
        }

        if (pageState != 0 && !fromOtherApp) {
            // Order matters: the back report runs while pageState still names the old page,
            // showHomePage sets it to 0 so the watcher's own showHomePage call returns early, and
            // skipBackReport is set before setText("") so the watcher consumes it.
            skipBackReport = true;
            SearchReport.G_BACK(searchInput.getText().toString(), reason, getPageName(), getSearchScope());
            showHomePage(true);
            searchInput.setText("");
            showKeyboard();
        } else {
            exitReason = reason;
            hideKeyboard();
            super.onBackPressed();
        }
    }

    /**
     * Loads the query under the current searchScope, then asks NewsStatusManager to refresh its
     * list.
     */
    private void showSearchResult(String content) {
        pageState = 2;
        searchButton.setText(searchTitle);
        showFragment(resultFragment);
        resultFragment.loadSearch(searchScope, content);
        NewsStatusManager.refreshList(this);
    }

    @Override
    public void onHotWordClick(String hotword) {
        // Suppressed so filling the box with the hot word does not open suggestions; the report
        // source is read while still on the home page.
        suppressTextChange = true;
        searchInput.setText(hotword);
        SearchReport.setFrom(getPageName(), getSearchScope(), "home_hotword");
        showSearchResult(hotword);
        hideKeyboard();
    }

    @Override
    public void onBackPressed() {
        exitSearch("exit");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.newhome_back_iv) {
            exitSearch("back");
        }
    }

    /**
     * From the keyword extra; when set, the first idle pass shows its results instead of the home
     * page.
     */
    private String initialKeyword;
    /**
     * True when key_from is 1; the keyboard is then not opened automatically, and back closes the
     * activity instead of returning to the home page.
     */
    private boolean fromOtherApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newhome_search);
        initData();
        //增加初始化sessionId
        SearchReport.setSessionId();
        // The open event is sent after the session id is set, so it belongs to the new session.
        SearchReport.G_OPEN();
        // initView runs before initPresenter because showHotSearch drops results until
        // setupFragments has created homeFragment.
        initView();
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onNetworkConnected(boolean isConnected) {

    }

    @Override
    public boolean onKeyBack() {
        if (pageState == 0) {
            exitReason = "exit";
            hideKeyboard();
            super.onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * Attached in onResume and removed in onPause, so text set while paused does not switch pages.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            LogUtil.i("NewHomeSearchActivity", "onTextChanged :" + charSequence.toString());
            String text = charSequence.toString().trim();
            if (TextUtils.isEmpty(text)) {
                clearButton.setVisibility(View.INVISIBLE);
                // A clear made by exitSearch was already reported as a back, so only a user clear
                // reports clear_input.
                if (skipBackReport) {
                    skipBackReport = false;
                } else {
                    SearchReport.G_BACK("", "clear_input", getPageName(), getSearchScope());
                }
                // False keeps the chosen scope, so clearing the box does not reset the engine.
                showHomePage(false);
            } else {
                clearButton.setVisibility(View.VISIBLE);
                // Text set by code only updates the stored length; for example, after a
                // 4-character hot word, typing one more letter gives 5 > 4 and is reported as
                // input.
                if (suppressTextChange) {
                    suppressTextChange = false;
                    lastTextLength = text.length();
                    return;
                }

                // A longer trimmed text counts as input and a shorter or equal one as del; going
                // from "cat" (3) to "ca" (2) reports del.
                boolean add = lastTextLength < text.length();
                showSugPage(text, add ? "input" : "del");
                lastTextLength = text.length();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        searchInput.removeTextChangedListener(textWatcher);
    }

    @Override
    protected void onResume() {
        super.onResume();
        searchInput.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A quit is reported on every stop; without a reason set by a closing back action, the
        // reason is other.
        if (TextUtils.isEmpty(exitReason)) {
            exitReason = "other";
        }
        SearchReport.G_QUIT(searchInput.getText().toString(), exitReason, null, getPageName(), getSearchScope());
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // When window focus returns, the keyboard reopens unless on the result page or launched
        // from another app; on the result page of an external launch it is hidden instead. Both
        // run 10 ms later rather than at once.
        if (hasWindowFocus && pageState != 2 && !fromOtherApp) {
            searchInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKeyboard();
                }
            }, 10);
        } else if (hasWindowFocus && pageState == 2 && fromOtherApp) {
            searchInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideKeyboard();
                }
            }, 10);
        }
    }

    /**
     * The box is made unfocusable as well as cleared, so it does not regain focus until
     * showKeyboard enables it again.
     */
    public void hideKeyboard() {
        searchInput.setFocusable(false);
        searchInput.clearFocus();
        searchInput.setCursorVisible(false);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    /**
     * Reverses hideKeyboard by restoring focusability and cursor before requesting focus, then
     * asks the input method to show.
     */
    public void showKeyboard() {
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.setCursorVisible(true);
        searchInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(searchInput, 0);
        }
    }

    @Override
    public void setPresenter(SearchPresenter presenter) {
        this.presenter = (SearchPresenterImpl)presenter;
    }

    @Override
    public void showHotSearch(HotSearchBean searchDataBean) {
        // Results arriving after finish, or before the fragments exist, are dropped.
        if (isFinishing() || homeFragment == null) {
            return;
        }
        homeFragment.setHotSearchBean(searchDataBean);
    }

    @Override
    public void showSuggestions(String input, List<BaseViewObject> suggestions) {
        // Stale results are dropped: the box must be non-empty, the suggestion page must still be
        // showing, and the trimmed box text must equal the input they were loaded for. Results for
        // "ca" arriving after the user typed "cat" are ignored.
        Editable text = searchInput.getText();
        if (isFinishing() || text == null || TextUtils.isEmpty(text.toString())
                || pageState != 1 || !text.toString().trim().equals(input)) {
            return;
        }

        sugFragment.setSuggestions(input, suggestions);
        SearchReport.G_SUG_WORD_SHOW(input, suggestions.size(), suggestions);
    }

    /**
     * Clears the list with a null set while the presenter loads new suggestions; reports run after
     * pageState is 1, so they name sug_page with scope home.
     */
    private void showSugPage(String text, String reason) {
        pageState = 1;
        searchButton.setText(searchTitle);
        showFragment(sugFragment);
        sugFragment.setSuggestions(text, null);
        presenter.loadSuggestions(text);
        SearchReport.setFrom(getPageName(), getSearchScope(), reason);
        SearchReport.G_SEARCH(text, getPageName(), getSearchScope());
    }

    /**
     * Returns early when already on the home page, so the home-show report does not repeat;
     * restoreEngine resets the scope to "all".
     */
    private void showHomePage(boolean restoreEngine) {
        if (pageState == 0) {
            return;
        }
        pageState = 0;
        SearchReport.G_HOME_SHOW(true, "hint");
        searchInput.setHint(hintText);
        searchButton.setText(searchTitle);
        if (restoreEngine) {
            searchScope = "all";
        }
        showFragment(homeFragment);
    }

    /**
     * Hides every non-null fragment other than the target and shows the target, all in one
     * transaction.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (homeFragment != null) {
            if (homeFragment != fragment) {
                transaction.hide(homeFragment);
            } else {
                transaction.show(fragment);
            }
        }
        if (sugFragment != null) {
            if (sugFragment != fragment) {
                transaction.hide(sugFragment);
            } else {
                transaction.show(fragment);
            }
        }
        if (resultFragment != null) {
            if (resultFragment != fragment) {
                transaction.hide(resultFragment);
            } else {
                transaction.show(fragment);
            }
        }
        commitFragments(transaction);
    }

    @Override
    public void onSearchEngineSelected(String engine, String content, String runingPackage) {
        searchScope = engine;
        if (!TextUtils.isEmpty(content)) {
            suppressTextChange = true;
            searchInput.setText(content);
        }
    }

    /**
     * Above API 23 the commit runs at once and allows state loss, so the fragments are in place
     * when this returns; on API 23 and below a normal deferred commit is used.
     */
    private void commitFragments(FragmentTransaction transaction) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            transaction.commitNowAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }
}
