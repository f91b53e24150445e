// Stand-in for SVGAPlayer's SVGAVideoEntity under its shortened name (a renderer, not served): an animation with no frames.
package com.opensource.svgaplayer;

public class f {
}
