/*
 * Stand-in for the cocos2d-x engine's game activity (the engine is not part of this project):
 * it shows the view that onCreateView() builds.
 */
package org.cocos2dx.lib;

import android.os.Bundle;

public class Cocos2dxActivity extends Cocos2dxBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(onCreateView());
	}

	/**
	 * Unlike cocos2d-x, the view gets no renderer or EGL config here.
	 */
	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}
}
