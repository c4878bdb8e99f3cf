/*
 * Drives ThreeBattleOneActivity under Robolectric the way a player would, so tests can assert on
 * the game's scenes. start() resets the cached preferences and builds the activity. Every input
 * (tap, key, back) dispatches real events and then runs the main Looper briefly, so the engine has
 * handled them before the caller looks. waitFor interleaves engine time with real sleeps so work
 * on the game's own threads can finish. Scenes are read through AdManager's current scene and its
 * child chain, and private state is reached by reflection through field and setStatic.
 */
package com.misatix.threebattleone;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.misatix.threebattleone.scene.BattleScene;
import com.misatix.threebattleone.scoring.PlayerDataStore;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.entity.text.Text;
import org.obvorio.anddev.utils.AdManager;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the game as a user would, under Robolectric: starts ThreeBattleOneActivity, lets time pass
 * on the main Looper (the engine's clock) and real time for the game's own threads, touches
 * entities through the RenderSurfaceView and presses keys through the activity.
 */
public final class GameDriver {

    /**
     * Kept so tests can drive lifecycle steps such as pause() and resume() directly.
     */
    public final ActivityController<ThreeBattleOneActivity> controller;
    public final ThreeBattleOneActivity activity;

    private GameDriver(ActivityController<ThreeBattleOneActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** Starts the game and lets its title scene come up. */
    public static GameDriver start() {
        // A real process begins with no cached preferences; Robolectric keeps statics between tests.
        setStatic(PlayerDataStore.class, "preferences", null);
        // setup() takes the activity through create, start and resume before the first idle.
        GameDriver driver = new GameDriver(Robolectric.buildActivity(ThreeBattleOneActivity.class).setup());
        // One engine second lets the title scene come up before the first tap.
        driver.idle(1);
        return driver;
    }

    /** From the title: start, the room's default setup and the x1 stake, then the loaded battle. */
    public BattleScene toBattle() {
        // The start button lives on the root scene; the next two buttons are on whatever child
        // scene is on top at that moment.
        tap(field(scene(), "startButton"));
        idle(1);
        tap(field(top(), "slotButton"));
        idle(1);
        tap(field(top(), "mainButton"));
        // The battle loads off the main thread, so this polls for up to 30 real seconds rather
        // than idling a fixed time.
        if (!waitFor(() -> scene() instanceof BattleScene, 30)) {
            throw new AssertionError("the battle did not load");
        }
        idle(1);
        return (BattleScene) scene();
    }

    /** Lets this many seconds pass on the engine's clock. */
    public void idle(double seconds) {
        // Advances the Looper's fake clock, truncated to whole milliseconds, so 0.05 runs 50 ms of
        // engine time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** Lets game time and real time pass until the condition holds; false when it never does. */
    public boolean waitFor(BooleanSupplier condition, double maxSeconds) {
        // The deadline is wall-clock time, not engine time: each pass advances 50 ms of engine
        // time but sleeps only 10 ms, so a 3-second wait can run up to about 15 seconds on the
        // engine's clock.
        long end = System.currentTimeMillis() + (long) (maxSeconds * 1000);
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) {
                return true;
            }
            idle(0.05);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait at once as a failure, with no last check.
                return false;
            }
        }
        // One last check after the deadline, so a condition met on the final pass still counts.
        return condition.getAsBoolean();
    }

    public Scene scene() {
        return AdManager.getInstance().getCurrentScene();
    }

    /** The innermost child scene, the one the user sees on top. */
    public Scene top() {
        Scene scene = scene();
        while (scene.hasChildScene()) {
            scene = scene.getChildScene();
        }
        return scene;
    }

    /** Touches down and up at the centre of the shape, then lets the engine run briefly. */
    public void tap(IEntity shape) {
        // Only RectangularShape has the width and height used here; any other shape fails with
        // ClassCastException.
        RectangularShape s = (RectangularShape) shape;
        // The local centre is mapped through the parents' positions into scene coordinates, which
        // tapAt expects.
        float[] c = s.convertLocalToSceneCoordinates(s.getWidth() * 0.5f, s.getHeight() * 0.5f);
        tapAt(c[0], c[1]);
    }

    /** Touches down and up at a point of the 1024x640 scene. */
    public void tapAt(float x, float y) {
        View view = activity.findViewById(R.id.xmllayoutexample_rendersurfaceview);
        // Scales scene coordinates to view pixels: with a view 512 wide, x 737 becomes 737 * 512 /
        // 1024 = 368.5. Before layout the width is 0 and x passes through unscaled.
        float vx = view.getWidth() > 0 ? x * view.getWidth() / AdManager.CAMERA_WIDTH : x;
        float vy = view.getHeight() > 0 ? y * view.getHeight() / AdManager.CAMERA_HEIGHT : y;
        long now = SystemClock.uptimeMillis();
        // Both events share one down time; the up is stamped 50 ms later, so together they read as
        // a short press at one point.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, vx, vy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, vx, vy, 0));
        // The engine handles touches on its own update, so this idle makes the tap take effect
        // before returning.
        idle(0.1);
    }

    public void key(int keyCode) {
        // Keys go to the activity rather than the view, so its own key handling sees the menu and
        // back keys.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle(0.1);
    }

    public void back() {
        key(KeyEvent.KEYCODE_BACK);
    }

    /** A field of a game object, private or not, found in its class or a superclass. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            // The owner's runtime class is searched, so subclass fields are found. Failures become
            // IllegalArgumentException carrying the name, which GameStart catches to try the next
            // scene.
            return (T) find(owner.getClass(), name).get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(name, e);
        }
    }

    public static void setStatic(Class<?> type, String name, Object value) {
        try {
            // The null owner means only static fields can be set this way.
            find(type, name).set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(name, e);
        }
    }

    private static Field find(Class<?> type, String name) throws NoSuchFieldException {
        // Walks from the given class up to Object; the first declaration found wins, so a subclass
        // field hides a superclass field of the same name.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** True when the shape is registered to take touches in its scene. */
    public static boolean touchable(Scene scene, IEntity shape) {
        // Membership in the scene's touch-area list, not visibility, decides whether touches reach
        // the shape.
        return scene.getTouchAreas().contains(shape);
    }

    /** Every entity below the root, depth first. */
    public static List<IEntity> all(IEntity root) {
        List<IEntity> out = new ArrayList<>();
        // Only Entity exposes its children here, so any other IEntity counts as a leaf. The root
        // itself never appears in the result.
        if (root instanceof Entity) {
            Entity e = (Entity) root;
            for (int i = 0; i < e.getChildCount(); i++) {
                // Pre-order: each child is listed before its own descendants.
                out.add(e.getChild(i));
                out.addAll(all(e.getChild(i)));
            }
        }
        return out;
    }

    /**
     * What a renderer would show: the visible entities of the root scene and its child scenes,
     * named by the game's fields that hold them, with place, size, text and whether they take touches.
     */
    public String describe() {
        StringBuilder out = new StringBuilder();
        // Walks the root scene and then each child scene, so a menu or shop over the battle is
        // printed after it.
        for (Scene scene = scene(); scene != null; scene = scene.getChildScene()) {
            Map<Object, String> names = new IdentityHashMap<>();
            // Scene and its superclasses are never read; only the game's own scene classes supply
            // names.
            for (Class<?> c = scene.getClass(); c != Scene.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    try {
                        f.setAccessible(true);
                        Object v = f.get(scene);
                        // IdentityHashMap keys on the object itself, so distinct but equal
                        // entities keep separate names. When several fields hold one entity, the
                        // first field met, in the most derived class, names it.
                        if (v instanceof IEntity && !names.containsKey(v)) {
                            names.put(v, f.getName());
                        }
                    } catch (ReflectiveOperationException | RuntimeException e) {
                        // not a field to show
                    }
                }
            }
            out.append(scene.getClass().getSimpleName()).append('\n');
            describe(scene, scene, names, "  ", out);
        }
        return out.toString();
    }

    private static void describe(Scene scene, IEntity e, Map<Object, String> names, String indent,
            StringBuilder out) {
        IEntity entity = e;
        for (int i = 0; i < entity.getChildCount(); i++) {
            IEntity child = entity.getChild(i);
            // An invisible child is skipped together with its whole subtree.
            if (!child.isVisible()) {
                continue;
            }
            String name = names.get(child);
            // Entities that are not shapes print nothing, but their children are still walked.
            if (child instanceof IShape) {
                IShape s = (IShape) child;
                // The local origin mapped to scene coordinates, with the scaled size, gives a line
                // such as: name (x,y) wxh "text" [touch].
                float[] p = s.convertLocalToSceneCoordinates(0, 0);
                out.append(indent).append(name != null ? name : child.getClass().getSimpleName())
                        .append(String.format(" (%.0f,%.0f) %.0fx%.0f", p[0], p[1],
                                s.getWidthScaled(), s.getHeightScaled()));
                if (child instanceof Text) {
                    // Newlines become spaces, so each entity stays on one output line.
                    out.append(" \"").append(((Text) child).getText().replace('\n', ' ')).append('"');
                }
                if (touchable(scene, child)) {
                    out.append(" [touch]");
                }
                out.append('\n');
            }
            // The indent deepens only under rectangular shapes, so plain containers add no level.
            describe(scene, child, names, indent + (child instanceof RectangularShape ? "  " : ""), out);
        }
    }
}
