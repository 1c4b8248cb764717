/*
 * Runnable that starts the reward AnimationDrawable held by its LeftFrame.
 */
package cn.talvevia.talvevia.Main;

class
LeftFrameAnimationStarter implements Runnable {

final LeftFrame leftFrame;

	
LeftFrameAnimationStarter(LeftFrame frame)
{
	leftFrame = frame;
}

	@Override
	public void run() {
		leftFrame.animation.start();
	}

}
