/*
 * Launches MainActivity under Robolectric and finds its GameView and fake surface holder. Tests
 * drive the game through surface callbacks, dispatched taps, and reflective calls to the view's
 * private update, draw and stopGame. State is read back through the generic field extension, fresh
 * on every access. Call stepped() before step() so that the game thread cannot advance frames
 * while the test does.
 */
package com.example.skyhopper

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.media.SoundPool
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCanvas
import org.robolectric.shadows.ShadowSoundPool
import org.robolectric.shadows.ShadowSurfaceView
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder

/** MainActivity as the host starts it, with the surface callbacks that the host calls. */
class Game {
    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * android.R.id.content holds the view passed to setContentView, so its first child is the
     * GameView made in onCreate.
     */
    val view = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as GameView
    /**
     * The cast holds because the surface shadows hand out a FakeSurfaceHolder, and
     * DrawingSurfaceView's holder subclasses it.
     */
    val holder = view.holder as FakeSurfaceHolder

    /**
     * Runs every registered callback, the GameView's among them, as the host does when the surface
     * appears or goes.
     */
    fun surfaceCreated() = holder.callbacks.forEach { it.surfaceCreated(holder) }
    fun surfaceDestroyed() = holder.callbacks.forEach { it.surfaceDestroyed(holder) }

    /** Creates the surface and stops the game thread, so that the test steps the frames itself. */
    fun stepped(): Game {
        surfaceCreated()
        stopThread()
        return this
    }

    /** The view's own stopGame: ends the game thread and waits for it. */
    fun stopThread() = call("stopGame")

    /**
     * One frame is one reflective update call, with no timing and no drawing.
     */
    fun step(frames: Int = 1) = repeat(frames) { call("update") }
    /**
     * An ACTION_DOWN at the centre of the default 1080 by 1920 screen.
     */
    fun tap() = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 540f, 960f, 0))

    /** Starts play and flaps through the first pipe's gap, set low, until that pipe is behind the bird. */
    fun passFirstPipe() {
        tap()
        step()
        obstacles[0].topHeight = 1000
        // Tapping only once the bird sinks below y 1450 keeps it bouncing near that height, below
        // the raised gap top at 1000.
        repeat(91) {
            if (player.y > 1450) tap()
            step()
        }
    }

    /** Passes the first pipe, then falls to the ground: game over with a score of 1. */
    fun scoreOneThenFall() {
        passFirstPipe()
        // Has no frame limit, so a run that never ends hangs the test.
        while (!gameOver) step()
    }

    /**
     * getDeclaredMethod finds only no-argument methods declared on GameView itself, and
     * isAccessible lifts the private check.
     */
    private fun call(name: String) =
        GameView::class.java.getDeclaredMethod(name).apply { isAccessible = true }.invoke(view)

    /** Draws one frame; needs the DrawingSurfaceView shadow. */
    fun frame(): ShadowCanvas {
        call("draw")
        // last is the canvas that lockCanvas handed out for this draw, and its shadow records the
        // draw calls.
        return shadowOf(Shadow.extract<DrawingSurfaceView>(view).last!!)
    }

    /**
     * Lists the texts of one fresh frame in the order they were drawn.
     */
    fun texts() = frame().let { canvas -> (0 until canvas.textHistoryCount).map { canvas.getDrawnTextEvent(it).text } }

    val thread get() = view.field<GameView.GameThread?>("gameThread")
    val player get() = view.field<GameView.Player>("player")
    val obstacles get() = view.field<List<GameView.Obstacle>>("obstacles")
    val particles get() = view.field<List<GameView.Particle>>("particles")
    /**
     * Counts particles with a green channel under 200; a flap makes 8 particles, and the tests
     * expect 16 of these after a death.
     */
    val deathParticles get() = particles.count { Color.green(it.color) < 200 }
    val score get() = view.field<Int>("score")
    val gameOver get() = view.field<Boolean>("gameOver")
    val pool get() = view.field<SoundManager>("soundManager").pool
    val sounds: ShadowSoundPool get() = shadowOf(pool)
    /**
     * A new ScoreManager reads the best from storage rather than from the view.
     */
    val best get() = ScoreManager(activity).getHighScore()
}

/**
 * A wrong T fails only at the caller's use site, as a ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Any.field(name: String): T = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

val SoundManager.pool get() = field<SoundPool>("soundPool")

/** SoundPool.release() sets the player state that it inherits to 0, released. */
val SoundPool.released
    get() = SoundPool::class.java.superclass.getDeclaredField("mState").apply { isAccessible = true }.getInt(this) == 0

/** The host's surface, with a holder that hands out a canvas on a bitmap, so that draw() draws. */
@Implements(SurfaceView::class)
class DrawingSurfaceView : ShadowSurfaceView() {
    private val drawingHolder = object : FakeSurfaceHolder() {
        // Each lock makes a fresh 1080 by 1920 bitmap canvas, the default test screen's size, and
        // records it in last.
        override fun lockCanvas() = Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)).also { last = it }
    }
    var last: Canvas? = null

    @Implementation
    override fun getHolder(): SurfaceHolder = drawingHolder
}
