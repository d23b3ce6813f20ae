package com.github.appintro;

/**
 * Stand-in for AppIntro 6's page transformer types; only Depth is used.
 */
public abstract class AppIntroPageTransformerType {

    public static final class Depth extends AppIntroPageTransformerType {
        public static final Depth INSTANCE = new Depth();

        private Depth() {
        }
    }
}
