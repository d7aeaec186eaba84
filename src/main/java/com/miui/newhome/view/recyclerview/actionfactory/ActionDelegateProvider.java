/*
 * Turns this provider into the listener that ViewObject.raiseAction calls for each action. The
 * default provider from getInstance() is asked only when dispatch returns false. feContext is
 * ignored.
 */
package com.miui.newhome.view.recyclerview.actionfactory;

import com.miui.newhome.view.recyclerview.action.ViewObjectActionListener;

/**
 * 页面持有的行为委托表：ViewObject发出的行为先交给这里登记的委托，无人处理时交给库中默认的委托
 */
public class ActionDelegateProvider extends AbsActionDelegateProvider implements ActionDelegateFactory {

    @Override
    public ViewObjectActionListener createActionDelegate(Object feContext) {
        // A new lambda is built on every call; it reads this provider's current registrations when
        // the action is raised.
        return (context, targetClass, action, data, viewObjectSelf) -> {
            if (!dispatch(context, targetClass, action, data, viewObjectSelf)) {
                ActionDelegateDefaultProvider.getInstance().dispatch(context, targetClass, action, data, viewObjectSelf);
            }
        };
    }
}
