// Stand-in for PictureSelector 2.x's ImageEngine: the image loader an app hands to the selector
// (imageEngine(...)). The stand-in selector shows no images itself, so it calls no loading method;
// the interface declares none.
package com.luck.picture.lib.engine;

public interface ImageEngine {
}
