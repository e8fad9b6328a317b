/*
 * Holds the shared list of Component services and finds them by marker subtype. loadComponents
 * creates each named BaseComponentApp by reflection, initializes it with the application and
 * registers the service it exposes; addComponent registers a service directly. Lookups return the
 * first match in registration order, or null when nothing matches. Callers reach the single
 * RegistryHolder.instance.
 */
package app.component;

import android.app.Application;

import com.xb.topnews.component.BaseComponentApp;

import app.bootstrap.NavigationService;

import java.util.ArrayList;
import java.util.List;

public class ComponentRegistry {

    public List<Component> components = new ArrayList<>();


    public ComponentRegistry(ComponentHelper helper) {

    }

    public static ComponentRegistry getInstance() {
        return RegistryHolder.instance;
    }

    public void loadComponents(Application application, String[] componentClasses) {
        // A class name that cannot be loaded or instantiated prints its trace and is skipped, and
        // the remaining names are still processed. A class that is not a BaseComponentApp throws a
        // ClassCastException, which is not caught.
        for(String item : componentClasses) {
            BaseComponentApp bca = null;

            try {
                Class cls = Class.forName(item);
                bca = (BaseComponentApp) cls.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
            if (bca == null) {
                continue;
            }

            bca.initComponent(application);
            Component service = bca.getComponentService();
            if (service != null) {
                // Adds to the shared instance rather than to this; the two are the same object
                // when the call comes through getInstance.
                RegistryHolder.instance.components.add(service);
            }
        }
    }

    public DeferredComponent getDeferredComponent() {
        // When several services implement DeferredComponent, registration order decides which one
        // is returned.
        for (Component item : components) {
            if (item instanceof DeferredComponent) {
                return (DeferredComponent) item;
            }
        }
        return null;
    }

    public void addComponent(Component component) {
        components.add(component);
    }

    public ServiceComponent getServiceComponent() {
        for (Component item : components) {
            if (item instanceof ServiceComponent) {
                return (ServiceComponent) item;
            }
        }
        return null;
    }


    public ServiceComponent getService() {
        return getServiceComponent();
    }

    /**
     * The host's service component, which is always the NavigationService the application adds.
     */
    public NavigationService navigation() {
        return (NavigationService) getServiceComponent();
    }

    /**
     * The same shared registry as RegistryHolder.instance, under the names other callers use.
     */
    public static class Holder {
        public static final ComponentRegistry INSTANCE = RegistryHolder.instance;
        public static final ComponentRegistry instance = RegistryHolder.instance;
    }

    public static class RegistryHolder {
        /**
         * The field is not final, but Holder's fields copied its value when Holder was
         * initialized, so reassigning it does not change them.
         */
        public static ComponentRegistry instance = new ComponentRegistry(null);
    }
}
