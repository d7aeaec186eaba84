/*
 * Empty marker interface with no methods; MyPagePresenter implements it.
 */
package com.galterex.pro.feed2;

public interface MyPageContract {
}
