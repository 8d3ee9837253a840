// Stand-in for the SVGA player's SVGAVideoEntity: a parsed animation. This plain stand-in renders
// nothing; it keeps the file's name and bytes.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final String name;
    private final byte[] data;

    SVGAVideoEntity(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }
}
