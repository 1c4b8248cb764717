/*
 * Closes the camera when run, but only if the target activity is not resumed at that moment.
 */
package cn.talvevia.talvevia.ImageTargets;

/** Helper class for closing the camera */
class CameraCloser implements Runnable
{
    final ImageTargets target;

    CameraCloser(ImageTargets cr)
    {
        target = cr;
    }

    @Override
    public void run()
    {
        if (!target.isActivityResumed())
        {
            target.closeCamera();
        }
    }
}
