/*
 * Shows the game by making one GameView the activity's whole content on creation.
 */
package com.example.skyhopper

import android.app.Activity
import android.os.Bundle

class MainActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(GameView(this))
    }
}
