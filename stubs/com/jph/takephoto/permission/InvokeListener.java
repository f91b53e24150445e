// Stand-in for TakePhoto 4.x's InvokeListener (a photo picker, not served): asked before each pick.
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
