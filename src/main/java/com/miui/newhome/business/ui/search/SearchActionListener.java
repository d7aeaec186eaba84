/*
 * Callbacks for choosing a search engine or tapping a hot word.
 */
package com.miui.newhome.business.ui.search;

public interface SearchActionListener {
    void onSearchEngineSelected(String engine, String query, String runingPackage);
    void onHotWordClick(String hotword);
}
