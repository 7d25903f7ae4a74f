/** The app's screens are drawn for real, so bitmaps decode, compare and compress as on a device. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.lantevex.tenerifewebcam;

import org.robolectric.annotation.GraphicsMode;
