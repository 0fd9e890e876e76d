/*
 * Renders a cube with a colour at each corner using OpenGL ES 1.x, turned by angles integrated
 * from the gyroscope. As a SensorEventListener it adds angular speed times elapsed time to the X,
 * Y and Z angles. As a GLSurfaceView.Renderer it applies those angles on every frame. The angles
 * are volatile because sensor callbacks write them while the GL render thread reads them. start
 * begins accumulating and stop unregisters; with no gyroscope the cube keeps its starting
 * orientation.
 */
package com.jaltevia.tool.ui.weight.phone.gyrosensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 陀螺仪检测：画一个彩色立方体，陀螺仪测到的角速度累加成转角，手机转动时立方体跟着转
 */
public class GLSurfaceViewRenderer implements GLSurfaceView.Renderer, SensorEventListener {

    /**
     * Sensor event timestamps are in nanoseconds; this converts a difference to seconds.
     */
    private static final float NS2S = 1.0f / 1000000000.0f;

    private final SensorManager mSensorManager;
    private final Sensor mGyroscope;
    private final FloatBuffer mVertexBuffer;
    private final FloatBuffer mColorBuffer;
    private final ByteBuffer mIndexBuffer;
    /** 绕 x、y、z 轴的转角（度） */
    private volatile float mAngleX, mAngleY, mAngleZ;
    /**
     * 0 means no event yet, so the first event only records its time and adds no angle.
     */
    private long mTimestamp = 0;

    public GLSurfaceViewRenderer(SensorManager sensorManager) {
        mSensorManager = sensorManager;
        mGyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

        // The eight corners of a cube spanning -1..1 on each axis, three floats per corner.
        float[] vertices = {
                -1, -1, -1, 1, -1, -1, 1, 1, -1, -1, 1, -1,
                -1, -1, 1, 1, -1, 1, 1, 1, 1, -1, 1, 1,
        };
        // One RGBA colour per corner, four floats each, in the same order as the vertices.
        float[] colors = {
                0, 0, 0, 1, 1, 0, 0, 1, 1, 1, 0, 1, 0, 1, 0, 1,
                0, 0, 1, 1, 1, 0, 1, 1, 1, 1, 1, 1, 0, 1, 1, 1,
        };
        // Twelve triangles, two per face, as indices into the eight corners; the 36 entries match
        // the count given to glDrawElements.
        byte[] indices = {
                0, 4, 5, 0, 5, 1, 1, 5, 6, 1, 6, 2, 2, 6, 7, 2, 7, 3,
                3, 7, 4, 3, 4, 0, 4, 7, 6, 4, 6, 5, 3, 0, 1, 3, 1, 2,
        };
        mVertexBuffer = floatBuffer(vertices);
        mColorBuffer = floatBuffer(colors);
        mIndexBuffer = ByteBuffer.allocateDirect(indices.length);
        // Rewound to position 0 so GL reads from the first index; single bytes need no byte order.
        mIndexBuffer.put(indices).position(0);
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // GL reads client arrays from native memory, so the buffer is direct and in native byte
        // order, at 4 bytes per float.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /** 开始监听陀螺仪；没有陀螺仪时立方体不动 */
    public void start() {
        if (mGyroscope != null) {
            mSensorManager.registerListener(this, mGyroscope, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /** 停止监听陀螺仪 */
    public void stop() {
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values are angular speeds in rad/s; over the time since the last event they give the turn.
        if (mTimestamp != 0) {
            // For example, 0.5 rad/s over a 20 ms gap adds toDegrees(0.01), about 0.57 degrees.
            float dt = (event.timestamp - mTimestamp) * NS2S;
            mAngleX += (float) Math.toDegrees(event.values[0] * dt);
            mAngleY += (float) Math.toDegrees(event.values[1] * dt);
            mAngleZ += (float) Math.toDegrees(event.values[2] * dt);
        }
        mTimestamp = event.timestamp;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glDisable(GL10.GL_DITHER);
        gl.glClearColor(1, 1, 1, 1);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glShadeModel(GL10.GL_SMOOTH);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        float ratio = (float) width / height;
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // The frustum keeps the width-to-height ratio so the cube is not stretched, with near
        // plane 1 and far plane 10.
        gl.glFrustumf(-ratio, ratio, -1, 1, 1, 10);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        // Pushing the cube 4 units into the screen places it between the near and far planes set
        // in onSurfaceChanged.
        gl.glTranslatef(0, 0, -4);
        // The rotations are applied in X, Y, Z call order, each about the axis given by its last
        // three arguments.
        gl.glRotatef(mAngleX, 1, 0, 0);
        gl.glRotatef(mAngleY, 0, 1, 0);
        gl.glRotatef(mAngleZ, 0, 0, 1);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertexBuffer);
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, mColorBuffer);
        gl.glDrawElements(GL10.GL_TRIANGLES, 36, GL10.GL_UNSIGNED_BYTE, mIndexBuffer);
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    }
}
