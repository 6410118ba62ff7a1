// Stands in for Android's native EGL context (android-all's class builds a JNI GLImpl): it holds
// only its handle and has no GL.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long context) { mEGLContext = context; }

    public GL getGL() { return null; }

    public boolean equals(Object o) { return o instanceof EGLContextImpl && ((EGLContextImpl) o).mEGLContext == mEGLContext; }

    public int hashCode() { return Long.hashCode(mEGLContext); }
}
