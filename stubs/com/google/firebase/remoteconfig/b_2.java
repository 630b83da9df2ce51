// Stand-in for Firebase Remote Config's settings (shortened name b_2; nested a_2 is its Builder). Nothing here reads them.
package com.google.firebase.remoteconfig;

public class b_2 {

    public static class a_2 {

        /** setDeveloperModeEnabled */
        public a_2 a(boolean enabled) {
            return this;
        }

        /** build */
        public b_2 a() {
            return new b_2();
        }
    }
}
