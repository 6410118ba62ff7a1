// Stands in for the phone's GPU: a do-nothing OpenGL ES 2.0 serving libGDX's GL20 and Android's
// GL10 through one java.lang.reflect.Proxy. It hands out fresh names for glGen*/glCreate*, reports
// shaders compiled and programs linked, complete framebuffers, no error and a few GL_MAX_* limits;
// every other call draws nothing and answers the default value.
package gpu;

import com.badlogic.gdx.graphics.GL20;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;
import javax.microedition.khronos.opengles.GL10;

public final class NoOpGL {
    private NoOpGL() {
    }

    /** A new do-nothing GL that is both a GL20 and a GL10. */
    public static Object create() {
        AtomicInteger names = new AtomicInteger();
        return Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class, GL10.class},
            (proxy, method, args) -> {
                String name = method.getName();
                Class<?> type = method.getReturnType();
                if (name.equals("toString")) return "NoOpGL";
                if (name.equals("hashCode")) return System.identityHashCode(proxy);
                if (name.equals("equals")) return proxy == args[0];
                if (name.startsWith("glGen") || name.startsWith("glCreate")) {
                    if (type == int.class) return names.incrementAndGet();
                    for (Object arg : args) {
                        if (arg instanceof IntBuffer) {
                            IntBuffer buffer = (IntBuffer) arg;
                            for (int i = 0; i < (int) args[0]; i++) buffer.put(buffer.position() + i, names.incrementAndGet());
                        } else if (arg instanceof int[]) {
                            int[] array = (int[]) arg;
                            for (int i = 0; i < (int) args[0]; i++) array[(int) args[2] + i] = names.incrementAndGet();
                        }
                    }
                    return null;
                }
                if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && args[2] instanceof IntBuffer) {
                    int pname = (int) args[1];
                    // Compile, link and validate status always read 1 here, whatever the shader
                    // source, where a real driver reports 0 on errors; any other parameter reads
                    // 0.
                    boolean status = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS || pname == GL20.GL_VALIDATE_STATUS;
                    ((IntBuffer) args[2]).put(0, status ? 1 : 0);
                    return null;
                }
                if (name.equals("glGetIntegerv") && args[1] instanceof IntBuffer) {
                    ((IntBuffer) args[1]).put(0, limit((int) args[0]));
                    return null;
                }
                if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
                if (name.equals("glGetString")) return (int) args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0" : "";
                if (type == boolean.class) return false;
                if (type == int.class) return 0;
                if (type == float.class) return 0f;
                if (type == long.class) return 0L;
                if (type == String.class) return "";
                return null;
            });
    }

    /**
     * Fixed limits, unlike a real GPU, whose values vary by device; any other queried parameter
     * reads 0 here, though OpenGL ES 2.0 requires nonzero minimums for many of them.
     */
    private static int limit(int pname) {
        switch (pname) {
            case GL20.GL_MAX_TEXTURE_SIZE: return 4096;
            case GL20.GL_MAX_TEXTURE_IMAGE_UNITS:
            case GL20.GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS:
            case GL20.GL_MAX_VERTEX_ATTRIBS: return 16;
            default: return 0;
        }
    }
}
