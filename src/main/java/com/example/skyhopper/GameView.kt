/*
 * Runs a side-scrolling tap-to-fly game on a SurfaceView: a bird falls under gravity, taps push it
 * up, and pairs of pipes with a fixed vertical gap scroll in from the right. Surface callbacks
 * create the player and start a background thread. Each loop, that thread takes the view's lock,
 * advances the world with update(), paints it with draw(), then sleeps; touch events take the same
 * lock. Play is driven by gameStarted and gameOver: before the first tap update does nothing, that
 * tap starts play, later taps jump, and a tap after game over resets and resumes at once. Player
 * and Obstacle are inner classes, so they read the view's size and write its shared particle list,
 * game-over flag, sounds and best score directly.
 */
package com.example.skyhopper

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import kotlin.random.Random

class GameView(context: Context) : SurfaceView(context), SurfaceHolder.Callback {
    
    /**
     * Set by startGame and cleared by stopGame, so each new surface gets a fresh thread.
     */
    private var gameThread: GameThread? = null
    /**
     * Set in surfaceCreated before the thread starts, and replaced rather than cleared by
     * resetGame, which is why update can use player!!.
     */
    private var player: Player? = null
    /**
     * New pipes are appended, so last() is always the newest and rightmost one.
     */
    private var obstacles = mutableListOf<Obstacle>()
    private var particles = mutableListOf<Particle>()
    /**
     * Counts pipes the bird has passed in the current run; resetGame sets it back to 0.
     */
    private var score = 0
    /**
     * While gameStarted is false, update returns at once and draw shows the title. While gameOver
     * is true, scoring and collisions stop but the world keeps moving.
     */
    private var gameOver = false
    private var gameStarted = false
    
    
    /**
     * Used only for the delayed death sound after a pipe hit, so that callback runs on the main
     * thread, outside the view's lock.
     */
    private val handler = Handler(Looper.getMainLooper())
    
    
    /**
     * The gradient spans y 0 to 1000. CLAMP repeats the end colour below that, so on taller
     * screens the lower sky is flat.
     */
    private val backgroundPaint = Paint().apply {
        shader = LinearGradient(
            0f, 0f, 0f, 1000f,
            Color.parseColor("#87CEEB"), 
            Color.parseColor("#E0F7FF"), 
            Shader.TileMode.CLAMP
        )
    }
    /**
     * Semi-transparent, so the white builds up where a cloud's four circles overlap.
     */
    private val cloudPaint = Paint().apply {
        color = Color.argb(150, 255, 255, 255)
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    private val groundPaint = Paint().apply {
        color = Color.parseColor("#8BC34A") 
        style = Paint.Style.FILL
    }
    private val grassPaint = Paint().apply {
        color = Color.parseColor("#689F38") 
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    
    
    private val scorePaint = Paint().apply {
        color = Color.WHITE
        textSize = 80f
        textAlign = Paint.Align.CENTER
        typeface = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD)
        isAntiAlias = true
        setShadowLayer(5f, 3f, 3f, Color.BLACK)
    }
    private val instructionPaint = Paint().apply {
        color = Color.BLACK
        textSize = 50f
        textAlign = Paint.Align.CENTER
        typeface = Typeface.DEFAULT_BOLD
        isAntiAlias = true
    }
    private val gameOverPaint = Paint().apply {
        color = Color.parseColor("#FF5252") 
        textSize = 90f
        textAlign = Paint.Align.CENTER
        typeface = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD)
        isAntiAlias = true
        setShadowLayer(10f, 5f, 5f, Color.BLACK)
    }
    private val highScorePaint = Paint().apply {
        color = Color.YELLOW
        textSize = 60f
        textAlign = Paint.Align.CENTER
        typeface = Typeface.DEFAULT_BOLD
        isAntiAlias = true
        setShadowLayer(5f, 3f, 3f, Color.BLACK)
    }
    /**
     * Its colour and alpha are overwritten for each particle in drawParticles.
     */
    private val particlePaint = Paint().apply {
        color = Color.YELLOW
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    
    /**
     * Advanced by drawClouds on every frame drawn, and wrapped back to 0 past 2000.
     */
    private var cloudOffset = 0f
    private lateinit var scoreManager: ScoreManager
    /**
     * Created in surfaceCreated and released in surfaceDestroyed, so it must not be used while no
     * surface exists.
     */
    private lateinit var soundManager: SoundManager
    
    /**
     * Distances are pixels and speeds are per loop of GameThread. For example, a jump sets the
     * velocity to -18 and gravity adds 0.8 each loop, so the bird rises for 22 loops, about 194
     * px, before it falls again.
     */
    companion object {
        const val OBSTACLE_GAP = 600
        const val OBSTACLE_WIDTH = 120
        const val OBSTACLE_SPEED = 12f
        const val PLAYER_SIZE = 80
        const val GROUND_HEIGHT = 100
        const val GRAVITY = 0.8f
        const val JUMP_STRENGTH = -18f
    }
    
    init {
        holder.addCallback(this)
        // The score manager is made once per view, so it outlives surface recreation.
        scoreManager = ScoreManager(context)
    }
    
    /**
     * Each new surface gets a fresh SoundManager and a bird recentred at x 100. Score, pipes and
     * flags carry over from before.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        soundManager = SoundManager(context)
        player = Player(100f, (height / 2).toFloat())
        startGame()
    }
    
    /**
     * Positions read width and height live on each use, so nothing needs recomputing here.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}
    
    /**
     * The thread is stopped first, so no frame can play a sound after the SoundManager is
     * released.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        stopGame()
        soundManager.release()
    }
    
    /**
     * Returns true for every event so the view keeps getting the gesture, but only ACTION_DOWN
     * acts.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A tap and a frame take the view's lock in turn, so a tap never changes the lists or the
        // player in the middle of a frame.
        if (event.action == MotionEvent.ACTION_DOWN) synchronized(this) {
            if (!gameStarted) {
                gameStarted = true
            } else if (gameOver) {
                resetGame()
                // resetGame clears gameStarted, so it is set again here to skip the title and
                // resume play on the same tap.
                gameStarted = true
            } else {
                player?.jump()
            }
        }
        return true
    }
    
    private fun startGame() {
        gameThread = GameThread()
        gameThread?.start()
    }
    
    /**
     * join waits for the current loop, including its sleep, so the thread no longer locks the
     * canvas once surfaceDestroyed returns.
     */
    private fun stopGame() {
        gameThread?.running = false
        gameThread?.join()
        gameThread = null
    }
    
    private fun resetGame() {
        score = 0
        gameOver = false
        gameStarted = false
        obstacles.clear()
        particles.clear()
        player = Player(100f, (height / 2).toFloat())
    }
    
    /**
     * Called at most once per run, because both the pipe branch and the ground branch check and
     * set gameOver first.
     */
    private fun updateHighScore() {
        scoreManager.saveHighScore(score)
    }
    
    /**
     * The lambda moves each particle, ages it by 0.02, adds 0.3 of gravity and returns true to
     * drop it once life reaches 0. A jump particle with life 0.5 to 1.0 lasts 25 to 50 frames; a
     * death particle lasts up to 75.
     */
    private fun updateParticles() {
        particles.removeAll { particle ->
            particle.x += particle.velocityX
            particle.y += particle.velocityY
            particle.life -= 0.02f
            particle.velocityY += 0.3f
            particle.life <= 0f
        }
    }
    
    private fun drawParticles(canvas: Canvas) {
        particles.forEach { particle ->
            particlePaint.color = particle.color
            // Alpha and size shrink with life. Death particles can start with a life up to 1.5, so
            // alpha is capped at 255.
            particlePaint.alpha = (particle.life * 200).toInt().coerceAtMost(255)
            // A death particle of size 10 at life 1.5 starts with radius 15 and shrinks toward 0.
            val size = particle.size * particle.life
            canvas.drawCircle(particle.x, particle.y, size, particlePaint)
            
            // Fainter, larger halo while the particle is still fresh
            if (particle.life > 0.3f) {
                // The paint is copied so the halo's lower alpha (100 at life 1.0) does not change
                // particlePaint.
                val glowPaint = Paint(particlePaint).apply {
                    alpha = (particle.life * 100).toInt()
                }
                canvas.drawCircle(particle.x, particle.y, size * 1.5f, glowPaint)
            }
        }
    }
    
    /**
     * Cloud positions are rebuilt each frame from cloudOffset at different rates, two drifting
     * right and two left. Each cloud is a main circle, two smaller side circles half its size away
     * and one above. draw runs even before start and after game over, so clouds drift on those
     * screens too.
     */
    private fun drawClouds(canvas: Canvas) {
        val clouds = listOf(
            Cloud(200f + cloudOffset, 150f, 120f),
            Cloud(500f - cloudOffset * 0.5f, 80f, 100f),
            Cloud(800f + cloudOffset * 0.8f, 250f, 150f),
            Cloud(1100f - cloudOffset * 0.3f, 180f, 130f)
        )
        
        clouds.forEach { cloud ->
            canvas.drawCircle(cloud.x, cloud.y, cloud.size, cloudPaint)
            canvas.drawCircle(cloud.x - cloud.size * 0.5f, cloud.y, cloud.size * 0.8f, cloudPaint)
            canvas.drawCircle(cloud.x + cloud.size * 0.5f, cloud.y, cloud.size * 0.8f, cloudPaint)
            canvas.drawCircle(cloud.x, cloud.y - cloud.size * 0.3f, cloud.size * 0.7f, cloudPaint)
        }
        
        cloudOffset += 0.5f
        // The offset wraps after 4000 frames, and the clouds jump back to their start positions
        // then.
        if (cloudOffset > 2000f) cloudOffset = 0f
    }
    
    /**
     * x and y are the main circle's centre and size is its radius.
     */
    data class Cloud(var x: Float, var y: Float, var size: Float)
    
    private fun drawGround(canvas: Canvas) {
        val groundTop = height - GROUND_HEIGHT.toFloat()
        
        canvas.drawRect(0f, groundTop, width.toFloat(), height.toFloat(), groundPaint)
        
        
        /**
         * The control point sits 20 px above the ground, so each 20 px hump peaks 10 px above it
         * at its midpoint. Filling closes the curve back to the baseline. The range includes
         * width, so the last hump starts at or before the right edge.
         */
        for (i in 0..width step 20) {
            val path = Path().apply {
                moveTo(i.toFloat(), groundTop)
                quadTo(i + 10f, groundTop - 20f, (i + 20).toFloat(), groundTop)
            }
            canvas.drawPath(path, grassPaint)
        }
    }
    
    /**
     * Each frame runs in this order: bird, particles, possible spawn, then pipes are moved,
     * pruned, tested for a hit and scored.
     */
    private fun update() {
        if (!gameStarted) return
        
        player?.update()
        updateParticles()
        
        // Spawn a new obstacle once the last one has moved far enough in
        if (obstacles.isEmpty() || obstacles.last().x < width - 800) {
            // At 12 px a loop, the newest pipe reaches width - 804 after 67 loops, so successive
            // pipes spawn about 804 px apart.
            obstacles.add(Obstacle(width.toFloat()))
        }
        
        
        // An explicit iterator lets off-screen pipes be removed during the loop.
        val iterator = obstacles.iterator()
        while (iterator.hasNext()) {
            val obstacle = iterator.next()
            obstacle.update()
            
            
            // The pipe is dropped once its hit box is fully left of the screen, that is when x <
            // -120.
            if (obstacle.x + OBSTACLE_WIDTH < 0) {
                iterator.remove()
                continue
            }
            
            
            player?.let { p ->
                if (!p.isDeadFromPipe && !gameOver && (p.rect.intersect(obstacle.topRect) || p.rect.intersect(obstacle.bottomRect))) {
                    gameOver = true
                    p.killFromPipe()
                    updateHighScore()
                }
            }
            
            
            // The passed flag counts each pipe once. It is set when the pipe's right edge clears
            // the player's left x, and no pipe counts once the run is over.
            if (!gameOver && !obstacle.passed && obstacle.x + OBSTACLE_WIDTH < player!!.x) {
                obstacle.passed = true
                score++
            }
        }
    }
    
    /**
     * lockCanvas returns null when the surface can't be drawn, and that frame is skipped. finally
     * posts the canvas even if drawing throws, so the surface is never left locked. Layers are
     * painted back to front, and the text comes last.
     */
    private fun draw() {
        val canvas = holder.lockCanvas()
        if (canvas != null) {
            try {
                
                canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), backgroundPaint)
                
                
                drawClouds(canvas)
                
                
                drawGround(canvas)
                
                
                obstacles.forEach { it.draw(canvas) }
                
                
                drawParticles(canvas)
                
                
                player?.draw(canvas)
                
                
                canvas.drawText(score.toString(), width / 2f, 120f, scorePaint)
                
                
                // The best score is read from ScoreManager on every frame.
                val highScore = scoreManager.getHighScore()
                canvas.drawText("Best: $highScore", width - 150f, 120f, highScorePaint)
                
                
                if (!gameStarted) {
                    canvas.drawText("SKY HOPPER", width / 2f, height / 2f - 100f, gameOverPaint)
                    canvas.drawText("Tap to Start!", width / 2f, height / 2f, instructionPaint)
                    // A copy is used so the 40 px size does not change instructionPaint.
                    canvas.drawText("Tap to Fly", width / 2f, height / 2f + 80f, Paint(instructionPaint).apply {
                        textSize = 40f
                    })
                }
                
                
                if (gameOver) {
                    canvas.drawText("GAME OVER", width / 2f, height / 2f - 150f, gameOverPaint)
                    canvas.drawText("Score: $score", width / 2f, height / 2f - 50f, scorePaint)
                    canvas.drawText("High Score: $highScore", width / 2f, height / 2f + 30f, highScorePaint)
                    canvas.drawText("Tap to Restart", width / 2f, height / 2f + 120f, instructionPaint)
                }
            } finally {
                holder.unlockCanvasAndPost(canvas)
            }
        }
    }
    
    /**
     * Runs one update and one draw per loop under the view's lock, then sleeps 16 ms outside it so
     * taps can get in. A loop takes 16 ms plus its work, so all speeds are per loop, not per
     * second.
     */
    inner class GameThread : Thread() {
        /**
         * Written by the main thread in stopGame. Volatile makes the loop see the change and exit
         * after its current pass.
         */
        @Volatile var running = true
        
        override fun run() {
            while (running) {
                synchronized(this@GameView) {
                    update()
                    draw()
                }
                try {
                    sleep(16) 
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }
    }
    
    /**
     * (x, y) is the top-left of the bird's 80 px square; velocity is in px per loop, positive
     * downward.
     */
    inner class Player(var x: Float, var y: Float) {
        var velocity = 0f
        var rotation = 0f
        var wingFlap = 0f
        var flapDirection = 1f
        var isDeadFromPipe = false
        
        /**
         * Gravity is applied before the move. After a pipe hit the extra 0.4 makes the fall 1.2
         * per loop. That branch returns before the clamps, so the bird falls past the ground and
         * off screen. Rotation follows velocity: -17.2 just after a jump gives -43 degrees, and 36
         * or more gives 90.
         */
        fun update() {
            velocity += GRAVITY
            y += velocity
            
            if (isDeadFromPipe) {
                velocity += GRAVITY * 0.5f
                rotation = 90f
                return
            }
            
            wingFlap += 0.2f * flapDirection
            // The wing offset swings between about -10 and 10 px in 0.2 steps, reversing once it
            // passes either end, so one sweep takes about 100 loops.
            if (wingFlap > 10f || wingFlap < -10f) flapDirection *= -1
            
            rotation = (velocity * 2.5f).coerceIn(-45f, 90f)
            
            if (y < 0) {
                y = 0f
                velocity = 0f
            }
            // The bird rests when its bottom edge meets the ground top at height - 100.
            if (y > height - GROUND_HEIGHT - PLAYER_SIZE) {
                y = (height - GROUND_HEIGHT - PLAYER_SIZE).toFloat()
                if (!gameOver) {
                    gameOver = true
                    createDeathParticles()
                    soundManager.playDie()
                    updateHighScore()
                }
            }
        }
        
        /**
         * The velocity is replaced, not added to, so a tap gives the same lift at any falling
         * speed.
         */
        fun jump() {
            if (!isDeadFromPipe) {
                velocity = JUMP_STRENGTH
                createJumpParticles()
                soundManager.playFlap()
            }
        }
        
        /**
         * The bird gets a downward kick of 15; the hit sound plays now and the death sound 300 ms
         * later from the main-thread handler.
         */
        fun killFromPipe() {
            isDeadFromPipe = true
            velocity = 15f
            createDeathParticles()
            soundManager.playHit()
            
            handler.postDelayed({
                soundManager.playDie()
            }, 300)
        }
        
        /**
         * Eight particles start at the bird's centre, moving up at 2 to 7 px and sideways up to 3
         * px each way, in yellow to orange.
         */
        private fun createJumpParticles() {
            repeat(8) {
                particles.add(
                    Particle(
                        x = x + PLAYER_SIZE / 2f,
                        y = y + PLAYER_SIZE / 2f,
                        velocityX = Random.nextFloat() * 6f - 3f,
                        velocityY = Random.nextFloat() * -5f - 2f,
                        life = 0.5f + Random.nextFloat() * 0.5f,
                        size = 3f + Random.nextFloat() * 6f,
                        color = Color.argb(200, 255, Random.nextInt(200, 255), Random.nextInt(0, 100))
                    )
                )
            }
        }
        
        /**
         * Sixteen particles burst up to 10 px per loop in any direction, in reds.
         */
        private fun createDeathParticles() {
            repeat(16) {
                particles.add(
                    Particle(
                        x = x + PLAYER_SIZE / 2f,
                        y = y + PLAYER_SIZE / 2f,
                        velocityX = Random.nextFloat() * 20f - 10f,
                        velocityY = Random.nextFloat() * 20f - 10f,
                        life = 0.5f + Random.nextFloat() * 1.0f,
                        size = 5f + Random.nextFloat() * 10f,
                        color = Color.argb(200, Random.nextInt(200, 255), Random.nextInt(0, 100), Random.nextInt(0, 100))
                    )
                )
            }
        }
        
        /**
         * save and restore keep the rotation, about the bird's centre, to this drawing only. A
         * positive angle turns clockwise on screen, so the nose dips while falling.
         */
        fun draw(canvas: Canvas) {
            canvas.save()
            canvas.rotate(rotation, x + PLAYER_SIZE / 2f, y + PLAYER_SIZE / 2f)
            
            
            val bodyPaint = Paint().apply {
                color = Color.parseColor("#FFD700")
                style = Paint.Style.FILL
                isAntiAlias = true
            }
            // A corner radius of half the side turns the 80 px square into a circle.
            canvas.drawRoundRect(
                RectF(x, y, x + PLAYER_SIZE, y + PLAYER_SIZE),
                PLAYER_SIZE / 2f, PLAYER_SIZE / 2f, bodyPaint
            )
            
            
            // The head, beak and tail reach from x - 24 to x + 96, outside the 80 px hit box in
            // rect.
            canvas.drawCircle(x + 64f, y + 24f, 24f, bodyPaint)
            
            
            val eyePaint = Paint().apply {
                color = Color.WHITE
                style = Paint.Style.FILL
                isAntiAlias = true
            }
            canvas.drawCircle(x + 68f, y + 20f, 8f, eyePaint)
            
            
            val pupilPaint = Paint().apply {
                color = Color.BLACK
                style = Paint.Style.FILL
                isAntiAlias = true
            }
            canvas.drawCircle(x + 68.8f, y + 20f, 4f, pupilPaint)
            
            
            val beakPaint = Paint().apply {
                color = Color.parseColor("#FF9800")
                style = Paint.Style.FILL
                isAntiAlias = true
            }
            val beakPath = Path().apply {
                moveTo(x + 76f, y + 24f)
                lineTo(x + 96f, y + 28f)
                lineTo(x + 76f, y + 32f)
                close()
            }
            canvas.drawPath(beakPath, beakPaint)
            
            // The wing is hidden once the bird has hit a pipe.
            if (!isDeadFromPipe) {
                
                val wingPaint = Paint().apply {
                    color = Color.parseColor("#FFB300")
                    style = Paint.Style.FILL
                    isAntiAlias = true
                }
                canvas.drawRoundRect(
                    RectF(x + 8f, y + 32f + wingFlap, x + 56f, y + 64f + wingFlap),
                    20f, 20f, wingPaint
                )
            }
            
            val tailPaint = Paint().apply {
                color = Color.parseColor("#FFB300")
                style = Paint.Style.FILL
                isAntiAlias = true
            }
            val tailPath = Path().apply {
                moveTo(x, y + 40f)
                lineTo(x - 24f, y + 24f)
                lineTo(x - 24f, y + 56f)
                close()
            }
            canvas.drawPath(tailPath, tailPaint)
            
            canvas.restore()
        }
        
        val rect: RectF
            get() = RectF(x, y, x + PLAYER_SIZE, y + PLAYER_SIZE)
    }
    
    /**
     * x is the left edge of the pipe's hit box; topHeight is fixed when the pipe is made, using
     * the view height at that time.
     */
    inner class Obstacle(var x: Float) {
        /**
         * Random.nextInt throws unless its exclusive upper bound exceeds 150, so on a view of
         * 1000 px or less the bound is raised to 151 and topHeight is 150. With a height of
         * 1920, topHeight falls in 150..1069, leaving at least 151 px of bottom pipe above the
         * ground at 1820.
         */
        var topHeight: Int = Random.nextInt(150, (height - GROUND_HEIGHT - 150 - OBSTACLE_GAP).coerceAtLeast(151))
        var passed = false
        
        fun update() {
            x -= OBSTACLE_SPEED
        }
        
        /**
         * Pipes are drawn wider than their hit boxes: bodies 10 px and caps 20 px beyond each
         * side.
         */
        fun draw(canvas: Canvas) {
            
            val pipePaint = Paint().apply {
                color = Color.parseColor("#4CAF50") 
                style = Paint.Style.FILL
                isAntiAlias = true
            }
            canvas.drawRoundRect(
                RectF(x - 10, 0f, x + OBSTACLE_WIDTH + 10, topHeight.toFloat()),
                15f, 15f, pipePaint
            )
            val capPaint = Paint().apply {
                color = Color.parseColor("#388E3C") 
                style = Paint.Style.FILL
                isAntiAlias = true
            }
            canvas.drawRoundRect(
                RectF(x - 20, topHeight - 30f, x + OBSTACLE_WIDTH + 20, topHeight.toFloat()),
                20f, 20f, capPaint
            )
            
            
            // The bottom pipe always starts OBSTACLE_GAP px below the end of the top pipe.
            val bottomTop = (topHeight + OBSTACLE_GAP).toFloat()
            canvas.drawRoundRect(
                RectF(x - 10, bottomTop, x + OBSTACLE_WIDTH + 10, height - GROUND_HEIGHT.toFloat()),
                15f, 15f, pipePaint
            )
            canvas.drawRoundRect(
                RectF(x - 20, bottomTop, x + OBSTACLE_WIDTH + 20, bottomTop + 30f),
                20f, 20f, capPaint
            )
            
            val highlightPaint = Paint().apply {
                color = Color.parseColor("#81C784") 
                style = Paint.Style.FILL
            }
            // The lighter fill covers only the inner width, leaving a 10 px strip of base green on
            // each side of the wider body.
            canvas.drawRect(x, 0f, x + OBSTACLE_WIDTH, topHeight - 20f, highlightPaint)
            canvas.drawRect(x, bottomTop + 30f, x + OBSTACLE_WIDTH, height - GROUND_HEIGHT.toFloat(), highlightPaint)
        }
        
        /**
         * The hit rectangles cover the inner 120 px width from the top of the screen and down to
         * the ground line.
         */
        val topRect: RectF
            get() = RectF(x, 0f, x + OBSTACLE_WIDTH, topHeight.toFloat())
        
        val bottomRect: RectF
            get() = RectF(
                x,
                (topHeight + OBSTACLE_GAP).toFloat(),
                x + OBSTACLE_WIDTH,
                height - GROUND_HEIGHT.toFloat()
            )
    }
    
    /**
     * Particles only hold state: updateParticles moves and ages them, and drawParticles scales
     * their alpha and radius by life.
     */
    inner class Particle(
        var x: Float,
        var y: Float,
        var velocityX: Float,
        var velocityY: Float,
        var life: Float,
        var size: Float = Random.nextFloat() * 8f + 3f,
        var color: Int = Color.argb(200, 255, Random.nextInt(200, 255), 0)
    )
}
