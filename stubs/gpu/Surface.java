// Stands in for the phone's GL surface and the GL thread that draws on it: it hands libGDX's
// AndroidGraphics the do-nothing GL, reports a 480x800 surface created and sized (the backend then
// calls create() and resize()), and draws frames at 60 a second (each runs the posted runnables,
// the queued input and render()).
package gpu;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import java.util.concurrent.locks.LockSupport;
import javax.microedition.khronos.opengles.GL10;

public final class Surface {
    public static final int WIDTH = 480;
    public static final int HEIGHT = 800;
    private static final long FRAME_NANOS = 1_000_000_000L / 60;

    private final AndroidGraphics graphics;
    private final GL10 gl;
    private long nextFrame;

    public Surface(AndroidGraphics graphics) {
        this.graphics = graphics;
        Object gl = NoOpGL.create();
        this.gl = (GL10) gl;
        graphics.setGL20((GL20) gl);
        graphics.onSurfaceCreated(this.gl, null);
        graphics.onSurfaceChanged(this.gl, WIDTH, HEIGHT);
        nextFrame = System.nanoTime();
    }

    /** Waits for the next vsync at 60 Hz, then draws one frame. */
    public void drawFrame() {
        nextFrame = Math.max(nextFrame + FRAME_NANOS, System.nanoTime());
        LockSupport.parkNanos(nextFrame - System.nanoTime());
        graphics.onDrawFrame(gl);
    }

    /** Drops libGDX's managed textures, meshes and shaders of this app, so a next app starts clean. */
    public void release() {
        graphics.clearManagedCaches();
    }
}
