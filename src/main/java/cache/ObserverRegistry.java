/*
 * Maps a long id to weakly held ObservableValue observers, so a new value for that id can be
 * pushed into every live observer. register first sweeps all lists for cleared references and
 * empty ids, then adds the observer under the id unless it is already there. notifyObservers sets
 * the value on each live observer, and unregister removes an observer from every id. Because the
 * references are weak, an observer that is no longer reachable elsewhere drops out without
 * unregister being called; the alias methods forward to these three operations.
 */
package cache;

import app.util.observe.ObservableValue;
import app.util.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ObserverRegistry<T> {
    
    public String tag = ObserverRegistry.class.getSimpleName();
    /**
     * One observer may sit under several ids, but register keeps it at most once per id.
     */
    public Map<Long, List<WeakReference<ObservableValue<T>>>> observers = new HashMap<>();
    
    
    /**
     * 通知所有此 ID 对应的观察者
     * @param id  ID
     * @param value 传递的值
     */
    public void notifyObservers(long id, T value) {
        // An id nobody registered for is a no-op; the value is not stored, so observers registered
        // later do not receive it.
        List<WeakReference<ObservableValue<T>>> list = observers.get(id);
        if (list == null) {
            return;
        }
        
        // Cleared references are skipped here but removed only by register's sweep.
        for (WeakReference<ObservableValue<T>> reference : list) {
            ObservableValue<T> field = reference.get();
            if (field == null) {
                continue;
            }
            // Each live observer receives the same value object; two observers on id 7 both get
            // it, while a collected third one is skipped.
            field.setValue(value);
            String text = "notifyChanged: " + id + ", field: " + field;
        }
    }
    
    /**
     * Matches by identity across every id; lists emptied here stay in the map until the next
     * register sweep.
     */
    public void unregister(ObservableValue<T> field) {
        // 移除指向该观察者的引用
        Long[] ids = observers.keySet().toArray(new Long[0]);
        for (Long id : ids) {
            List<WeakReference<ObservableValue<T>>> list = observers.get(id);
            if (list == null) {
                continue;
            }
            Iterator<WeakReference<ObservableValue<T>>> it = list.iterator();
            while (it.hasNext()) {
                WeakReference<ObservableValue<T>> reference = it.next();
                // A cleared reference yields null, so passing null as field removes cleared
                // entries instead of a live observer.
                if (reference.get() == field) {
                    String text = "unregisterObserver: " + reference + ", id: " + id;
                    it.remove();
                }
            }
        }
    }
    
    /**
     * 给指定 id 的消息设置观察者
     * @param id ID
     * @param field 观察者
     */
    public void register(long id, ObservableValue<T> field) {
        // 移除之前添加过的无效引用
        Long[] ids = observers.keySet().toArray(new Long[0]);
        // Sweeps a key snapshot so whole ids can be removed during the loop.
        for (Long targetId : ids) {
            List<WeakReference<ObservableValue<T>>> list = observers.get(targetId);
            if (list == null) {
                continue;
            }
            Iterator<WeakReference<ObservableValue<T>>> it = list.iterator();
            while (it.hasNext()) {
                WeakReference<ObservableValue<T>> reference = it.next();
                if (reference.get() == null) {
                    String text = "remove register, reference: " + reference + ", id: " + targetId;
                    it.remove();
                }
            }
            // Also removes ids left empty earlier by unregister.
            if (list.size() == 0) {
                Logger.joinValue("removeRegister, id: ", targetId);
                observers.remove(targetId);
            }
        }
        
        // The lookup comes after the sweep, so an id just removed for being empty gets a fresh
        // list.
        List<WeakReference<ObservableValue<T>>> list = observers.get(id);
        if (list == null) {
            list = new LinkedList<>();
            observers.put(id, list);
        }
        // The identity check keeps one entry per observer and id; registering the same field twice
        // under id 7 leaves one entry.
        boolean exist = false;
        for (WeakReference<ObservableValue<T>> reference : list) {
            ObservableValue<T> v = reference.get();
            if (v == field) {
                exist = true;
                break;
            }
        }
        if (!exist) {
            list.add(new WeakReference<>(field));
        }
        String text = "registerObserver: " + id + ", size: " + list.size();
    }

    // ---- the names the screens use for the three operations above ----

    /** = register */
    public void addObserver(long id, ObservableValue<T> field) {
        register(id, field);
    }

    /** = register */
    public void observe(long id, ObservableValue<T> field) {
        register(id, field);
    }

    /** = register */
    public void observeMember(long id, ObservableValue<T> field) {
        register(id, field);
    }

    /** = register */
    public void subscribe(long id, ObservableValue<T> field) {
        register(id, field);
    }

    /** = register */
    public void put(long id, ObservableValue<T> field) {
        register(id, field);
    }

    /** = unregister */
    public void removeObserver(ObservableValue<T> field) {
        unregister(field);
    }

    /** = unregister */
    public void stopObserving(ObservableValue<T> field) {
        unregister(field);
    }

    /** = unregister */
    public void unobserveMember(ObservableValue<T> field) {
        unregister(field);
    }

    /** = unregister */
    public void unsubscribe(ObservableValue<T> field) {
        unregister(field);
    }

    /** = notifyObservers */
    public void put(long id, T value) {
        // Java picks this overload or the registering put by the static type of the second
        // argument.
        notifyObservers(id, value);
    }

    /** = notifyObservers */
    public void putMember(long id, T value) {
        notifyObservers(id, value);
    }

    /** = notifyObservers */
    public void update(long id, T value) {
        notifyObservers(id, value);
    }

    /** = notifyObservers */
    public void updateInteraction(long id, T value) {
        notifyObservers(id, value);
    }
}
