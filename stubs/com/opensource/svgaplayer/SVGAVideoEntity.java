// Stand-in for SVGAPlayer's SVGAVideoEntity (a renderer, not served): an animation with no frames.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
}
