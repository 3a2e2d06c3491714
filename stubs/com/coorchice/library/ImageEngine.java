// Stand-in for CoorChice's ImageEngine (library not served): holds the app's image engine, which
// SuperTextView uses to load images from URLs.
package com.coorchice.library;

import com.coorchice.library.image_engine.Engine;

public class ImageEngine {

    static Engine engine;

    public static void install(Engine engine) {
        ImageEngine.engine = engine;
    }
}
