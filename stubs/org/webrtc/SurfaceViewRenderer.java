/* Stand-in for WebRTC's org.webrtc.SurfaceViewRenderer (a device here: its native video renderer does not run on the JVM): a plain SurfaceView. */
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView {
    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
