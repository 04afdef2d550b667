/*
 * Declares an abstract LetoAppMainProvider subclass and one concrete nested subclass, adding no
 * behavior.
 */
package com.pelnefen.app.engine;

import com.pelnefen.app.hull.LetoAppMainProvider;

public class AppComponent {
    public abstract static class LetoAppProvider extends
            LetoAppMainProvider {
        public static class LetoAppProvider1 extends LetoAppProvider {

        }
    }
}
