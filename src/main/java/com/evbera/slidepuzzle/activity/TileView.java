/*
 * Draws a square sliding-puzzle board as a grid of Tile cells and runs its game logic: shuffling,
 * touch-driven sliding, detecting the solved state, and saving and restoring snapshots. newGame
 * builds a solved board, removes one tile to make the blank and shuffles it with random legal
 * blank moves. If the view has no size yet, newGame defers itself through retryHandler. startDrag,
 * drag and endDrag then slide tiles along the blank's row or column, and onDraw renders the
 * partial offsets while a drag is in progress. slideTo keeps the shared fields tiles, blankIndex
 * and misplacedCount in step, and revealIfSolved reads misplacedCount to finish the game. A
 * Chronometer must be passed through newGame or a restore call before applySettings, which styles
 * it.
 */
package com.evbera.slidepuzzle.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;

import com.evbera.slidepuzzle.R;
import com.evbera.slidepuzzle.model.BoardState;
import com.evbera.slidepuzzle.util.Effects;
import com.evbera.slidepuzzle.util.SettingsPrefs;

import java.util.HashMap;
import java.util.Random;

/**
 * Renders the puzzle board - grid of {@link Tile}s. Contains the game-logic.
 * 
 */
public class TileView extends View {

    private static final String TAG = TileView.class.getName();

    /**
     * The grid size (grid is a square).
     */
    int gridSize;

    /**
     * The total number of tiles.
     */
    int tileCount;

    /**
     * The array containing the tiles currently on the board.
     */
    Tile[] tiles;

    /**
     * A backup of the initial positions of all the tiles (for restarts).
     */
    Tile[] startTiles;

    /**
     * Board copies keyed by an integer code. putSnapshot creates the map lazily and clearSnapshots
     * sets it back to null, so readers must handle null. Key 0 holds the shuffled start board
     * written by newGame.
     */
    private HashMap<Integer, BoardState> snapshots;

    /**
     * Supplied by newGame and the restore methods; applySettings dereferences it, so one of those
     * must run first.
     */
    Chronometer timer;

    /**
     * Selected index and drag offsets for "sliding" tiles ("partial drag").
     */
    int selectedIndex;
    /**
     * Last touch position in screen coordinates; drag adds the difference from it to the offsets
     * and then overwrites it.
     */
    float touchX;
    float touchY;
    /**
     * Pixel shift that onDraw applies to the tiles between the selected tile and the blank. drag
     * keeps each offset within one tile width or height, pointing toward the blank, and startDrag
     * resets both to zero.
     */
    float dragOffsetX;
    float dragOffsetY;

    /**
     * The index of the blank tile.
     */
    int blankIndex;

    /**
     * The number of the tiles which are not in their "home" location.
     */
    int misplacedCount;

    /**
     * Context reference used to obtain resources and preferences.
     */
    private Context context;

    /**
     * The drawable resource of the source photo.
     */
    private int photoResId;
    /**
     * Scaled by loadScaledBitmap to cover the view. onMeasure and onDraw reload it when it is null
     * or recycled, falling back to the bundled default image.
     */
    Bitmap photo;

    /**
     * The tiles of a new game requested before the view was laid out.
     */
    Tile[] pendingTiles;
    /**
     * Where newGame puts the blank: 0 selects the first cell, 1 the last, and any other value a
     * random cell.
     */
    int startPosition;

    /**
     * Painting objects used during rendering.
     */
    Paint paint;

    /**
     * Whether tile numbers and tile borders are drawn.
     */
    boolean showNumbers;
    boolean showBorders;

    /**
     * Whether tiles are drawn from the photo instead of plain colours.
     */
    boolean useImage;

    /**
     * Filled from resources in applySettings; before that call they keep the int default of zero.
     */
    int textColor;
    int borderColor;
    int hintTextSize;

    /**
     * State flag indicating "solved" state when all of the tiles have been
     * resolved and are clearly visible.
     */
    private boolean solved;

    /**
     * The handler responsible for completing new game if view haven't been laid
     * out when it had been requested. This handler is needed for checking on
     * the view dimensions.
     */
    Handler retryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Polls every 5 ms until the view has a non-zero size, then reruns newGame with the
            // arguments it stored in pendingTiles, startPosition and timer. removeMessages drops
            // any polls still queued, so the game is not set up twice.
            if (getWidth() > 0 && getHeight() > 0) {
                newGame(pendingTiles, startPosition, timer);
                retryHandler.removeMessages(1);
            } else {
                retryHandler.sendEmptyMessageDelayed(1, 5);
            }
        }
    };

    /**
     * Construction helper for custom view.
     */
    public TileView(Context context, AttributeSet attr) {
        super(context, attr);
        // applySettings, reloadSettings and newGame read this field for preferences and resources.
        this.context = context;
        initPaint();
    }

    /**
     * Constructor to use when creating the view from code.
     */
    public TileView(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    /**
     * Shared by both constructors. Makes the view focusable and prepares one anti-aliased, bold,
     * centred Paint that is reused for bitmaps, colour fills and hint text.
     */
    private void initPaint() {
        setFocusable(true);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
    }

    // ===========================================================
    // Settings methods.
    // ===========================================================
    /**
     * Applies the game settings from preferences.
     */
    public void applySettings() {
        // Reads the hint preference and the resource colours and size; tile borders and photo
        // rendering are always switched on here.
        showNumbers = SettingsPrefs.isShowHintEnabled(context);
        textColor = context.getResources().getColor(R.color.white);
        borderColor = context.getResources().getColor(R.color.border_color);
        hintTextSize = (int) context.getResources().getDimension(R.dimen.hint_text_size);
        showBorders = true;
        useImage = true;
        // timer must already be set by newGame or a restore call, otherwise this line throws a
        // NullPointerException.
        timer.setTextColor(textColor);

        timer.setVisibility(VISIBLE);
        requestLayout();
        invalidate();
    }

    /**
     * Rereads only the hint-number preference and redraws; colours, sizes and the timer stay as
     * applySettings left them.
     */
    public void reloadSettings() {
        showNumbers = SettingsPrefs.isShowHintEnabled(context);
        requestLayout();
        invalidate();
    }

    /**
     * Only stores the resource id; onMeasure, onDraw or newGame decode the bitmap later.
     */
    public void setPhotoResId(int resId) {
        photoResId = resId;
    }

    // ===========================================================
    // Required view methods.
    // ===========================================================
    /**
     * Because we are using {@code Bitmap}-s it is necessary to re-scale them
     * when the layout changes.
     */
    @Override
    public void onMeasure(int wMeasureSpec, int hMeasureSpec) {
        super.onMeasure(wMeasureSpec, hMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        Context context = getContext();

        // A positive size is needed because loadScaledBitmap divides the image dimensions by it.
        // An existing, unrecycled photo is kept, so remeasuring does not decode it again.
        if (width > 0 && height > 0) {
            if (photo == null || photo.isRecycled()) {
                photo = loadScaledBitmap(context, photoResId, width, height);
            }

            if (photo == null || photo.isRecycled()) {
                // Fall back to the bundled image.
                photo = loadScaledBitmap(context, R.drawable.default_image, width, height);
            }
        }
    }

    /**
     * Stores the snapshot under eventCode, replacing any earlier one with that key; the map is
     * created on first use.
     */
    public void putSnapshot(int eventCode, BoardState snapshot) {
        if(snapshots == null) {
            snapshots = new HashMap<Integer, BoardState>();
        }
        snapshots.put(eventCode, snapshot);
    }

    /**
     * Empties and drops the map, so popSnapshot returns null until the next putSnapshot.
     */
    public void clearSnapshots() {
        if(snapshots != null) {
            snapshots.clear();
            snapshots = null;
        }
    }

    /**
     * Builds a new BoardState from the entry at keyCode, copying its three values; the Tile array
     * is shared with the stored entry, not copied. The entry is removed from the map. Returns null
     * when no map exists or nothing is stored under keyCode.
     */
    public BoardState popSnapshot(int keyCode) {
        BoardState boardSnapshot = null;
        if(snapshots != null && snapshots.containsKey(keyCode)) {
            boardSnapshot = new BoardState();
            boardSnapshot.setBlankIndex(snapshots.get(keyCode).getBlankIndex());
            boardSnapshot.setMisplacedCount(snapshots.get(keyCode).getMisplacedCount());
            boardSnapshot.setTiles(snapshots.get(keyCode).getTiles());
            snapshots.remove(keyCode);
        }
        return boardSnapshot;
    }
    
    /**
     * Returns the array itself, which newGame fills with a deep copy of the shuffled start board;
     * moves work on tiles, a separate array of separate Tile objects.
     */
    public Tile[] getStartTiles() {
        return startTiles;
    }

    public void restoreSnapshot(BoardState snapshot, int startPosition, Chronometer timer) {
        misplacedCount = snapshot.getMisplacedCount();
        blankIndex = snapshot.getBlankIndex();
        this.timer = timer;

        // Clearing the selection and the solved flag lets moveBlank and revealIfSolved act on the
        // restored board.
        selectedIndex = -1;
        solved = false;

        this.startPosition = startPosition;

        Tile[] tiles = snapshot.getTiles();

        this.tiles = new Tile[tiles.length];

        // Each Tile is copied so later moves cannot change the snapshot's array, and a null keeps
        // the blank cell. gridSize and tileCount are left as they are, so the snapshot must have
        // the current board's length.
        for (int i = 0; i < tiles.length; i++) {
            if(tiles[i] == null) {
                this.tiles[i] = null;
            }
            else {
                this.tiles[i] = new Tile(tiles[i].number, tiles[i].color);
            }
        }

        // Trigger re-layout if board size have changed.
        requestLayout();
        invalidate();

    }

    public void restoreStartState(Tile[] startTiles, int startPosition, Chronometer timer) {
        // Rewinds to the board newGame shuffled, using the blank index and misplaced count it kept
        // in savedBlankIndex and savedMisplacedCount. The caller's tile array is copied cell by
        // cell, as in restoreSnapshot.
        misplacedCount = savedMisplacedCount;
        blankIndex = savedBlankIndex;
        this.timer = timer;

        selectedIndex = -1;
        solved = false;

        this.startPosition = startPosition;

        this.tiles = new Tile[startTiles.length];

        for (int i = 0; i < startTiles.length; i++) {
            if(startTiles[i] == null) {
                this.tiles[i] = null;
            }
            else {
                this.tiles[i] = new Tile(startTiles[i].number, startTiles[i].color);
            }
        }

        // Trigger re-layout if board size have changed.
        requestLayout();
        invalidate();
    }

    /**
     * Written only by the random branch of newGame, next to startTiles, for use by
     * restoreStartState.
     */
    int savedMisplacedCount = 0;
    int savedBlankIndex;

    /**
     * Set up a new game.
     * 
     * @param customTiles
     *            null for a randomized game or a reference to the tiles for
     *            subsequent games
     */
    public void newGame(Tile[] customTiles, int startPosition, Chronometer timer) {
        // Starts at zero because the random branch builds a solved board and slideTo adjusts the
        // count from there, while countMisplaced in the other branch adds to it.
        misplacedCount = 0;
        this.timer = timer;

        selectedIndex = -1;
        solved = false;

        this.startPosition = startPosition;
        // Kept for retryHandler, which calls newGame again with these same arguments once the view
        // has been laid out.
        pendingTiles = customTiles;

        // A zero size means layout has not happened yet. Tile sizes and bitmap scaling need real
        // dimensions, so setup is deferred by 5 ms.
        if (getWidth() == 0 || getHeight() == 0) {
            retryHandler.sendEmptyMessageDelayed(1, 5);
        } else {
            if (customTiles == null) {

                photo = loadScaledBitmap(getContext(), photoResId, getWidth(), getHeight());
                // The difficulty level is the grid side; for example, 4 gives 16 cells.
                gridSize = SettingsPrefs.getDifficultyLevel(context);
                tileCount = gridSize * gridSize;

                Random random = new Random();

                // Solved board with random colours.
                tiles = new Tile[tileCount];
                for (int i = 0; i < tileCount; i++) {
                    // Tile i starts in cell i, its home. OR-ing with 0xFF000000 forces the alpha
                    // byte to opaque, so every random colour is visible.
                    tiles[i] = new Tile(i, random.nextInt() | 0xFF000000);
                }

                // Blank tile starts in the first or last cell or is randomly
                // placed.
                if (this.startPosition == 0) {
                    blankIndex = 0;
                } else if (this.startPosition == 1) {
                    blankIndex = tileCount - 1;
                } else {
                    blankIndex = random.nextInt(tileCount);
                }
                // Removing one tile creates the hole that moves slide into.
                tiles[blankIndex] = null;

                // Shuffling only by legal blank moves from the solved board keeps the puzzle
                // solvable. Moves that would leave the grid are ignored, so fewer than
                // gridSize*100 moves take effect. moveBlank requires selectedIndex below zero,
                // which was set above, and slideTo keeps misplacedCount correct throughout.
                for (int i = 0; i < gridSize * 100; i++) {
                    // Move in random directions.
                    moveBlank(random.nextInt(4));
                }

                // Keep a copy of the start position for restarts.
                // A deep copy, so later moves on tiles do not alter the saved start board.
                startTiles = new Tile[tiles.length];
                for (int i = 0; i < tiles.length; i++) {
                    if(tiles[i] == null) {
                        startTiles[i] = null;
                    }
                    else {
                        startTiles[i] = new Tile(tiles[i].number, tiles[i].color);
                    }
                }
                // Saved for restoreStartState. The same values go into the snapshot under key 0.
                savedMisplacedCount = misplacedCount;
                savedBlankIndex = blankIndex;
                // Old snapshots belong to the previous game, so they are cleared before key 0 is
                // stored.
                clearSnapshots();
                BoardState boardSnapshot = new BoardState();
                boardSnapshot.setBlankIndex(blankIndex);
                boardSnapshot.setMisplacedCount(misplacedCount);
                boardSnapshot.setTiles(startTiles);
                putSnapshot(0, boardSnapshot);
            } else {
                // Continue with the given tiles.
                tiles = customTiles;
                tileCount = customTiles.length;
                // The length is taken as a perfect square; for example, 16 gives gridSize 4. The
                // blank is the first null cell found.
                gridSize = (int) Math.sqrt(tileCount);
                countMisplaced();
                for (int i = 0; i < tileCount; i++)
                    if (customTiles[i] == null) {
                        blankIndex = i;
                        break;
                    }
            }

            // A board with nothing misplaced, such as a shuffle that happened to return home, is
            // shown solved at once with its blank filled.
            if (misplacedCount == 0) {
                showBlankTile();
            }
        }
    }

    /**
     * Compute the number of the tiles which are not in their "home" location.
     */
    private void countMisplaced() {
        // Adds to misplacedCount instead of resetting it, which is why newGame zeroes it first;
        // the null blank cell is skipped.
        for (int i = 0; i < tileCount; i++) {
            if (tiles[i] != null && tiles[i].number != i) {
                misplacedCount++;
            }
        }
    }

    /**
     * getWidth()/gridSize is integer division done before the float conversion, so remainder
     * pixels at the right edge stay undrawn. For example, 1000 px over 3 columns gives 333 px
     * tiles.
     */
    private float getTileWidth() {
        return getWidth() / gridSize;
    }

    private float getTileHeight() {
        return getHeight() / gridSize;
    }

    /**
     * Paint the puzzle.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing to paint until newGame has set up the board; gridSize is zero before that.
        if (gridSize == 0) {
            return;
        }
        // Reload the bitmap if it is missing or recycled.
        if (photo == null || photo.isRecycled()) {
            photo = loadScaledBitmap(getContext(), photoResId, getWidth(), getHeight());
        }

        if (photo == null || photo.isRecycled()) {
            // Fall back to the bundled image.
            photo = loadScaledBitmap(getContext(), R.drawable.default_image, getWidth(), getHeight());
        }
        float tileWidth = getTileWidth();
        float tileHeight = getTileHeight();

        for (int i = 0; i < tileCount; i++) {
            // Cell i sits at row i / gridSize and column i % gridSize; for example, with gridSize
            // 4, cell 6 is row 1, column 2.
            int row = i / gridSize;
            int col = i % gridSize;
            float x = col * tileWidth;
            float y = row * tileHeight;
            if (tiles[i] != null) {
                if (selectedIndex != -1) {
                    // During a drag, the tiles between the selected cell and the blank are
                    // shifted, by dragOffsetY along a shared column or by dragOffsetX along a
                    // shared row. The other offset stays zero, so the corner cell matched by both
                    // tests moves only along the drag axis.
                    int low = Math.min(selectedIndex, blankIndex);
                    int high = Math.max(selectedIndex, blankIndex);
                    int lowCol = low % gridSize;
                    int lowRow = low / gridSize;
                    int highCol = high % gridSize;
                    int highRow = high / gridSize;
                    if (row >= lowRow && row <= highRow && col == lowCol) {
                        y += dragOffsetY;
                    }
                    if (col >= lowCol && col <= highCol && row == lowRow) {
                        x += dragOffsetX;
                    }
                }
                if (useImage) {
                    // The photo is at least as large as the view, so these offsets centre it. For
                    // example, a 1000x1500 photo in a 1000x1200 view gives xFrac 0 and yFrac 150.
                    int xFrac = (photo.getWidth() - getWidth()) / 2;
                    int yFrac = (photo.getHeight() - getHeight()) / 2;
                    // The source rectangle comes from the tile's home cell (its number) and the
                    // destination from its current cell, so each tile shows its own piece of the
                    // photo wherever it sits.
                    int home = tiles[i].number;
                    // Custom source-destination mapping.
                    int left = xFrac + (int) ((home % gridSize) * tileWidth);
                    int top = yFrac + (int) ((home / gridSize) * tileHeight);
                    Rect src = new Rect(left, top, (int) (left + tileWidth), (int) (top + tileHeight));
                    Rect dst = new Rect((int) x, (int) y, (int) (x + tileWidth), (int) (y + tileHeight));
                    canvas.drawBitmap(photo, src, dst, paint);
                } else {
                    paint.setColor(tiles[i].color);
                    canvas.drawRect(x, y, x + tileWidth, y + tileHeight, paint);
                }
                if (showNumbers) {
                    paint.setShadowLayer(5, 3, 3, android.graphics.Color.BLACK);
                    paint.setColor(textColor);
                    paint.setTextSize(hintTextSize);
                    // Hint numbers are 1-based, so tile 0 is labelled 1.
                    canvas.drawText(String.valueOf(tiles[i].number + 1), x + tileWidth / 2, y + tileHeight / 2, paint);
                }
                if (showBorders) {
                    // Four segments run along the tile's edges, inset by one pixel on the right
                    // and bottom so the outline stays inside the tile.
                    Paint linePaint = new Paint();
                    float x2 = x + tileWidth - 1;
                    float y2 = y + tileHeight - 1;
                    float[] borders = new float[] { x, y, x2, y, x, y, x, y2, x2, y, x2, y2, x, y2, x2, y2, };
                    linePaint.setColor(borderColor);
                    canvas.drawLines(borders, linePaint);
                }
                // Reset shadow.
                paint.setShadowLayer(0, 0, 0, 0);
            }
        }
    }

    /**
     * Get the tile index using screen coordinates (e.g. touch points).
     * 
     * @param x
     * @param y
     *            point to check
     * @return the index of the tile at the given point, clamped to the grid
     */
    private int tileAt(float x, float y) {
        float tileWidth = getTileWidth();
        float tileHeight = getTileHeight();
        int[] viewLoc = new int[2];
        // x and y are measured against the view's position on screen, so callers must pass screen
        // coordinates.
        this.getLocationOnScreen(viewLoc);

        int xIndex = (int) ((x - viewLoc[0]) / tileWidth);
        int yIndex = (int) ((y - viewLoc[1]) / tileHeight);

        // Points outside the board are clamped to the nearest edge cell, so the result is always a
        // valid index.
        if (xIndex >= gridSize) {
            xIndex = gridSize - 1;
        } else if (xIndex < 0) {
            xIndex = 0;
        }

        if (yIndex >= gridSize) {
            yIndex = gridSize - 1;
        } else if (yIndex < 0) {
            yIndex = 0;
        }
        return xIndex + yIndex * gridSize;
    }

    // ===========================================================
    // Moving tiles.
    // ===========================================================

    /**
     * Whether the tile is in the same column or row as the blank.
     */
    private boolean isInLineWithBlank(int i) {
        // True for cells in the blank's row or column, excluding the blank cell itself; only these
        // tiles can slide.
        return (i / gridSize == blankIndex / gridSize || i % gridSize == blankIndex % gridSize) && i != blankIndex;
    }

    /**
     * Move the blank one cell in a direction.
     * 
     * @param direction
     *            0 = down, 1 = up, 2 = right, 3 = left
     * @return {@code true} if the blank was moved
     */
    public boolean moveBlank(int direction) {
        // The direction names where the blank goes, and the tile in that neighbouring cell slides
        // into the old blank position. Nothing moves while a drag selection is active.
        boolean moved = false;
        if (selectedIndex < 0) {
            switch (direction) {
            case 0: // Move down.
                if((blankIndex + gridSize) < tileCount) {
                    slideTo(blankIndex + gridSize);
                    moved = true;
                }
                break;
            case 1: // Move up.
                if ((blankIndex - gridSize) >= 0) {
                    slideTo(blankIndex - gridSize);
                    moved = true;
                }
                break;
            case 2: // Move right.
                // Right is blocked in the last column; for example, with gridSize 4, blank 3 gives
                // 4 % 4 == 0.
                if ((blankIndex + 1) % gridSize != 0) {
                    slideTo(blankIndex + 1);
                    moved = true;
                }
                break;
            case 3: // Move left.
                if (blankIndex % gridSize != 0) {
                    slideTo(blankIndex - 1);
                    moved = true;
                }
                break;
            }
        }
        return moved;
    }

    /**
     * Invalidate the row that the blank occupies.
     */
    private void invalidateRow() {
        // Repaints only the blank's row, plus 5 px on each side, because row moves and horizontal
        // drags change nothing else.
        int tileHeight = (int) getTileHeight();
        int myTop = tileHeight * (blankIndex / gridSize);
        invalidate(0, myTop - 5, getRight(), myTop + tileHeight + 5);
    }

    /**
     * Invalidate the column that the blank occupies.
     */
    private void invalidateColumn() {
        int colWidth = (int) getTileWidth();
        int myLeft = colWidth * (blankIndex % gridSize);
        invalidate(myLeft - 5, 0, myLeft + colWidth + 5, getBottom());
    }

    /**
     * Moves the blank to index one cell at a time, so every tile between them shifts one step
     * toward the old blank. If index is in neither the blank's row nor its column, nothing
     * happens.
     */
    private void slideTo(int index) {
        if (index / gridSize == blankIndex / gridSize) {
            // Move to left or right (same row)
            if (blankIndex < index) {
                while (blankIndex < index) {
                    // After each swap the moved tile sits at blankIndex. If its number equals that
                    // cell it has just come home and the count drops; if its number equals the
                    // cell it left, it has just left home and the count rises. For example, with
                    // blank 5 and tile 5 in cell 6, tile 5 lands on 5 and misplacedCount falls by
                    // one.
                    tiles = Effects.swapElements(tiles, blankIndex, blankIndex + 1);
                    if (tiles[blankIndex].number == blankIndex) {
                        misplacedCount--;
                    } else if (tiles[blankIndex].number == (blankIndex + 1)) {
                        misplacedCount++;
                    }
                    blankIndex = blankIndex + 1;
                }
            } else {
                while (blankIndex > index) {
                    tiles = Effects.swapElements(tiles, blankIndex, blankIndex - 1);
                    if (tiles[blankIndex].number == blankIndex) {
                        misplacedCount--;
                    } else if (tiles[blankIndex].number == (blankIndex - 1)) {
                        misplacedCount++;
                    }
                    blankIndex = blankIndex - 1;
                }
            }
            invalidateRow();
        } else if (index % gridSize == blankIndex % gridSize) {
            // Move up or down (same column)
            if (blankIndex < index) {
                while (blankIndex < index) {
                    // Same bookkeeping as the row case, stepping by gridSize.
                    tiles = Effects.swapElements(tiles, blankIndex, blankIndex + gridSize);
                    if (tiles[blankIndex].number == blankIndex) {
                        misplacedCount--;
                    } else if (tiles[blankIndex].number == (blankIndex + gridSize)) {
                        misplacedCount++;
                    }
                    blankIndex = blankIndex + gridSize;
                }
            } else {
                while (blankIndex > index) {
                    tiles = Effects.swapElements(tiles, blankIndex, blankIndex - gridSize);
                    if (tiles[blankIndex].number == blankIndex) {
                        misplacedCount--;
                    } else if (tiles[blankIndex].number == (blankIndex - gridSize)) {
                        misplacedCount++;
                    }
                    blankIndex = blankIndex - gridSize;
                }
            }
            invalidateColumn();
        }
    }

    /**
     * Starts a gesture. Only a tile in line with the blank becomes selected; otherwise
     * selectedIndex is -1 and drag does nothing.
     */
    public void startDrag(float x, float y) {
        int index = tileAt(x, y);
        selectedIndex = isInLineWithBlank(index) ? index : -1;
        touchX = x;
        touchY = y;
        dragOffsetX = 0;
        dragOffsetY = 0;
    }

    public boolean endDrag(float x, float y) {
        boolean moved = false;
        // A move happens only when the selected tile was dragged more than half a tile; for
        // example, with 270 px tiles the offset must exceed 135. The whole line between the tile
        // and the blank then slides.
        if (selectedIndex != -1
            && (Math.abs(dragOffsetX) > (getTileWidth() / 2) || Math.abs(dragOffsetY) > (getTileHeight() / 2))) {
            slideTo(selectedIndex);
            selectedIndex = -1;
            moved = true;
        } else {
            // A short drag snaps back: only the affected column or row is repainted, and it is
            // drawn with the selection already cleared.
            if (selectedIndex % gridSize == blankIndex % gridSize) {
                invalidateColumn();
            } else if (selectedIndex / gridSize == blankIndex / gridSize) {
                invalidateRow();
            }
            selectedIndex = -1;
        }
        return moved;
    }

    /**
     * Store a copy of the current board under the given key.
     */
    public void saveSnapshot(int key) {
        // Like the key-0 snapshot in newGame: the blank index and misplaced count, plus a deep copy
        // of the tiles.
        BoardState boardSnapshot = new BoardState();
        boardSnapshot.setBlankIndex(blankIndex);
        boardSnapshot.setMisplacedCount(misplacedCount);
        Tile[] copy = new Tile[tiles.length];
        for (int i = 0; i < tiles.length; i++) {
            if(tiles[i] == null) {
                copy[i] = null;
            }
            else {
                copy[i] = new Tile(tiles[i].number, tiles[i].color);
            }
        }
        boardSnapshot.setTiles(copy);
        putSnapshot(key, boardSnapshot);
    }

    /**
     * Adjust the tracked offsets according to the movement from the last known
     * position.
     * 
     * @param x
     * @param y
     *            the current coordinates
     */
    public void drag(float x, float y) {
        // The offset accumulates finger movement since the last event. A tile after the blank can
        // only move back toward it, so its offset stays between minus one tile and zero; a tile
        // before the blank stays between zero and one tile. For example, below the blank with 270
        // px rows, dragging up 100 px gives -100, dragging down clamps to 0, and dragging up 400
        // px stops at -270.
        if (selectedIndex >= 0) {
            int colWidth = (int) getTileWidth();
            int rowHeight = (int) getTileHeight();

            // The column test comes first, so a tile sharing the blank's column is dragged
            // vertically.
            if (selectedIndex % gridSize == blankIndex % gridSize) {
                // Dragging in Y.
                if (selectedIndex > blankIndex) {
                    dragOffsetY += y - touchY;
                    if (dragOffsetY > 0) {
                        dragOffsetY = 0;
                    } else if (Math.abs(dragOffsetY) > rowHeight) {
                        dragOffsetY = -rowHeight;
                    }
                    touchY = y;
                } else {
                    dragOffsetY += y - touchY;
                    if (dragOffsetY < 0) {
                        dragOffsetY = 0;
                    } else if (dragOffsetY > rowHeight) {
                        dragOffsetY = rowHeight;
                    }
                    touchY = y;
                }
                invalidateColumn();
            } else if (selectedIndex / gridSize == blankIndex / gridSize) {
                // Dragging in X.
                if (selectedIndex > blankIndex) {
                    dragOffsetX += x - touchX;
                    if (dragOffsetX > 0) {
                        dragOffsetX = 0;
                    } else if (Math.abs(dragOffsetX) > colWidth) {
                        dragOffsetX = -colWidth;
                    }
                    touchX = x;
                } else {
                    dragOffsetX += x - touchX;
                    if (dragOffsetX < 0) {
                        dragOffsetX = 0;
                    } else if (dragOffsetX > colWidth) {
                        dragOffsetX = colWidth;
                    }
                    touchX = x;
                }
                invalidateRow();
            }
        }
    }

    /**
     * Load a scaled bitmap of the required dimensions preserving the ratio of
     * the original. The resulting image should always fill the full dimensions
     * of the generating view.
     * 
     * @param context
     *            the context in which the bitmap will be used
     * @param resId
     *            the drawable resource (preferably from the bundled set)
     * @param w
     *            the (minimum) width of the view that needs the bitmap
     * @param h
     *            the (minimum) height of the view that needs the bitmap
     * @return properly scaled bitmap
     */
    public static Bitmap loadScaledBitmap(Context context, int resId, int w, int h) {
        Resources r = context.getResources();
        // Decode image size only.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight, without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(r, resId, opts);
        opts.inJustDecodeBounds = false;
        // Subsample by the larger of the two size ratios.
        opts.inSampleSize = Math.max(opts.outWidth / w, opts.outHeight / h);
        // bw and bh are the full image size from the bounds pass, so the aspect ratio is
        // unaffected by subsampling.
        int bw = opts.outWidth;
        int bh = opts.outHeight;
        int nbw = w, nbh = h;
        // Portrait images are fitted to the view width first and landscape ones to the height. If
        // the other side then falls short, it is scaled up instead, so both target sizes cover the
        // view. For example, 2000x3000 into 1000x1200 gives scaled height 1500, hence 1000x1500.
        // 1000x1100 gives 1100 < 1200, so width becomes ceil(1200/1100*1000) = 1091, hence
        // 1091x1200.
        if (bw < bh) {
            int scaledHeight = (int) Math.ceil((float) w / bw * bh);
            if (scaledHeight < h) {
                nbw = (int) Math.ceil((float) h / scaledHeight * w);
            } else {
                nbh = scaledHeight;
            }
        } else {
            // For example, 3000x2000 into 1000x1200 gives scaled width 1800, so the result is
            // 1800x1200.
            int scaledWidth = (int) Math.ceil(bw * ((float) h / bh));
            if (scaledWidth < w) {
                nbh = (int) Math.ceil((float) w / scaledWidth * h);
            } else {
                nbw = scaledWidth;
            }
        }
        return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(r, resId, opts), nbw, nbh, false);
    }

    /**
     * Show all the tiles if no tile is misplaced.
     * 
     * @return {@code true} if the puzzle is solved.
     */
    public boolean revealIfSolved() {
        // Once solved, returns true without rechecking; otherwise a zero misplaced count fills the
        // blank and marks the board solved.
        if (!solved) {
            // If no more moves are left then we are done.
            if (misplacedCount == 0) {
                showBlankTile();
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    private void showBlankTile() {
        solved = true;
        // With no tile misplaced, the one missing number equals blankIndex, so this tile completes
        // the picture; its colour is random with opaque alpha. The solved flag set above makes
        // revealIfSolved and isRevealed report true from now on.
        tiles[blankIndex] = new Tile(blankIndex, new Random().nextInt() | 0xFF000000);
        invalidate();
    }

    public boolean isRevealed() {
        return solved;
    }

    /**
     * Returns the live board array, not a copy.
     */
    public Tile[] getTiles() {
        return tiles;
    }

    public Bitmap getPhoto() {
        return photo;
    }
}
