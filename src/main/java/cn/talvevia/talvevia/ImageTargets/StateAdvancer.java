/*
 * When run, moves the target from state 3 to 4; in any later state it starts loading tracker data
 * instead, and earlier states are left unchanged.
 */
package cn.talvevia.talvevia.ImageTargets;

/** Helper class for advancing the app state */
class StateAdvancer implements Runnable
{
    final ImageTargets target;
    
    StateAdvancer(ImageTargets cr)
    {
        target = cr;
    }
    
    @Override
    public void run()
    {
        if (target.state == 3)
        {
            target.setState(4);
        }
        else if (target.state > 3)
        {
            target.startTrackerDataLoad();
        }
    }
}
