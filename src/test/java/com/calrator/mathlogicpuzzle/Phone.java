package com.calrator.mathlogicpuzzle;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import gpu.Surface;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.robolectric.Robolectric;

/**
 * Plays the phone for the tests and the start: builds AndroidLauncher under Robolectric, lets the
 * stand-in surface drive libGDX's Android backend, runs frames, taps, drags and presses back as a
 * person would, and prints the screen as a person reads it.
 */
public final class Phone {
    /** Frames run after each action, so fades and moves have ended when the screen is read. */
    private static final int SETTLE_FRAMES = 30;

    public final AndroidLauncher activity;
    private final Surface surface;
    private final View view;
    private long downTime;

    private Phone(AndroidLauncher activity) {
        this.activity = activity;
        AndroidGraphics graphics = (AndroidGraphics) activity.getGraphics();
        view = graphics.getView();
        surface = new Surface(graphics);
    }

    /** Starts the app (onCreate to onResume), creates and sizes the surface, and runs the first frames. */
    public static Phone start() {
        Phone phone = new Phone(Robolectric.buildActivity(AndroidLauncher.class).setup().get());
        phone.frames(SETTLE_FRAMES);
        // How long the loading screen (LoadingScreen) takes depends on the machine: wait up to 20 s.
        for (int i = 0; i < 1200 && phone.screenName().equals("LoadingScreen"); i++) phone.frames(1);
        return phone;
    }

    /** Runs n frames at 60 a second; the main thread's queue runs beside them, as on a phone. */
    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            surface.drawFrame();
        }
    }

    public void seconds(float seconds) {
        frames(Math.round(seconds * 60));
    }

    /** Taps the centre of the visible text (the topmost one when several match). */
    public void tap(String text) {
        Item found = null;
        for (Item item : items()) {
            if (item.text.trim().equalsIgnoreCase(text.trim())) found = item;
        }
        if (found == null) throw new AssertionError("\"" + text + "\" is not on the screen:\n" + screen());
        tap(found.x, found.y);
    }

    /** Taps at x,y screen pixels (origin top left). */
    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(SETTLE_FRAMES);
    }

    /** Presses at x1,y1, moves in ten steps to x2,y2 and lets go there (screen pixels). */
    public void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        frames(SETTLE_FRAMES);
    }

    /** Presses and releases the Android back key. */
    public void back() {
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            view.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
            frames(1);
        }
        frames(SETTLE_FRAMES);
    }

    /** Ends the run: drops libGDX's managed GL objects of this app, so that another app can start. */
    public void close() {
        surface.release();
    }

    /** The stage that gets the input now, whatever screen owns it. */
    public Stage stage() {
        InputProcessor processor = Gdx.input.getInputProcessor();
        if (processor instanceof InputMultiplexer) {
            for (InputProcessor each : ((InputMultiplexer) processor).getProcessors()) {
                if (each instanceof Stage) return (Stage) each;
            }
        }
        return processor instanceof Stage ? (Stage) processor : null;
    }

    public String screenName() {
        ApplicationListener listener = activity.getApplicationListener();
        Object shown = listener instanceof Game && ((Game) listener).getScreen() != null ? ((Game) listener).getScreen() : listener;
        return shown.getClass().getSimpleName().isEmpty() ? shown.getClass().getName() : shown.getClass().getSimpleName();
    }

    public boolean shows(String text) {
        return items().stream().anyMatch(item -> item.text.trim().equalsIgnoreCase(text.trim()));
    }

    /**
     * The screen's name, then each visible text, button, bar, board tile (with its background colour,
     * RRGGBBAA) and uncovered board cell ("image") with its centre in screen pixels, top to bottom.
     */
    public String screen() {
        StringBuilder out = new StringBuilder("Screen: ").append(screenName()).append('\n');
        List<Item> items = items();
        items.sort(Comparator.comparingDouble((Item item) -> Math.round(item.y)).thenComparingDouble(item -> item.x));
        for (Item item : items) {
            if (item.kind.endsWith("image") && items.stream().anyMatch(tile -> tile.kind.contains("tile") && Math.abs(tile.x - item.x) < 2 && Math.abs(tile.y - item.y) < 2)) continue;
            out.append(String.format("  %3d,%3d  %s%s%n", Math.round(item.x), Math.round(item.y), item.kind, item.text.isEmpty() ? "" : " \"" + item.text + "\""));
        }
        return out.toString();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        frames(1);
    }

    private static final class Item {
        final float x, y;
        final String kind, text;

        Item(float x, float y, String kind, String text) {
            this.x = x;
            this.y = y;
            this.kind = kind;
            this.text = text;
        }
    }

    /** Visible items in drawing order (a later one lies on top). */
    private List<Item> items() {
        List<Item> items = new ArrayList<>();
        Stage stage = stage();
        if (stage != null) collect(stage, stage.getRoot(), 1f, "", items);
        return items;
    }

    private void collect(Stage stage, Actor actor, float alpha, String place, List<Item> items) {
        alpha *= actor.getColor().a;
        if (!actor.isVisible() || alpha < 0.01f) return;
        if (actor instanceof Window) place = "dialog ";
        String kind = null, text = "";
        Group parent = actor.getParent();
        if (actor instanceof Label) {
            text = ((Label) actor).getText().toString();
            if (isInButton(actor)) kind = "button";
            else if (isPlainGroup(stage, parent) && child(parent, Image.class) != null) kind = "tile " + child(parent, Image.class).getColor();
            else kind = "label";
        } else if (actor instanceof Button && !hasLabel(actor)) {
            kind = "button (no text)";
        } else if (actor instanceof Image && isPlainGroup(stage, parent) && child(parent, Label.class) == null) {
            kind = "image";
        } else if (actor instanceof ProgressBar) {
            ProgressBar bar = (ProgressBar) actor;
            kind = "bar " + bar.getValue() + " of " + bar.getMinValue() + ".." + bar.getMaxValue();
        }
        if (kind != null) {
            Vector2 centre = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
            if (centre.x >= 0 && centre.y >= 0 && centre.x < Gdx.graphics.getWidth() && centre.y < Gdx.graphics.getHeight()) {
                items.add(new Item(centre.x, centre.y, place + kind, text));
            }
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren().toArray(Actor.class)) collect(stage, child, alpha, place, items);
        }
    }

    private static boolean isInButton(Actor actor) {
        for (Group group = actor.getParent(); group != null; group = group.getParent()) {
            if (group instanceof Button) return true;
        }
        return false;
    }

    private static boolean hasLabel(Actor actor) {
        if (actor instanceof Label) return true;
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren().toArray(Actor.class)) {
                if (hasLabel(child)) return true;
            }
        }
        return false;
    }

    /** A group that places its children itself (a board, a tile), not a layout table or the stage's root. */
    private static boolean isPlainGroup(Stage stage, Group group) {
        return group != null && !(group instanceof WidgetGroup) && group != stage.getRoot();
    }

    /** The group's first child of the type (a tile's background image, its text), or null. */
    private static Actor child(Group group, Class<?> type) {
        for (Actor child : group.getChildren().toArray(Actor.class)) {
            if (type.isInstance(child)) return child;
        }
        return null;
    }
}
