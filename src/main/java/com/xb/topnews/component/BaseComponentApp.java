/*
 * Contract for an application that can set up a component with an Application and then return the
 * Component service it created.
 */
package com.xb.topnews.component;

import android.app.Application;

import app.component.Component;

public interface BaseComponentApp {

    void initComponent(Application context);
    Component getComponentService();
}
