/*
 * View that receives a full tab setup at once: parallel lists of fragment classes, tab models and
 * arguments, plus the selected position and version.
 */
package com.galterex.pro.feed;

import android.os.Bundle;

import com.miui.newhome.base.PresenterView;
import com.miui.newhome.business.model.TabModel;

import java.util.List;

public interface TabsView extends PresenterView<TabsPresenter> {

    void onGetTabs(List<Class> fragments, List<TabModel> tabModels, List<Bundle> fragmentArgs,
                   int position, int mTabVersion, boolean hashMore);

}
