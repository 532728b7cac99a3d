package com.example.skyhopper

import android.view.MotionEvent
import android.view.ViewGroup
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder

/** MainActivity as the host starts it, with the surface callbacks that the host calls. */
class Game {
    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val view = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as GameView
    val holder = view.holder as FakeSurfaceHolder

    fun surfaceCreated() = holder.callbacks.forEach { it.surfaceCreated(holder) }
    fun surfaceDestroyed() = holder.callbacks.forEach { it.surfaceDestroyed(holder) }

    @Suppress("UNCHECKED_CAST")
    fun <T> field(name: String): T =
        GameView::class.java.getDeclaredField(name).apply { isAccessible = true }.get(view) as T

    val thread get() = field<GameView.GameThread?>("gameThread")
    val player get() = field<GameView.Player>("player")
}
