package com.miui.newhome.view.recyclerview.actionfactory;

import com.miui.newhome.view.recyclerview.action.ViewObjectActionListener;

/**
 * ActionDelegate的生成工厂
 *
 */
public interface ActionDelegateFactory {

    /**
     * 生成ActionDelegate
     */
    ViewObjectActionListener createActionDelegate(Object feContext);
}
