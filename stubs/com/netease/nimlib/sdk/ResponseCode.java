// Stand-in for the NIM IM SDK (not served in a usable version): in-process, no network.
package com.netease.nimlib.sdk;

/** The codes this stand-in answers with. */
public interface ResponseCode {
    int RES_SUCCESS = 200;
    int RES_EPASSWORD = 302;
    int RES_ENONEXIST = 404;
    int RES_EXCEPTION = 1000;
}
