/*
 * Builds a draggable equation puzzle board: a grid of cubes in its own group, with tiles laid over
 * them. Tiles are placed from the puzzle's grid string, and each cube is kept in a row-major list.
 * A click listener handles the drag. Touch-down lifts a tile and re-colours the runs it leaves,
 * touch-dragged moves it, and touch-up snaps it to a free cube or back, then calls
 * checkSelectedTile. Any full five-cube run is then checked as an equation, and the win sequence
 * starts once every tile is highlighted.
 */
package com.calrator.mathlogicpuzzle.board

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.utils.Align
import com.calrator.mathlogicpuzzle.GameSettings
import com.calrator.mathlogicpuzzle.SoundEffect
import com.calrator.mathlogicpuzzle.puzzle.Puzzle
import com.calrator.mathlogicpuzzle.screens.GameScreen

class PuzzleBoard(
    private val gameScreen: GameScreen,
    puzzle: Puzzle
) : Group() {
    private val rowCount: Int
    private val columnCount: Int
    /**
     * Row-major list of cubes, filled by createCubes before the grid string is parsed, so an
     * entry's position in the grid string is also its index here.
     */
    private val cubes = mutableListOf<IndexedImage>()
    private val letterTiles = mutableListOf<Tile>()
    /**
     * Touch point in the lifted tile's own coordinates, so the tile keeps its grip point under the
     * finger instead of jumping its corner to it.
     */
    val touchOffset = Vector2()
    /**
     * Assigned on touch-down before isDragging is set, and the drag and touch-up handlers read it
     * only while isDragging is true.
     */
    lateinit var selectedTile: Tile
    /**
     * Center of the last free cube the dragged tile passed over; touch-up returns the tile here if
     * it is released over no free cube.
     */
    val homePosition = Vector2()
    var isDragging = false
    private val cellSize: Float
    /**
     * Holds only the cubes, so cubeGroup.hit finds the cube under a tile without the tiles on top
     * getting in the way.
     */
    val cubeGroup = Group()

    /**
     * Cubes start fully transparent and are laid out from the bottom-left. With a cellSize of 80,
     * the cube at row 2, column 3 sits at (240, 160).
     */
    private fun createCubes(rowCount: Int, columnCount: Int, cubeRegion: TextureRegion) {
        for (row in 0 until rowCount) {
            for (col in 0 until columnCount) {
                val cube = IndexedImage(row, col, cubeRegion)
                cubes.add(cube)
                cube.color.a = 0f
                cube.setSize(cellSize, cellSize)
                cube.setOrigin(Align.center)
                cube.setPosition(col * cellSize, row * cellSize)
                cube.scaleBy(0.0075f)
                cubeGroup.addActor(cube)
            }
        }
    }

    /**
     * With permanent set, the list is one complete run that is scored, and it can end the level.
     * Otherwise, each occupied cube in the list gets its tile re-coloured from the run it now
     * belongs to.
     */
    fun validateCubes(list: List<IndexedImage>, permanent: Boolean) {
        if (permanent) {
            val isValid = isValidEquation(list)
            // Tiles already highlighted green by another valid run keep that colour, so a crossing
            // tile is not turned red by a second, invalid run.
            list.filter { !getTileFor(it).isHighlighted }
                .forEach {
                    getTileFor(it).background.color =
                        if (isValid) gameScreen.main.assets.greenColor else gameScreen.main.assets.redColor
                    getTileFor(it).isHighlighted = isValid
                }
            if (isValid) {
                gameScreen.main.soundManager.play(SoundEffect.WORD_VALID)
                // Winning needs every tile highlighted, fixed ones included. The fade-outs, the
                // hidden board and the delayed result dialog then play in sequence.
                if (letterTiles.all { it.isHighlighted }) {
                    letterTiles.forEach { it.addAction(Actions.fadeOut(0.5f)) }
                    // Unblocked cubes are faded out and marked active, so getLinkedCubes treats
                    // them as blocked and no further runs can form.
                    cubes.filter { !it.isActive }
                        .forEach {
                            it.addAction(Actions.fadeOut(0.5f))
                            it.isActive = true
                        }
                    gameScreen.board.isVisible = false
                    val settings = GameSettings.accessor
                    // The stored level is raised only when the level just finished is the highest
                    // one reached, so replaying an earlier level does not change it.
                    if (settings.level == gameScreen.main.prefs.getLevel(settings.difficulty)) {
                        // increment highest reached level
                        gameScreen.main.prefs.setLevel(settings.difficulty, settings.level + 1)
                    }
                    gameScreen.main.logLevelEnd(settings.difficulty, settings.level)
                    // The dialog is shown 0.5 seconds later, which lets the 0.5-second fade-outs
                    // above finish first.
                    stage.addAction(Actions.delay(0.5f, Actions.run {
                        gameScreen.resultDialog.apply {
                            show(this@PuzzleBoard.stage)
                            gameScreen.main.soundManager.play(SoundEffect.GAME_WIN)
                            centerOnStage()
                        }
                    }))
                }
            } else {
                gameScreen.main.soundManager.play(SoundEffect.WORD_INVALID)
            }
        } else {
            list.forEach { cube ->
                if (cube.isOccupied) {
                    // Horizontal runs are sorted left to right by column. Vertical runs are sorted
                    // by descending row, which is top to bottom because row 0 is drawn at the
                    // bottom.
                    val horizontalTiles = getLinkedCubes(cube, true).sortedBy { it.index }
                    val verticalTiles = getLinkedCubes(cube, false).sortedByDescending { it.rank }
                    // getLinkedCubes adds only occupied cubes besides this occupied start, so five
                    // occupied cubes is a five-element run. A horizontal run is checked first, and
                    // only when it is not full is the vertical one used.
                    if (horizontalTiles.count { it.isOccupied } == 5) {
                        val isValid = isValidEquation(horizontalTiles)
                        getTileFor(cube).background.color =
                            if (isValid) gameScreen.main.assets.greenColor else gameScreen.main.assets.redColor
                        getTileFor(cube).isHighlighted = isValid
                    } else if (verticalTiles.count { it.isOccupied } == 5) {
                        val isValid = isValidEquation(verticalTiles)
                        getTileFor(cube).background.color =
                            if (isValid) gameScreen.main.assets.greenColor else gameScreen.main.assets.redColor
                        getTileFor(cube).isHighlighted = isValid
                    } else {
                        getTileFor(cube).background.color = Color.WHITE
                        getTileFor(cube).isHighlighted = false
                    }
                }
            }
        }
    }

    /**
     * Expects at least five entries, read in order. Example: "3","+","4","=","7" has "=" at
     * position 3, so it checks 7 == 3 + 4. For "9","=","3","*","3", "=" is at position 1, so it
     * checks 9 == 3 * 3.
     */
    private fun isValidEquation(cubes: List<IndexedImage>): Boolean {
        val equation = cubes.map { getTileFor(it).text.trim() }
        val operators = listOf("+", "-", "=", "*")
        operators.forEach {
            // Any operator that appears exactly twice rejects the run, so two "=" signs can never
            // both pass the check below.
            if (equation.filter { t -> t == it }.size == 2) return false
        }
        if (equation[1] != "=" && equation[3] != "=") return false
        val values = mutableListOf<Int>()
        listOf(0, 2, 4).forEach {
            // Positions 0, 2 and 4 must be operands, and an operator there rejects the run before
            // toInt is called.
            if (operators.contains(equation[it])) return false
            values.add(equation[it].toInt())
        }
        fun isValidOperation(operator: String, result: Int, first: Int, second: Int): Boolean {
            return when (operator) {
                "+" -> result == first + second
                "-" -> result == first - second
                "*" -> result == first * second
                else -> false
            }
        }
        return if (equation[3] == "=") {
            // form: a op b = c
            isValidOperation(equation[1], values[2], values[0], values[1])
        } else {
            // form: a = b op c
            isValidOperation(equation[3], values[0], values[1], values[2])
        }
    }

    init {
        rowCount = puzzle.totalRow
        columnCount = puzzle.totalCol
        // The board is always 480 units wide. With 6 columns and 5 rows, cellSize is 80 and the
        // height is 400.
        cellSize = 480f / columnCount
        setSize(480f, rowCount * cellSize)
        cubeGroup.setSize(width, height)
        addActor(cubeGroup)
        letterTiles.clear()
        cubes.clear()
        val cubeRegion = gameScreen.main.assets.skin.atlas.findRegion("block_background-1")
        createCubes(rowCount, columnCount, cubeRegion)

        // each grid entry is 11 characters long
        val nodes = mutableListOf<String>().apply {
            (0 until puzzle.gridData.length / 11).forEach {
                // Entry i maps to cubes[i]. With 6 columns, entry 8 is the cube at row 1, column
                // 2.
                add(puzzle.gridData.substring(it * 11, (it + 1) * 11))
            }
        }.withIndex()
        nodes.forEach {
            // The first three characters pick the entry type. Characters 3–5 are the tile text,
            // and characters 7–9 and 9–11 are parsed as the row and column passed to Tile.
            when (it.value.substring(0, 3)) {
                "111" -> {
                    val cubeRow = it.value.substring(7, 9).toInt()
                    val cubeCol = it.value.substring(9, 11).toInt()
                    val tile = Tile(
                        gameScreen.main.assets,
                        1, it.value.substring(3, 5), cubeRow, cubeCol
                    )
                    letterTiles.add(tile)
                    // For this type, the cube under the tile is made visible and left inactive,
                    // and the tile remembers it as its starting cube.
                    cubes[it.index].apply {
                        color.a = 1f
                        isActive = false
                        tile.setPosition(this.x, this.y)
                        tile.initialCube = this
                    }
                    tile.setSize(cellSize, cellSize)
                    addActor(tile)
                }
                "001" -> {
                    val cubeRow = it.value.substring(7, 9).toInt()
                    val cubeCol = it.value.substring(9, 11).toInt()
                    val tile = Tile(
                        gameScreen.main.assets, 0,
                        it.value.substring(3, 5), cubeRow, cubeCol
                    )
                    letterTiles.add(tile)
                    // Here the cube keeps its transparent colour and activity unchanged; only the
                    // tile's position and starting cube are set.
                    cubes[it.index].apply {
                        tile.setPosition(
                            x,
                            y
                        )
                        tile.initialCube = this
                    }
                    tile.setSize(cellSize, cellSize)
                    addActor(tile)
                }
                "100" -> {
                    // A visible, inactive cube with no tile, which is an empty slot a tile can be
                    // dropped onto.
                    cubes[it.index].apply {
                        color.a = 1f
                        isActive = false
                    }
                }
            }
        }

        addListener(object : ClickListener() {
            override fun touchUp(
                event: InputEvent?,
                x: Float,
                y: Float,
                pointer: Int,
                button: Int
            ) {
                if (isDragging) {
                    val hitObject = cubeGroup.hit(
                        selectedTile.centerX,
                        selectedTile.centerY, true
                    )
                    // The tile is centred on the cube under its center if that cube is free;
                    // otherwise it goes back to homePosition.
                    if (hitObject is IndexedImage && !hitObject.isOccupied)
                        selectedTile.setPosition(
                            hitObject.centerX,
                            hitObject.centerY, Align.center
                        )
                    else
                        selectedTile.setPosition(
                            homePosition.x, homePosition.y,
                            Align.center
                        )
                    isDragging = false
                    // Touch is restored before checkSelectedTile, whose getTileFor hits must find
                    // this tile again.
                    selectedTile.setTouchable(Touchable.enabled)
                    checkSelectedTile(selectedTile)
                    gameScreen.main.soundManager.play(SoundEffect.LETTER_PLACE)
                }
                super.touchUp(event, x, y, pointer, button)
            }

            override fun touchDown(
                event: InputEvent?,
                x: Float,
                y: Float,
                pointer: Int,
                button: Int
            ): Boolean {
                // Touches are ignored during a drag or while either dialog is on the board's
                // parent chain.
                if (isDragging || gameScreen.todoDialog.hasParent() ||
                    gameScreen.resultDialog.hasParent()
                ) return false
                val hitObject = hit(x, y, true)
                // Only tiles reporting isDimmed can be picked up.
                if (hitObject is Tile && hitObject.isDimmed) {
                    touchOffset.set(x, y)
                    // touchOffset starts in board coordinates, and the tile's parent is the board,
                    // so this converts it to tile-local coordinates.
                    hitObject.parentToLocalCoordinates(touchOffset)
                    selectedTile = hitObject
                    selectedTile.toFront()

                    val adjacentCube = cubeGroup.hit(
                        selectedTile.centerX, selectedTile.centerY, true
                    )
                    // Disabling touch first makes the board's hit calls in getTileFor pass through
                    // the lifted tile during the re-validation below.
                    selectedTile.setTouchable(Touchable.disabled)
                    if (adjacentCube is IndexedImage) {
                        // The runs through the cube being left, minus that cube, are re-coloured,
                        // so neighbours lose colours that depended on the lifted tile.
                        val hor = getLinkedCubes(adjacentCube, true)
                            .filter { it.index != adjacentCube.index || it.rank != adjacentCube.rank }
                            .sortedBy { it.index }
                        val ver = getLinkedCubes(adjacentCube, false)
                            .filter { it.index != adjacentCube.index || it.rank != adjacentCube.rank }
                            .sortedByDescending { it.rank }
                        validateCubes(hor, false)
                        validateCubes(ver, false)
                        selectedTile.background.color = Color.WHITE
                        selectedTile.isHighlighted = false
                        selectedTile.background.color.a = 0.3f
                    }
                    isDragging = true
                }
                return super.touchDown(event, x, y, pointer, button)
            }

            override fun touchDragged(event: InputEvent?, x: Float, y: Float, pointer: Int) {
                if (isDragging) {
                    selectedTile.setPosition(
                        x - touchOffset.x,
                        y - touchOffset.y
                    )
                    val hitObject = cubeGroup.hit(
                        selectedTile.centerX,
                        selectedTile.centerY, true
                    )
                    if (hitObject is IndexedImage && !hitObject.isOccupied) {
                        // Only free cubes update the fallback, so passing over occupied cubes
                        // keeps the last free one.
                        homePosition.set(
                            hitObject.centerX,
                            hitObject.centerY
                        )
                    }
                }
                super.touchDragged(event, x, y, pointer)
            }
        })
    }

    /**
     * Looks up the cube under the tile's center and scores each direction whose occupied run is
     * exactly five long; both directions can be scored for one drop.
     */
    fun checkSelectedTile(selectedTile: Tile) {
        val hitObject = cubeGroup.hit(selectedTile.centerX, selectedTile.centerY, true)
        if (hitObject is IndexedImage && !hitObject.isActive) {
            val hor = getLinkedCubes(hitObject, true).filter { it.isOccupied }
                .sortedBy { it.index }
            if (hor.size == 5) {
                validateCubes(hor, true)
            }
            val ver = getLinkedCubes(hitObject, false).filter { it.isOccupied }
                .sortedByDescending { it.rank }
            if (ver.size == 5) {
                validateCubes(ver, true)
            }
        }
    }

    private fun getCube(row: Int, col: Int): IndexedImage {
        // Row-major lookup: with 6 columns, row 2, column 3 is index 15.
        return cubes[row * columnCount + col]
    }

    private fun getTileFor(cube: IndexedImage): Tile {
        // Takes the topmost touchable board actor at the cube's center. Callers pass occupied
        // cubes, and if the actor found is not a Tile, the cast throws.
        return hit(cube.centerX, cube.centerY, true) as Tile
    }

    fun returnTilesHome() {
        // Movable tiles are reset to white at 0.3 alpha and slid to their starting cubes. The
        // duration is the distance divided by 500, so a tile 250 units away takes 0.5 seconds.
        letterTiles.filter { it.isDimmed }.forEach {
            it.isHighlighted = false
            it.background.color = Color.WHITE
            it.background.color.a = 0.3f
            val distance = Vector2.dst(it.initialCube.x, it.initialCube.y,
                it.x, it.y) / 500
            it.addAction(Actions.moveTo(
                it.initialCube.x, it.initialCube.y, distance,
                Interpolation.pow2In
            ))
        }
        // The remaining tiles stay in place and only lose their highlight.
        letterTiles.filter { !it.isDimmed }.forEach {
            it.background.color = Color.WHITE
            it.isHighlighted = false
        }
    }

    /**
     * Returns an empty list for an active cube; otherwise the start cube is always the first
     * entry, even if unoccupied. It walks toward the higher column or row, then toward the lower,
     * and each walk stops at the first active or unoccupied cube. The result is not in board
     * order, so callers sort it, by index for columns and by rank for rows.
     */
    fun getLinkedCubes(cube: IndexedImage, horizontal: Boolean): List<IndexedImage> {
        val linked = mutableListOf<IndexedImage>()
        if (cube.isActive) return linked
        linked.add(cube)
        if (horizontal) {
            for (trailingIndex in cube.index + 1..columnCount - 1) {
                if (getCube(cube.rank, trailingIndex).isActive) break
                if (getCube(cube.rank, trailingIndex).isOccupied)
                    linked.add(getCube(cube.rank, trailingIndex))
                else break
            }
            for (leadingIndex in cube.index - 1 downTo 0) {
                if (getCube(cube.rank, leadingIndex).isActive) break
                if (getCube(cube.rank, leadingIndex).isOccupied)
                    linked.add(getCube(cube.rank, leadingIndex))
                else break
            }
        } else {
            for (trailingRank in cube.rank + 1..rowCount - 1) {
                if (getCube(trailingRank, cube.index).isActive) break
                if (getCube(trailingRank, cube.index).isOccupied)
                    linked.add(getCube(trailingRank, cube.index))
                else break
            }
            for (leadingRank in cube.rank - 1 downTo 0) {
                if (getCube(leadingRank, cube.index).isActive) break
                if (getCube(leadingRank, cube.index).isOccupied)
                    linked.add(getCube(leadingRank, cube.index))
                else break
            }
        }
        return linked
    }
}
