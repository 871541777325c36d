// Stand-in for the GPU under Robolectric, not the project's own code: Robolectric's ShadowGLES20
// answers the calls that hand out names and statuses, and this adds glGetString, which the
// textures read for the extension list. Registered by shadows= in robolectric.properties.
package stubs;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

@Implements(GLES20.class)
public class ShadowGLES20Extensions extends ShadowGLES20 {
    @Implementation
    protected static String glGetString(int name) {
        return name == GLES20.GL_EXTENSIONS ? "GL_OES_texture_npot GL_OES_packed_depth_stencil" : "stand-in";
    }
}
