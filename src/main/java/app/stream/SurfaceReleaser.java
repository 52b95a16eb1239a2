/*
 * Releases one producer surface when its consumer calls accept. It clears the frame listener,
 * frees the SurfaceTexture and its Surface, lowers the owner's W count and then calls owner.a().
 */
package app.stream;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import z.j_2;

public final class SurfaceReleaser implements b0.a_2 {

    public final f_2 owner;
    public final SurfaceTexture texture;
    public final Surface surface;

    public SurfaceReleaser(f_2 owner, SurfaceTexture texture, Surface surface) {
        this.owner = owner;
        this.texture = texture;
        this.surface = surface;
    }

    @Override
    public final void accept(Object obj) {
        j_2 result = (j_2) obj;
        f_2 processor = this.owner;
        processor.getClass();
        SurfaceTexture surfaceTexture = this.texture;
        surfaceTexture.setOnFrameAvailableListener(null);
        surfaceTexture.release();
        this.surface.release();
        // Undoes the W++ done in TaskRunnable case 0.
        processor.W--;
        processor.a();
    }
}
