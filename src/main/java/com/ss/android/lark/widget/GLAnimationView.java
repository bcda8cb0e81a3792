/*
 * Draws a white panel with centred text through OpenGL ES 2 and fades it with a tweened alpha.
 * Each frame, ViewRenderer paints the panel with a Canvas into a Surface backed by a
 * SurfaceTexture, latches that frame into a texture, and DirectDrawer draws the texture as a
 * full-screen quad with blending. playAnimation hands a GLAnimation to the GL thread through a
 * volatile field and changes the render mode; the renderer advances the animation every frame.
 * Once the animation finishes, its listener posts back to the UI thread to restore the render mode
 * and hide the view.
 */
package com.ss.android.lark.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;

import com.ss.android.lark.widgets.R;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLAnimationView extends GLSurfaceView {
    /**
     * Volatile because playAnimation writes it on the UI thread while onDrawFrame reads it on the
     * GL render thread.
     */
    volatile GLAnimation animation;
    private ViewRenderer renderer;

    public interface GLAnimationListener {
        void onAnimationEnd();
    }

    public GLAnimationView(Context context) {
        super(context);
        init(context);
    }

    public GLAnimationView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    private void init(Context context) {
        // Requests an ES 2 context and a config with 8 bits for each of red, green, blue and
        // alpha, a 16-bit depth buffer and no stencil, to match the GLES20 calls and blending in
        // the renderer.
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(-2);
        // Places the GL surface above the window's own content.
        setZOrderOnTop(true);
        this.renderer = new ViewRenderer(getContext(), this);
        setRenderer(this.renderer);
        // Starts in render mode 0, the same mode the end callback restores; playAnimation switches
        // to mode 1 while an animation runs.
        setRenderMode(0);
    }

    public void playAnimation(GLAnimation animation) {
        // onAnimationEnd is called from GLAnimation.advance, which runs inside onDrawFrame on the
        // GL thread, so the view changes are posted to the UI thread.
        animation.setListener(new GLAnimationListener() {
            @Override
            public void onAnimationEnd() {
                GLAnimationView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        GLAnimationView.this.setRenderMode(0);
                        GLAnimationView.this.setVisibility(View.GONE);
                    }
                });
            }
        });
        // Restart comes before publishing the field: the renderer may pick the animation up on its
        // next frame, and restart makes that frame's advance record its own start time.
        animation.restart();
        this.animation = animation;
        setRenderMode(1);
    }

    /**
     * Draws an external OES texture as a full-screen quad.
     */
    public static class DirectDrawer {
        /**
         * Each vertex's texture corner, in the same order as vertexCoords: clip-space top-left,
         * bottom-left, bottom-right and top-right get texture points (0,0), (0,1), (1,1) and
         * (1,0).
         */
        private static float[] textureCoords = {0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f};
        private static float[] vertexCoords = {-1.0f, 1.0f, -1.0f, -1.0f, 1.0f, -1.0f, 1.0f, 1.0f};
        private int positionHandle;
        private final int program;
        /**
         * Two triangles, 0-1-2 and 0-2-3, cover the quad while sharing four vertices.
         */
        private short[] drawOrder = {0, 1, 2, 0, 2, 3};
        private ShortBuffer drawListBuffer;
        private final String fragmentShaderCode = "#extension GL_OES_EGL_image_external : require\nprecision mediump float;varying vec2 textureCoordinate;\nuniform samplerExternalOES s_texture;\nvoid main() {  gl_FragColor = texture2D( s_texture, textureCoordinate );\n}";
        private int texCoordHandle;
        private FloatBuffer textureBuffer;
        private int textureId;
        private FloatBuffer vertexBuffer;
        /**
         * Bytes between consecutive vertices: two floats of four bytes each. draw passes the same
         * 8 as a literal.
         */
        private final int vertexStride = 8;
        private final String vertexShaderCode = "attribute vec4 vPosition;attribute vec2 inputTextureCoordinate;varying vec2 textureCoordinate;void main(){gl_Position = vPosition;textureCoordinate = inputTextureCoordinate;}";

        public DirectDrawer(int textureId) {
            this.textureId = textureId;
            // Each array is copied into a direct buffer in native byte order, because GL reads
            // client memory outside the Java heap. Each buffer is then rewound to position 0 so GL
            // starts at the first element.
            ByteBuffer vertexByteBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4);
            vertexByteBuffer.order(ByteOrder.nativeOrder());
            this.vertexBuffer = vertexByteBuffer.asFloatBuffer();
            this.vertexBuffer.put(vertexCoords);
            ((Buffer) this.vertexBuffer).position(0);
            ByteBuffer drawListByteBuffer = ByteBuffer.allocateDirect(this.drawOrder.length * 2);
            drawListByteBuffer.order(ByteOrder.nativeOrder());
            this.drawListBuffer = drawListByteBuffer.asShortBuffer();
            this.drawListBuffer.put(this.drawOrder);
            ((Buffer) this.drawListBuffer).position(0);
            ByteBuffer textureByteBuffer = ByteBuffer.allocateDirect(textureCoords.length * 4);
            textureByteBuffer.order(ByteOrder.nativeOrder());
            this.textureBuffer = textureByteBuffer.asFloatBuffer();
            this.textureBuffer.put(textureCoords);
            ((Buffer) this.textureBuffer).position(0);
            // Needs a current GL context; ViewRenderer builds the drawer from onSurfaceCreated on
            // the GL thread.
            int vertexShader = compileShader(35633, this.vertexShaderCode);
            int fragmentShader = compileShader(35632, this.fragmentShaderCode);
            this.program = GLES20.glCreateProgram();
            GLES20.glAttachShader(this.program, vertexShader);
            GLES20.glAttachShader(this.program, fragmentShader);
            GLES20.glLinkProgram(this.program);
        }

        public void draw() {
            GLES20.glUseProgram(this.program);
            GLES20.glActiveTexture(33984);
            // Binds textureId so s_texture samples it; the sampler uniform is not assigned here,
            // so it keeps its default unit.
            GLES20.glBindTexture(36197, this.textureId);
            // Attribute locations are looked up on every draw rather than cached after linking;
            // the handle fields only carry them between these calls.
            this.positionHandle = GLES20.glGetAttribLocation(this.program, "vPosition");
            GLES20.glEnableVertexAttribArray(this.positionHandle);
            ((Buffer) this.vertexBuffer).clear();
            // The vertex buffer is refilled from the static array on every draw, so a change to
            // vertexCoords shows on the next frame.
            this.vertexBuffer.put(vertexCoords);
            ((Buffer) this.vertexBuffer).position(0);
            GLES20.glVertexAttribPointer(this.positionHandle, 2, 5126, false, 8, (Buffer) this.vertexBuffer);
            this.texCoordHandle = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate");
            GLES20.glEnableVertexAttribArray(this.texCoordHandle);
            GLES20.glVertexAttribPointer(this.texCoordHandle, 2, 5126, false, 8, (Buffer) this.textureBuffer);
            // Draws the six indices from drawListBuffer. Both attribute arrays are then disabled,
            // so this state does not stay enabled for other drawing on the context.
            GLES20.glDrawElements(4, this.drawOrder.length, 5123, this.drawListBuffer);
            GLES20.glDisableVertexAttribArray(this.positionHandle);
            GLES20.glDisableVertexAttribArray(this.texCoordHandle);
        }

        private int compileShader(int type, String source) {
            int glCreateShader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(glCreateShader, source);
            GLES20.glCompileShader(glCreateShader);
            return glCreateShader;
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 15 sp at
     * scaledDensity 3.0 gives 45.5 and becomes 45, and at 2.75 it gives 41.75 and becomes 41.
     */
    public static int spToPx(Context context, float f) {
        return (int) ((f * context.getResources().getDisplayMetrics().scaledDensity) + 0.5f);
    }

    /**
     * Its callbacks run on the GL thread. It owns the Surface, SurfaceTexture and texture that
     * each frame passes through, and reads the view's current animation on every frame.
     */
    public static class ViewRenderer implements GLSurfaceView.Renderer {
        Context context;
        DirectDrawer drawer;
        private Paint paint;
        private String text;
        private float textWidth;
        private Surface surface = null;
        private SurfaceTexture surfaceTexture = null;
        int textureId;
        private GLAnimationView view;
        private int viewHeight;
        private int viewWidth;

        @Override
        public void onSurfaceCreated(GL10 gl10, EGLConfig config) {
            // onSurfaceCreated runs whenever a GL context is created, so the Surface and
            // SurfaceTexture from an earlier context are released before new ones are built.
            if (this.surface != null) {
                this.surface.release();
            }
            if (this.surfaceTexture != null) {
                this.surfaceTexture.release();
            }
            this.surface = null;
            this.surfaceTexture = null;
            // Sizes are read from the view only here; onSurfaceChanged only resets the viewport,
            // so the texture and buffer keep this size after a resize.
            this.viewWidth = this.view.getWidth();
            this.viewHeight = this.view.getHeight();
            this.textureId = createTexture(this.viewWidth, this.viewHeight);
            int i = this.textureId;
            // Only a positive texture id gets a SurfaceTexture, Surface and drawer.
            if (i > 0) {
                this.surfaceTexture = new SurfaceTexture(i);
                // Makes the buffers posted through the Surface match the view size, so the Canvas
                // locked in onDrawFrame covers the whole view.
                this.surfaceTexture.setDefaultBufferSize(this.viewWidth, this.viewHeight);
                this.surface = new Surface(this.surfaceTexture);
                this.drawer = new DirectDrawer(this.textureId);
            }
        }

        /**
         * Generates one texture name, stores it in textureId as well as returning it, and sets up
         * the texture only when the name is positive.
         */
        int createTexture(int width, int height) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            this.textureId = textures[0];
            if (this.textureId > 0) {
                GLES20.glBindTexture(36197, this.textureId);
                GLES20.glTexImage2D(3553, 0, 6407, width, height, 0, 6407, 5121, null);
                GLES20.glTexParameteri(36197, 10241, 9728);
                GLES20.glTexParameteri(36197, 10240, 9728);
                GLES20.glTexParameteri(36197, 10242, 33071);
                GLES20.glTexParameteri(36197, 10243, 33071);
            }
            return this.textureId;
        }

        @Override
        public void onSurfaceChanged(GL10 gl10, int width, int height) {
            gl10.glViewport(0, 0, width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl10) {
            int i;
            // Passing null locks the whole surface, so each frame is redrawn from scratch.
            Canvas lockCanvas = this.surface.lockCanvas(null);
            GLAnimation animation = this.view.animation;
            // With no animation the alpha is a fully opaque 255; otherwise it is the tween value
            // truncated to an int, so 127.5 becomes 127. An animation without setTween keeps value
            // 0, which gives alpha 0.
            if (animation != null) {
                animation.advance(System.currentTimeMillis());
                i = (int) animation.getValue();
            } else {
                i = 255;
            }
            // SRC mode replaces every pixel, alpha included, so nothing from the previous frame
            // shows through.
            lockCanvas.drawColor(Color.argb(i, 255, 255, 255), PorterDuff.Mode.SRC);
            this.paint.setAlpha(i);
            // The text is centred horizontally, with its baseline at half the view height: a width
            // of 1080 and a text width of 200 give x = 440.
            lockCanvas.drawText(this.text, (((float) this.viewWidth) - this.textWidth) / 2.0f, (float) (this.viewHeight / 2), this.paint);
            this.surface.unlockCanvasAndPost(lockCanvas);
            // After posting, the Surface is released and a new one is wrapped around the same
            // SurfaceTexture, so each frame locks a fresh Surface.
            this.surface.release();
            this.surface = null;
            this.surface = new Surface(this.surfaceTexture);
            // Latches the frame just posted into the texture; this has to run here on the GL
            // thread, where the texture's context is current.
            this.surfaceTexture.updateTexImage();
            // Clears to fully transparent and turns on blending, so the quad is blended over a
            // transparent background.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(16640);
            GLES20.glEnable(3042);
            GLES20.glBlendFunc(1, 771);
            this.drawer.draw();
        }

        /**
         * The text, paint and measured text width are fixed here and reused on every frame.
         */
        public ViewRenderer(Context context, GLAnimationView view) {
            this.context = context;
            this.view = view;
            this.paint = new Paint();
            this.paint.setTextSize((float) GLAnimationView.spToPx(context, 15.0f));
            this.paint.setAntiAlias(true);
            this.paint.setColor(10395294);
            this.text = context.getResources().getString(R.string.Lark_Legacy_LoadingTip);
            this.textWidth = this.paint.measureText(this.text);
        }
    }

    /**
     * A linear tween of one float over duration milliseconds. The owner calls restart and then
     * advance with the current time on each frame; the listener fires on the call that reaches the
     * duration.
     */
    public static class GLAnimation {
        private long startTime;
        private boolean finished = false;
        private int duration = 1000;
        private GLAnimationListener listener;
        private boolean interpolating;
        private float fromValue = 1.0f;
        /**
         * Without setTween, interpolating stays false and value keeps its default 0, whatever
         * fromValue and toValue hold.
         */
        private float toValue = 1.0f;
        private float value;

        public void setTween(float from, float to, int duration) {
            this.interpolating = true;
            this.fromValue = from;
            this.value = this.fromValue;
            this.toValue = to;
            this.duration = duration;
        }

        float getValue() {
            return this.value;
        }

        public void restart() {
            // -1 tells the next advance to use its own time as the start. The finished flag is not
            // cleared here.
            this.startTime = -1;
        }

        public void setListener(GLAnimationListener listener) {
            this.listener = listener;
        }

        /**
         * With setTween(255, 0, 500), a first call at t sets startTime to t and returns false
         * because elapsed is 0. A call at t+250 gives progress 0.5 and value 127.5. At t+600,
         * elapsed is clamped to 500, the listener runs, value is then set to 0, and true is
         * returned.
         */
        boolean advance(long now) {
            if (this.finished) {
                // Once finished, each later call only re-enters finish, which does nothing after
                // the listener was cleared, and value stays the same.
                finish();
            } else {
                if (this.startTime == -1) {
                    this.startTime = now;
                }
                long elapsed = now - this.startTime;
                if (elapsed == 0) {
                    return false;
                }
                if (elapsed >= ((long) this.duration)) {
                    elapsed = (long) this.duration;
                    this.finished = true;
                    finish();
                }
                float f = ((float) elapsed) * 1.0f;
                int i = this.duration;
                float progress = f / ((float) i);
                if (this.interpolating) {
                    float from = this.fromValue;
                    this.value = from + ((this.toValue - from) * progress);
                }
            }
            return this.finished;
        }

        void finish() {
            // The listener is cleared after its first call, so onAnimationEnd runs at most once
            // per setListener.
            if (this.listener != null) {
                this.listener.onAnimationEnd();
                this.listener = null;
            }
        }
    }
}
