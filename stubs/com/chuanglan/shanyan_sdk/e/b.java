// Stand-in for Shanyan one-key login's ShanYanUIConfig (a sign-in service, not served): the page it styles never opens,
// so the builder keeps nothing.
package com.chuanglan.shanyan_sdk.e;

import android.graphics.drawable.Drawable;

public class b {

    /** Builder; the one-letter setters style the sign-in page. */
    public static class a {
        public a b(int v0) {
            return this;
        }

        public a a(String v0) {
            return this;
        }

        public a b(boolean v0) {
            return this;
        }

        public a a(Drawable v0) {
            return this;
        }

        public a g(int v0) {
            return this;
        }

        public a e(int v0) {
            return this;
        }

        public a d(int v0) {
            return this;
        }

        public a f(int v0) {
            return this;
        }

        public a b(Drawable v0) {
            return this;
        }

        public a h(int v0) {
            return this;
        }

        public a c(int v0) {
            return this;
        }

        public a i(int v0) {
            return this;
        }

        public a a(float v0) {
            return this;
        }

        public a f(boolean v0) {
            return this;
        }

        public a a(int v0) {
            return this;
        }

        public a a(boolean v0) {
            return this;
        }

        public a j(int v0) {
            return this;
        }

        public a k(int v0) {
            return this;
        }

        public a l(int v0) {
            return this;
        }

        public a w(int v0) {
            return this;
        }

        public a v(int v0) {
            return this;
        }

        public a u(int v0) {
            return this;
        }

        public a b(String v0) {
            return this;
        }

        public a o(int v0) {
            return this;
        }

        public a c(Drawable v0) {
            return this;
        }

        public a m(int v0) {
            return this;
        }

        public a q(int v0) {
            return this;
        }

        public a p(int v0) {
            return this;
        }

        public a n(int v0) {
            return this;
        }

        public a a(String v0, String v1) {
            return this;
        }

        public a b(String v0, String v1) {
            return this;
        }

        public a a(int v0, int v1) {
            return this;
        }

        public a a(String v0, String v1, String v2, String v3, String v4) {
            return this;
        }

        public a s(int v0) {
            return this;
        }

        public a d(boolean v0) {
            return this;
        }

        public a r(int v0) {
            return this;
        }

        public a t(int v0) {
            return this;
        }

        public a c(boolean v0) {
            return this;
        }

        public a e(boolean v0) {
            return this;
        }

        /** build */
        public b a() {
            return new b();
        }
    }
}
