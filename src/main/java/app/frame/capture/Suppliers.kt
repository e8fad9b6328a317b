package app.frame.capture

import android.os.Process
import app.provider.lazy.SdkHandlers

/**
 * The screen monitor's lazies: the video capture handler it shares with the SDK, and the id of the
 * process it monitors.
 */
object ConfigSupplier : () -> VideoRecorder {
    override fun invoke(): VideoRecorder = SdkHandlers.INSTANCE.videoCaptureHandler
}

object ProcessInfoSupplier : () -> Int {
    override fun invoke(): Int = Process.myPid()
}
