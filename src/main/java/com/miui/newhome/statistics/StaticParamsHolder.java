/*
 * Adds a bag of fixed tracking parameters to a ViewObjectProvider. Values go into a private
 * JsonParams and every getter forwards to it, so empty strings are dropped on add, and absent keys
 * read as 0, false or an empty string. Implementing ParamSource lets JsonParams.copyParams pull
 * selected keys straight from it.
 */
package com.miui.newhome.statistics;

import com.miui.newhome.view.recyclerview.viewobject.ViewObjectProvider;

public class StaticParamsHolder extends ViewObjectProvider implements ParamSource {
    private JsonParams mStaticParamsProvider = new JsonParams();

    public void addStaticParams(String key, Object value) {
        mStaticParamsProvider.putParam(key, value);
    }

    @Override
    public boolean contains(String key) {
        return mStaticParamsProvider.contains(key);
    }

    @Override
    public Object get(String key) {
        return mStaticParamsProvider.get(key);
    }

    public boolean getBoolean(String key) {
        return mStaticParamsProvider.getBoolean(key);
    }

    public double getDouble(String key) {
        return mStaticParamsProvider.getDouble(key);
    }

    public int getInt(String key) {
        return mStaticParamsProvider.getInt(key);
    }

    public long getLong(String key) {
        return mStaticParamsProvider.getLong(key);
    }

    @Override
    public String getString(String key) {
        return mStaticParamsProvider.getString(key);
    }

}
