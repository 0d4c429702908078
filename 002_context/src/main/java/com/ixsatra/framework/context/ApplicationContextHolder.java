/*
 * Stores the Spring application context in a static field when Spring calls setApplicationContext,
 * so code outside the container can look up beans or inject dependencies into objects it created
 * itself. Every static accessor goes through getApplicationContext, which fails until that
 * callback has run.
 */
package com.ixsatra.framework.context;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * Creating the bean eagerly makes the callback run at startup, even when lazy initialization is
 * the default.
 */
@Lazy(false)
@Component
public class ApplicationContextHolder implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        ApplicationContextHolder.applicationContext = applicationContext;
    }

    public static ApplicationContext getApplicationContext() {
        // Assert.notNull throws IllegalArgumentException with this message if called before the
        // context is injected.
        Assert.notNull(applicationContext, "applicationContext must be not null!");
        return monitorApplicationContext(applicationContext);
    }

    public static Object getBean(String name) {
        return getApplicationContext().getBean(name);
    }

    public static void autowireBeanPropertiesByType(Object existingBean) {
        // Passing false skips the dependency check, so properties with no matching bean stay unset
        // instead of failing.
        getApplicationContext().getAutowireCapableBeanFactory().autowireBeanProperties(existingBean, AutowireCapableBeanFactory.AUTOWIRE_BY_TYPE, false);
    }

    public static void autowireBeanPropertiesByName(Object existingBean) {
        getApplicationContext().getAutowireCapableBeanFactory().autowireBeanProperties(existingBean, AutowireCapableBeanFactory.AUTOWIRE_BY_NAME, false);
    }

    // Hook for inspecting the context before it is handed out; currently returns it unchanged.
    public static ApplicationContext monitorApplicationContext(ApplicationContext applicationContext) {
        return applicationContext;
    }
}
