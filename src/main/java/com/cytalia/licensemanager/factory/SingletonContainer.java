/*
 * Holds one lazily created instance per requested class for the whole process, handing
 * construction to InstanceCreator. The enum's single constant is the shared registry, and
 * double-checked locking on it makes concurrent callers receive the same object.
 */
package com.cytalia.licensemanager.factory;

import com.cytalia.licensej.common.Logger;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum SingletonContainer{
    INST;

    private final Map<Type, Object> instances = Collections.synchronizedMap(new HashMap<Type, Object>());
    private final Logger log = Logger.getLogger(SingletonContainer.class.getName());

    public <T> T getSingleton(Class<T> service) {
        log.debug("getSingleton()", service.getName());
        // An unlocked read serves the common case; on a miss the map is rechecked under the lock,
        // so racing threads create an instance only once. Nested calls from InstanceCreator
        // re-enter the lock on the same thread.
        T singletone = (T)instances.get(service);
        if (singletone == null) {
            synchronized (this) {
                log.debug("getSingleton()", "create instance "+service.getName());
                singletone = (T)instances.get(service);
                if (singletone == null) {
                    singletone = InstanceCreator.createInstance(service);
                    instances.put(service, singletone);
                }
            }
        }
        log.debug("getSingleton()", service.getName());
        return singletone;
    }

    @SuppressWarnings("unused")
    public <T> T destroyInstance(Class<T> service){
        T singletone = (T)instances.get(service);
        if (singletone != null) {
            synchronized (this) {
                log.debug("destroyInstance()", "destroy instance "+service.getName());
                singletone = (T)instances.get(service);
                if (singletone == null) {
                    return null;
                }
                return (T)instances.remove(service);
            }
        }else{
            return null;
        }
    }
}
