package app.frame.capture;

import android.content.Context;
import android.view.OrientationEventListener;

import app.geometry.OrientationEvent;
import app.provider.lazy.SdkHandlers;
import app.session.SessionInstance;
import app.snapshot.model.TimedItem;

/**
 * Follows the device's orientation and records each change (0 portrait, 1 landscape turned left,
 * 3 landscape turned right, as the screen monitor counts rotations) into the live session.
 */
public abstract class OrientationTracker extends OrientationEventListener {

    private int lastRotation = -1;

    public OrientationTracker(Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN) {
            return;
        }
        int rotation;
        if (degrees >= 45 && degrees < 135) {
            rotation = 3;
        } else if (degrees >= 225 && degrees < 315) {
            rotation = 1;
        } else {
            rotation = 0;
        }
        if (rotation == lastRotation) {
            return;
        }
        lastRotation = rotation;
        SessionInstance session = SdkHandlers.INSTANCE.getSessionHandler().getRecording();
        if (session != null && !session.closed.get()) {
            TimedItem.append(session.orientationEvents, new OrientationEvent(System.currentTimeMillis(), rotation));
        }
    }
}
