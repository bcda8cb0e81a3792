/*
 * Checks that getModule returns the same instance each time for a registered module interface and
 * the expected implementation for the main module, and null for an interface with no
 * implementation.
 */
package com.ss.android.lark.module.manager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.main.IMainModule;
import com.ss.android.lark.module.api.IModule;

import org.junit.Test;

public class LarkModuleManagerTest {
    /**
     * Declared inside the test, so no implementation for it can have been registered.
     */
    interface IUnregisteredModule extends IModule {
    }

    @Test
    public void handsOutTheRegisteredImplementationOnce() {
        ILanguageModule language = LarkModuleManager.getModule(ILanguageModule.class);
        assertNotNull(language);
        // assertSame checks identity, so two equal but separate instances would fail.
        assertSame(language, LarkModuleManager.getModule(ILanguageModule.class));
        assertTrue(LarkModuleManager.getModule(IMainModule.class) instanceof com.ss.android.lark.main.impl.MainModule);
    }

    @Test
    public void aModuleWithoutImplementationIsNull() {
        assertNull(LarkModuleManager.getModule(IUnregisteredModule.class));
    }
}
