/*
 * Shows a transparent loading overlay that fades by drawing a white fill and centered "loading"
 * text with an Android Canvas into a Surface backed by a SurfaceTexture, then drawing that
 * external texture as a full-screen quad with OpenGL ES 2. startAnimation installs a GLAnimation
 * and switches to continuous rendering. On every frame ViewRenderer reads the animation's value as
 * the alpha. When the animation ends, its listener posts to the UI thread to go back to on-demand
 * rendering and hide the view. ViewRenderer owns the texture, SurfaceTexture and Surface on the GL
 * thread, and DirectDrawer holds the shader program and quad buffers.
 */
package com.bytedance.ee.bear.lark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;

import com.bytedance.ee.log.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLAnimationView extends GLSurfaceView {
    /**
     * Written by startAnimation on the caller's thread and read by ViewRenderer on the GL thread
     * each frame; while it is null every frame uses alpha 255.
     */
    GLAnimation animation;
    private ViewRenderer renderer;
    private String loadingText = "";

    public GLAnimationView(final Context context) {
        super(context);
        init(context);
    }

    public GLAnimationView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The GLES version and the EGL config (RGBA 8 bits each, 16-bit depth, no stencil) must be set
     * before setRenderer, which GLSurfaceView enforces. A transparent format plus Z-order on top
     * lets the overlay show over the window, and on-demand mode means nothing animates until
     * startAnimation.
     */
    private void init(Context context) {
        this.loadingText = context.getString(R.string.Doc_Facade_Loading);
        this.setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        this.setZOrderOnTop(true);

        renderer = new ViewRenderer(getContext(), GLAnimationView.this, loadingText);
        this.setRenderer(renderer);
        this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * The listener runs from update inside onDrawFrame on the GL thread, so the mode change and
     * setVisibility are posted to the UI thread. reset makes the next frame take its own timestamp
     * as the start time.
     */
    public void startAnimation(GLAnimation animation) {
        animation.setListener(new GLAnimationListener() {
            @Override
            public void onAnimationFinished() {
                GLAnimationView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                        setVisibility(View.GONE);
                    }
                });
            }
        });
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        animation.reset();
        this.animation = animation;
    }

    /**
     * Rounds by adding 0.5 before truncating: 15 sp at scaledDensity 2.0 gives 30.5, stored as 30.
     */
    public static int spToPx(final Context context, final float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }


    public static class ViewRenderer implements GLSurfaceView.Renderer {
        int textureId;
        private int width;
        private int height;
        DirectDrawer drawer;
        private SurfaceTexture surfaceTexture = null;
        private Surface surface;
        private Paint paint;
        private String text;
        Context context;
        private float textWidth;

        private GLAnimationView view;

        /**
         * The text is measured once here, at 15 sp, so later frames center it without
         * re-measuring.
         */
        public ViewRenderer(final Context context, GLAnimationView view, String text) {
            this.text = text;
            this.context = context;
            this.view = view;
            paint = new Paint();
            paint.setTextSize(spToPx(context, 15));
            paint.setAntiAlias(true);
            paint.setColor(0x9E9E9E);
            textWidth = paint.measureText(this.text);
        }

        /**
         * Depends on onSurfaceCreated having made surface, surfaceTexture and drawer. The
         * animation value is truncated to an int alpha: fading from 255 to 0 over 1000 ms gives
         * 127.5, then 127, at 500 ms. After posting the Canvas, the Surface is released and remade
         * on the same SurfaceTexture, and updateTexImage latches the newest buffer into the
         * external texture. The quad is then drawn with premultiplied blending (ONE,
         * ONE_MINUS_SRC_ALPHA) over a cleared transparent frame.
         */
        @Override
        public void onDrawFrame(GL10 gl) {
            // DO A SOFTWARE RENDERERING TO SURFACE / SURFACETEXTURE
            Canvas canvas = surface.lockCanvas(null);
            int alpha = 255;
            GLAnimation animation = view.animation;
            if (null != animation) {
                animation.update(System.currentTimeMillis());
                alpha = (int) animation.getValue();
            }
            canvas.drawARGB(alpha, 255, 255, 255);
            paint.setAlpha(alpha);
            canvas.drawText(text, (width - textWidth) / 2f, height / 2, paint);
            surface.unlockCanvasAndPost(canvas);
            // release the surface and create a new one on the same texture
            surface.release();
            surface = null;
            surface = new Surface(surfaceTexture);
            surfaceTexture.updateTexImage();
            Log.logInfo("MainModule_MainFragmentView","onItemClick type= drawEndXXX" + alpha);
            // draw textured quad
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE , GLES20.GL_ONE_MINUS_SRC_ALPHA);
            drawer.draw();
        }


        /**
         * Any Surface and SurfaceTexture from an earlier GL surface are released first. The size
         * comes from the view's current width and height, and nothing is created unless a nonzero
         * texture id was generated.
         */
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // Create both SurfaceTexture and Surface in the GL thread.
            if (surface != null) {
                surface.release();
            }
            surface = null;
            if (surfaceTexture != null) {
                surfaceTexture.release();
            }
            surfaceTexture = null;
            width = view.getWidth();
            height = view.getHeight();
            textureId = createTexture(width, height);
            if (textureId > 0) {
                surfaceTexture = new SurfaceTexture(textureId);
                surfaceTexture.setDefaultBufferSize(width, height);
                // create surface
                surface = new Surface(surfaceTexture);
                drawer = new DirectDrawer(textureId);
            }
        }

        /**
         * Also stores the id in the textureId field. A generated id of 0 skips all setup and is
         * returned as is; otherwise the texture is bound as external OES with nearest filtering
         * and edge clamping.
         */
        int createTexture(int width, int height) {
            int[] texture = new int[1];
            // generate a texture id
            GLES20.glGenTextures(1, texture, 0);
            textureId = texture[0];
            if (textureId > 0) {
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGB, width, height, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_BYTE, null);
                GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                        GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
                GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                        GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
                GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                        GL10.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                        GL10.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            }
            return textureId;
        }

        /**
         * Only the viewport follows size changes; width, height and the SurfaceTexture buffer size
         * keep the values from onSurfaceCreated.
         */
        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            gl.glViewport(0, 0, width, height);
        }

    }

    /**
     * Draws a clip-space quad covering the whole viewport, sampling the external texture, as two
     * indexed triangles.
     */
    public static class DirectDrawer {
        private static float vertexCoords[] = { // in counterclockwise order:
                -1, 1, // top left
                -1, -1, // bottom left
                1, -1, // bottom right
                1, 1 // top right
        };

        /**
         * Paired in order with vertexCoords: top left (0,0), bottom left (0,1), bottom right
         * (1,1), top right (1,0).
         */
        private static float textureCoords[] = {0, 0, 0, 1, 1, 1, 1, 0};

        private FloatBuffer vertexBuffer;
        private FloatBuffer textureBuffer;
        private ShortBuffer drawListBuffer;
        private final int program;

        /**
         * Both attribute arrays use this stride, since each holds two floats per vertex.
         */
        private final int vertexStride = 8; // 2 floats of 4 bytes per vertex

        /**
         * Triangle 0,1,2 is top left, bottom left, bottom right, and 0,2,3 is top left, bottom
         * right, top right; together they cover the quad.
         */
        private short drawOrder[] = {0, 1, 2, 0, 2, 3}; // order to draw vertices
        private final String vertexShaderCode = "attribute vec4 vPosition;" + "attribute vec2 inputTextureCoordinate;" + "varying vec2 textureCoordinate;"
                + "void main()" + "{" + "gl_Position = vPosition;" + "textureCoordinate = inputTextureCoordinate;" + "}";

        /**
         * samplerExternalOES needs the extension directive and a texture bound to
         * GL_TEXTURE_EXTERNAL_OES, which draw does.
         */
        private final String fragmentShaderCode = "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;"
                + "varying vec2 textureCoordinate;\n"
                + "uniform samplerExternalOES s_texture;\n"
                + "void main() {"
                + "  gl_FragColor = texture2D( s_texture, textureCoordinate );\n" + "}";

        private int positionHandle;
        private int textureId;
        private int texCoordHandle;

        /**
         * Buffers are direct and in native byte order so GL can read them (4 bytes per float, 2
         * per short), and each is rewound to 0 so reads start at the first element. This creates
         * GL objects, so it must run on the GL thread with a current context, as it does from
         * onSurfaceCreated.
         */
        public DirectDrawer(int texture) {
            this.textureId = texture;

            // set our vertices
            ByteBuffer vertexBytes = ByteBuffer.allocateDirect(vertexCoords.length * 4);
            vertexBytes.order(ByteOrder.nativeOrder());

            vertexBuffer = vertexBytes.asFloatBuffer();
            vertexBuffer.put(vertexCoords);
            ((Buffer) vertexBuffer).position(0);

            // initialize byte buffer for the draw list
            ByteBuffer drawListBytes = ByteBuffer.allocateDirect(drawOrder.length * 2);
            drawListBytes.order(ByteOrder.nativeOrder());
            drawListBuffer = drawListBytes.asShortBuffer();
            drawListBuffer.put(drawOrder);
            ((Buffer) drawListBuffer).position(0);

            // initialize byte buffer for the texture coordinates
            ByteBuffer textureCoordBytes = ByteBuffer.allocateDirect(textureCoords.length * 4);
            textureCoordBytes.order(ByteOrder.nativeOrder());

            textureBuffer = textureCoordBytes.asFloatBuffer();
            textureBuffer.put(textureCoords);
            ((Buffer) textureBuffer).position(0);

            // prepare shaders and OpenGL program
            int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
            int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);

            program = GLES20.glCreateProgram(); // create empty OpenGL Program
            GLES20.glAttachShader(program, vertexShader); // add the vertex shader
            // to program
            GLES20.glAttachShader(program, fragmentShader); // add the fragment
            // shader to program
            GLES20.glLinkProgram(program); // create OpenGL program executables
        }

        /**
         * s_texture is never set, so it keeps the uniform default of 0, which matches texture unit
         * GL_TEXTURE0 activated here. Attribute locations are looked up on every call, and the
         * vertex data is rewritten and rewound before use. The attribute arrays are disabled again
         * afterwards.
         */
        public void draw() {
            // Add program to OpenGL environment
            GLES20.glUseProgram(program);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // bind texture
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            // get handle to vertex shader's vPosition member
            positionHandle = GLES20.glGetAttribLocation(program, "vPosition");
            // Enable a handle to the triangle vertices
            GLES20.glEnableVertexAttribArray(positionHandle);
            // reset the vertex data
            ((Buffer) vertexBuffer).clear();
            vertexBuffer.put(vertexCoords);
            ((Buffer) vertexBuffer).position(0);
            GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, vertexStride, vertexBuffer);
            texCoordHandle = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
            GLES20.glEnableVertexAttribArray(texCoordHandle);
            GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, vertexStride, textureBuffer);
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawOrder.length, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
            // Disable vertex array
            GLES20.glDisableVertexAttribArray(positionHandle);
            GLES20.glDisableVertexAttribArray(texCoordHandle);
        }

        /**
         * Creates a shader of the given type, compiles the source into it, and returns its handle.
         */
        private int loadShader(int type, String shaderCode) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, shaderCode);
            GLES20.glCompileShader(shader);
            return shader;
        }
    }

    /**
     * Interpolates linearly from fromValue to toValue over duration milliseconds, driven by
     * wall-clock timestamps passed to update. Until configure is called, animating is false and
     * value stays at its default of 0.
     */
    public static class GLAnimation {
        private float value;
        private boolean animating;
        private boolean finished = false;
        private long startTime;
        private float fromValue = 1.0f;
        private float toValue = 1.0f;
        private int duration = 1000;
        private GLAnimationListener listener;

        // it's a progress animation
        public void configure(float fromValue, float toValue, int duration) {
            animating = true;
            this.fromValue = fromValue;
            this.value = fromValue;
            this.toValue = toValue;
            this.duration = duration;
        }

        public void reset() {
            // The -1 sentinel makes the next update use its own timestamp as the start.
            this.startTime = -1;
        }

        public void setListener(GLAnimationListener listener) {
            this.listener = listener;
        }

        /**
         * The first call after reset sets the start time and returns false without changing value.
         * Later calls compute progress = elapse / duration, so going from 0 to 255 over 1000 ms at
         * 400 ms gives 0.4 and a value of 102. Once elapse reaches duration it is clamped,
         * finished is set, and value lands exactly on toValue. After that, each call only re-runs
         * finish and returns true.
         */
        boolean update(long now) {
            if (finished) {
                finish();
                return finished;
            } else {
                if (startTime == -1) {
                    startTime = now;
                }
                long elapse = now - startTime;
                if (elapse == 0) {
                    return false;
                } else {
                    if (elapse >= duration) {
                        elapse = duration;
                        finished = true;
                        finish();
                    }
                    float progress = elapse * 1f / duration;
                    if (animating) {
                        value = fromValue + ((toValue - fromValue) * progress);
                    }
                    return finished;
                }
            }
        }

        float getValue() {
            return value;
        }

        /**
         * The listener is cleared after its first call, so it fires at most once for each
         * setListener.
         */
        void finish() {
            if (listener != null) {
                listener.onAnimationFinished();
                listener = null;
            }
        }
    }

    /**
     * Called on whichever thread calls update; in this view that is the GL thread.
     */
    public static interface GLAnimationListener {
        void onAnimationFinished();
    }

}
