// Stand-in for Agora's VideoCanvas (a device SDK with native code): nothing is drawn.
package io.agora.rtc.video;

public class VideoCanvas {
}
