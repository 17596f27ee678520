/*
 * Stand-in for the cocos2d-x engine's GL view (the engine and its renderer are not part of this
 * project): a GLSurfaceView that keeps the EGL config it was asked for.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	/** red, green, blue, alpha, depth and stencil sizes of the last setEGLConfigChooser call */
	public int[] eglConfig;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}

	@Override
	public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
		super.setEGLConfigChooser(redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize);
		eglConfig = new int[] { redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize };
	}
}
