/*
 * An empty interface that declares no methods or constants, usable only as a type marker.
 */
package com.dratavan.cutesound.user;

public interface UserInfoMarker {
}
