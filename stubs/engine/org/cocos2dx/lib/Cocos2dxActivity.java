/*
 * Stand-in for the cocos2d-x engine's activity, which is not part of this project. The real one
 * hosts the OpenGL game view and its GL thread; this one sets a plain view as the game view and
 * runs GL-thread work on a thread of its own, so that the game's Java side can run.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class Cocos2dxActivity extends Activity {
	private static View mGLView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGLView = new View(this);
		setContentView(mGLView);
	}

	public static View getGLView() {
		return mGLView;
	}

	/** Runs the runnable off the UI thread, as the engine's GL thread would. */
	public void runOnGLThread(Runnable runnable) {
		// New thread each call, so runnables may run concurrently, unlike one GL thread.
		new Thread(runnable, "GLThread").start();
	}
}
