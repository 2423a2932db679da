/*
 * Stand-in for the SuperAd ad SDK (see README): an ad service, not rebuilt here.
 */
package com.superad.open;

public class InitConfigs {

    private final boolean landscape;

    private InitConfigs(boolean landscape) {
        this.landscape = landscape;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public static class Builder {

        private boolean landscape;

        public Builder setLandscape(boolean landscape) {
            this.landscape = landscape;
            return this;
        }

        public InitConfigs build() {
            return new InitConfigs(landscape);
        }
    }
}
