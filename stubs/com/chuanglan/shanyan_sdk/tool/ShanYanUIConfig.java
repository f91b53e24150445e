// Stand-in for Shanyan one-key login's ShanYanUIConfig (a sign-in service, not served): the page it styles never opens,
// so the builder keeps nothing.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;

public class ShanYanUIConfig {

    /** Styles the sign-in page; the one-letter setters are those whose real name the callers do not show. */
    public static class Builder {
        /**
         * Like every setter in this builder, drops its argument and returns the builder, where the
         * library's builder keeps each value for the sign-in page it styles.
         */
        public Builder setNavColor(int v0) {
            return this;
        }

        public Builder setNavText(String v0) {
            return this;
        }

        public Builder setAuthNavHidden(boolean v0) {
            return this;
        }

        public Builder setNavReturnImgPath(Drawable v0) {
            return this;
        }

        public Builder g(int v0) {
            return this;
        }

        public Builder e(int v0) {
            return this;
        }

        public Builder d(int v0) {
            return this;
        }

        public Builder f(int v0) {
            return this;
        }

        public Builder setLogoImgPath(Drawable v0) {
            return this;
        }

        public Builder h(int v0) {
            return this;
        }

        public Builder c(int v0) {
            return this;
        }

        public Builder setLogoOffsetY(int v0) {
            return this;
        }

        public Builder a(float v0) {
            return this;
        }

        public Builder setLogoHidden(boolean v0) {
            return this;
        }

        public Builder a(int v0) {
            return this;
        }

        public Builder setFullScreen(boolean v0) {
            return this;
        }

        public Builder setNumberColor(int v0) {
            return this;
        }

        public Builder setNumFieldOffsetY(int v0) {
            return this;
        }

        public Builder setNumberSize(int v0) {
            return this;
        }

        public Builder w(int v0) {
            return this;
        }

        public Builder v(int v0) {
            return this;
        }

        public Builder u(int v0) {
            return this;
        }

        public Builder setLogBtnText(String v0) {
            return this;
        }

        public Builder setLogBtnTextColor(int v0) {
            return this;
        }

        public Builder setLogBtnImgPath(Drawable v0) {
            return this;
        }

        public Builder setLogBtnTextSize(int v0) {
            return this;
        }

        public Builder q(int v0) {
            return this;
        }

        public Builder p(int v0) {
            return this;
        }

        public Builder n(int v0) {
            return this;
        }

        public Builder setAppPrivacyOne(String v0, String v1) {
            return this;
        }

        public Builder setAppPrivacyTwo(String v0, String v1) {
            return this;
        }

        public Builder setAppPrivacyColor(int v0, int v1) {
            return this;
        }

        public Builder setPrivacyText(String v0, String v1, String v2, String v3, String v4) {
            return this;
        }

        public Builder s(int v0) {
            return this;
        }

        public Builder d(boolean v0) {
            return this;
        }

        public Builder r(int v0) {
            return this;
        }

        public Builder t(int v0) {
            return this;
        }

        public Builder c(boolean v0) {
            return this;
        }

        public Builder setPrivacyState(boolean v0) {
            return this;
        }

        /**
         * Returns an empty config that carries none of the values passed in, unlike the library,
         * whose config holds them.
         */
        public ShanYanUIConfig build() {
            return new ShanYanUIConfig();
        }
    }
}
