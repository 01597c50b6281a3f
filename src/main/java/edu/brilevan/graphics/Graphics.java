/*
 * Static rendering hub that owns the lists of meshes, mesh instances, collision outlines,
 * animations and queued actions, and draws them once per render call. Callers first call
 * initialize to install the platform, factories and camera, then initShaders to build the two GL
 * programs and the shared circle and rectangle outlines. render does nothing until initShaders has
 * run. Other threads add and remove entries through methods that lock each list. render locks the
 * same lists to run queued actions, sort by z-order, advance animations, draw live instances and,
 * when enabled, overlay collision outlines.
 */
package edu.brilevan.graphics;

import edu.brilevan.gameobject.Killable;
import edu.brilevan.logging.LoggingSystem;
import edu.brilevan.math.Vec2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

public class Graphics {
    /**
     * Window size in pixels, set only through the setters and read by getWindowWidth,
     * getWindowHeight and getWindowBounds; initialize passes its size to the platform but does not
     * store it here.
     */
    private static int width;
    private static int height;

    public static void setWidth(int width) {
        Graphics.width = width;
    }

    public static void setHeight(int height) {
        Graphics.height = height;
    }

    public static void setWidthAndHeight(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    /**
     * Mutable RGBA color with float components; toArray copies the four values into a new array in
     * r, g, b, a order, the layout meshes take as a modulation color.
     */
    public static class Color {
        public Color(float e_r, float e_g, float e_b, float e_a) {
            r = e_r;
            g = e_g;
            b = e_b;
            a = e_a;
        }
        public float r;
        public float g;
        public float b;
        public float a;

        public float[] toArray() {
            return new float[]{r, g, b, a};
        }
    }

    /**
     * Cache from texture path to texture id, filled by createTexture so each path is created on
     * the platform once; clear leaves it untouched.
     */
    private static final HashMap<String, Integer> textures = new HashMap<>();
    private static boolean drawCollisionData = false;
    /**
     * Color applied to every collision outline while drawCollisionData is on;
     * setCollisionDataColor changes only r, g and b, so alpha stays 1.
     */
    private static Color collisionDataColor = new Color(1, 0, 0, 1);
    private static GLProgram spriteProgram;
    private static GLProgram collisionProgram;


    /**
     * sortSprites is only ever set to true here, so once sorting is requested the instance list is
     * sorted on every later render call.
     */
    public static void doSort() {
        sortSprites = true;
    }

    private static boolean sortSprites = false;
    /**
     * meshes holds built meshes kept for reuse, meshInstances holds what render draws; each list
     * is guarded by locking the list object itself.
     */
    final static ArrayList<Mesh> meshes = new ArrayList<>();
    final static ArrayList<MeshInstance> meshInstances = new ArrayList<>();
    final static ArrayList<CollisionMeshInstance> collisionMeshInstances = new ArrayList<>();
    /**
     * Shared outlines built by initShaders and referenced by every collision instance; they are
     * null before that call.
     */
    static CollisionMesh circle;
    static CollisionMesh rectangle;

    /**
     * Type 0 picks the circle outline and any other value the rectangle. Both outlines are one
     * unit across (radius or half-extent 0.5), so width 32 and height 16 give a 32 by 16 outline.
     */
    public static CollisionMeshInstance createCollisionMesh(int type, float width, float height) {
        CollisionMeshInstance meshInstance;
        synchronized (collisionMeshInstances) {
            meshInstance = new CollisionMeshInstance();
            meshInstance.mesh = type == 0 ? circle : rectangle;
            meshInstance.scale.set(width, height);
            collisionMeshInstances.add(meshInstance);
        }
        return meshInstance;
    }

    public static void removeCollisionMeshInstance(CollisionMeshInstance meshInstance) {
        synchronized (collisionMeshInstances) {
            collisionMeshInstances.remove(meshInstance);
        }
    }


    /**
     * Matches on name and size only, while createMesh also requires the same texture path, so a
     * same-named, same-sized mesh with another texture still makes this return false.
     */
    public static boolean needToLoadMesh(String name, int width, int height) {
        synchronized (meshes) {
            for (Mesh m : meshes) {
                if (m.getName().equals(name) && m.getWidth() == width && m.getHeight() == height) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Returns a new instance sharing an existing mesh when name, size and texture path all match;
     * otherwise builds one through meshFactory, keeps it in meshes for reuse and requests a sort.
     * The meshes lock is held while meshInstances is locked, so the lock order here is meshes,
     * then meshInstances.
     */
    public static MeshInstance createMesh(int width, int height, float offsetX, float offsetY, float deltaU, float deltaV, String texturePath, String name, Killable owner) {
        synchronized (meshes) {
            // Reuse an already built mesh with the same name, size and texture
            for (Mesh m : meshes) {
                if (name.equals(m.getName()) && m.getWidth() == width && m.getHeight() == height && texturePath.equals(m.getTextureName())) {
                    MeshInstance meshInstance = new MeshInstance(m, name, owner);
                    synchronized (meshInstances) {
                        meshInstances.add(meshInstance);
                    }
                    return meshInstance;
                }
            }

            // spriteProgram is set by initShaders, so that call must come before any mesh creation.
            Mesh mesh = meshFactory.build(width, height, offsetX, offsetY, deltaU, deltaV, spriteProgram.getProgram(), texturePath, name);
            meshes.add(mesh);
            MeshInstance meshInstance = new MeshInstance(mesh, name, owner);
            synchronized (meshInstances) {
                meshInstances.add(meshInstance);
            }
            Graphics.doSort();
            if (logMeshInstanceCountOnCreation) {
                logMeshCount();
            }
            return meshInstance;
        }

    }

    /**
     * Null, empty and "none" paths return -1 without touching the cache. Otherwise the first call
     * for a path asks the platform for an id and stores it, and later calls return the stored id.
     * If platformGraphics is still null, -1 is stored for that path and keeps being returned.
     */
    public static int createTexture(String texturePath) {
        if (texturePath != null && !"".equals(texturePath) && !"none".equals(texturePath)) {
            synchronized (textures) {
                Integer found = textures.get(texturePath);
                if (found != null) {
                    return found;
                }
                int texture = platformGraphics == null ? -1 : platformGraphics.createTexture(texturePath);
                textures.put(texturePath, texture);
                return texture;
            }

        }
        return -1;
    }

    /**
     * Advanced by render each frame with that frame's dt in seconds.
     */
    final static ArrayList<AnimationStruct> animations = new ArrayList<>();

    /**
     * Pairs a deferred action with an optional owner; render runs the action when the owner is
     * null or alive and drops it when the owner is dead.
     */
    static public class GraphicsAction {
        Killable owner;
        Runnable action;

        public GraphicsAction(Runnable action, Killable gameObject) {
            owner = gameObject;
            this.action = action;
        }
    }

    final static ArrayList<GraphicsAction> actions = new ArrayList<>();

    /**
     * Queued actions run inside the next render call in insertion order, and the queue is then
     * emptied.
     */
    public static synchronized void addAction(Runnable action, Killable owner) {
        synchronized (Graphics.actions) {
            Graphics.actions.add(new GraphicsAction(action, owner));
        }
    }

    /**
     * Built by initialize; the camera accessors throw NullPointerException before that call.
     */
    private static Camera camera;

    public static void setCameraPosition(float x, float y) {
        camera.setPosition(x, y);
    }

    public static void setCameraPosition(Vec2 pos) {
        camera.setPosition(pos);
    }

    public static Vec2 getCameraPosition() {
        return camera.getPosition();
    }

    private static PlatformGraphics platformGraphics;
    private static GLProgramFactory glProgramFactory;
    private static MeshFactory meshFactory;
    private static CollisionMeshFactory collisionMeshFactory;
    private static boolean init;
    /**
     * setProjectionMatrix stores the caller's array reference, so later changes to that array show
     * through getProjectionMatrix.
     */
    private static float[] projectionMatrix = new float[16];

    public static void setProjectionMatrix(float[] projectionMatrix) {
        Graphics.projectionMatrix = projectionMatrix;
    }

    public static float[] getProjectionMatrix() {
        return projectionMatrix;
    }

    public static Camera getCamera() {
        return camera;
    }

    /**
     * Stores the platform and factories and builds the camera, then initializes the platform with
     * the given size and frame rate. The asserts check only when Java assertions are enabled.
     */
    public static void initialize(int width, int height, int fps, PlatformGraphics platformGraphics,
                                  GLProgramFactory glProgramFactory, MeshFactory meshFactory, CameraFactory cameraFactory,
                                  CollisionMeshFactory collisionMeshFactory) {
        Graphics.platformGraphics = platformGraphics;
        Graphics.glProgramFactory = glProgramFactory;
        Graphics.meshFactory = meshFactory;
        Graphics.collisionMeshFactory = collisionMeshFactory;
        Graphics.camera = cameraFactory.build();
        assert Graphics.glProgramFactory != null;
        assert Graphics.meshFactory != null;
        assert Graphics.platformGraphics != null;
        assert Graphics.collisionMeshFactory != null;

        platformGraphics.initialize(width, height, fps);
    }

    /**
     * Needs initialize first, since it uses glProgramFactory and collisionMeshFactory. Setting
     * init last keeps render idle until both programs and both outlines exist.
     */
    public static void initShaders(String spriteVertexShaderSource, String spriteFragmentShaderSource, String collisionMeshVertexShaderSource, String collisionMeshFragmentShaderSource) {
        Graphics.spriteProgram = glProgramFactory.createProgram(spriteVertexShaderSource, spriteFragmentShaderSource);
        Graphics.collisionProgram = glProgramFactory.createProgram(collisionMeshVertexShaderSource, collisionMeshFragmentShaderSource);
        synchronized (collisionMeshInstances) {
            circle = collisionMeshFactory.build(createCircle(0.5f, 10), Graphics.collisionProgram);
            rectangle = collisionMeshFactory.build(createRectangle(0.5f, 0.5f), Graphics.collisionProgram);
        }
        Graphics.init = true;
    }

    // Returns the circle outline as line segments: consecutive start/end point pairs
    public static ArrayList<Vec2> createCircle(float radius, float angleStep) {
        ArrayList<Vec2> points = new ArrayList<>();
        Vec2 startingPoint = new Vec2();
        Vec2 endingPoint = new Vec2();
        // The step arrives in degrees and is converted to radians here, so 10 becomes about
        // 0.1745.
        angleStep *= (float) (Math.PI / 180);
        float goal = (float) (2 * Math.PI);
        // theta2 runs one step ahead of theta, so each pass emits one segment: 0 to 10 degrees,
        // then 10 to 20, and so on until theta reaches 2π.
        for (float theta = 0f, theta2 = angleStep; theta < goal; theta += angleStep, theta2 += angleStep) {
            startingPoint.setX((float) Math.cos(theta) * radius);
            startingPoint.setY((float) Math.sin(theta) * radius);
            endingPoint.setX((float) Math.cos(theta2) * radius);
            endingPoint.setY((float) Math.sin(theta2) * radius);

            // New Vec2 objects are built from the working vectors because those two are
            // overwritten on each pass.
            points.add(new Vec2(startingPoint));
            points.add(new Vec2(endingPoint));
        }
        return points;
    }

    /**
     * Returns the four corners, top-right first and then counterclockwise, with width and height
     * as half-extents: 0.5 and 0.5 give a 1 by 1 square around the origin.
     */
    public static ArrayList<Vec2> createRectangle(float width, float height) {
        ArrayList<Vec2> points = new ArrayList<>();
        points.add(new Vec2(width, height));
        points.add(new Vec2(-width, height));
        points.add(new Vec2(-width, -height));
        points.add(new Vec2(width, -height));
        return points;
    }

    public static void addAnimation(final AnimationStruct animationData) {
        synchronized (animations) {
            animations.add(animationData);
        }
    }

    public static void removeAnimation(final AnimationStruct animationData) {
        synchronized (animations) {
            animations.remove(animationData);
        }
    }

    /**
     * render already drops instances whose owner is dead, so this is needed for removing one whose
     * owner is still alive.
     */
    public static void removeMeshInstance(final MeshInstance meshInstance) {
        synchronized (meshInstances) {
            meshInstances.remove(meshInstance);
        }
    }


    /**
     * Deferred with a null owner, so it always runs inside the next render call.
     */
    public static void setBackgroundColor(final float r, final float g, final float b) {
        Graphics.addAction(
                new Runnable() {
                    public void run() {
                        Graphics.platformGraphics.setClearColor(r, g, b);
                    }
                }
                , null);
    }

    public static void setCollisionDataColor(final float r, final float g, final float b) {
        collisionDataColor.r = r;
        collisionDataColor.g = g;
        collisionDataColor.b = b;
    }

    public static void setDrawCollisionData(boolean val) {
        drawCollisionData = val;
    }

    public static int getWindowHeight() {
        return height;
    }

    public static int getWindowWidth() {
        return width;
    }

    /**
     * Frame-rate state used only by render: seconds and frames since the current one-second window
     * began, and the nanoTime of the previous frame.
     */
    private static double elapsed = 0;
    private static int frames;
    private static long previous;
    public static final String TAG = "edu.brilevan.graphics";
    public static boolean logFPS = false;
    public static boolean logMeshInstanceCountOnCreation = false;

    private static void logMeshCount() {
        LoggingSystem.debug(TAG, String.format("Mesh: %d Mesh Instances %d", meshes.size(), meshInstances.size()));
    }


    /**
     * Builds a mesh from raw points with no reuse. The mesh is not added to meshes and no sort is
     * requested, so the instance keeps its list position until a sort is requested.
     */
    public static MeshInstance createMesh(float[] points, String texturePath, String name, Killable owner) {
        synchronized (meshInstances) {
            Mesh mesh = meshFactory.build(points, texturePath, spriteProgram.getProgram());
            MeshInstance meshInstance = new MeshInstance(mesh, name, owner);
            meshInstances.add(meshInstance);
            if (logMeshInstanceCountOnCreation) {
                logMeshCount();
            }
            return meshInstance;
        }
    }

    /**
     * Visible world rectangle in whole units, filled by getWindowBounds.
     */
    public static class Bounds {
        public int top;
        public int bottom;
        public int left;
        public int right;
    }

    /**
     * Centers the window size on the camera, with width/2 and height/2 in integer division. With
     * the camera at (100, 50) and an 800 by 600 window: top 350, bottom -250, left -300, right
     * 500.
     */
    public static Bounds getWindowBounds() {
        Bounds b = new Bounds();
        b.top = (int)(camera.getPosition().getY() + height/2);
        b.bottom = (int)(camera.getPosition().getY() - height/2);
        b.left = (int)(camera.getPosition().getX() - width/2);
        b.right = (int)(camera.getPosition().getX() + width/2);

        return b;
    }

    public static void hideMouseCursor() {
        platformGraphics.hideMouseCursor();
    }

    /**
     * Empties meshes, collision instances and mesh instances, so nothing draws until new ones are
     * created. Textures, animations, queued actions and the shared outlines are kept.
     */
    public static void clear() {
        synchronized (meshes) {
            meshes.clear();
        }
        synchronized (collisionMeshInstances) {
            collisionMeshInstances.clear();
        }
        synchronized (meshInstances) {
            meshInstances.clear();
        }
    }

    /**
     * Each frame runs timing, queued actions, optional sort, animation updates, drawing and then
     * collision outlines. Actions run before drawing, so their changes show in the same frame.
     */
    public static void render() {
        if (!init) {
            return;
        }
        // previous starts at 0, so the first frame's dt is 0.
        long now = System.nanoTime();
        // The nanoTime difference is in seconds, so 16,666,667 ns gives about 0.0167.
        double dt = previous == 0 ? 0 : (now - previous) / 1e9;
        elapsed += dt;
        frames++;
        previous = now;

        // frames counts the calls within the window that reached one second, so a steady 60 frames
        // per second logs about 60.
        if (elapsed >= 1){
            if (logFPS) {
                LoggingSystem.debug(TAG, String.format("FPS: %s", frames));
            }
            elapsed = 0;
            frames = 0;
        }

        synchronized (actions) {
            for (GraphicsAction graphicsAction : actions) {
                if (graphicsAction.owner == null || !graphicsAction.owner.isDead()) {
                    graphicsAction.action.run();
                }
            }
            // Clearing after the loop makes each action run at most once; actions whose owner died
            // are dropped without running.
            actions.clear();
        }
        synchronized (meshInstances) {
            if (sortSprites) {
                Collections.sort(meshInstances, new Comparator<MeshInstance>() {
                    @Override
                    public int compare(MeshInstance o1, MeshInstance o2) {
                        // Ascending by zOrder[0], so lower values are drawn first;
                        // Collections.sort is stable, so equal values keep their order.
                        return o1.zOrder[0] - o2.zOrder[0];
                    }
                });
            }
        }

        synchronized (animations) {
            for (AnimationStruct ani : animations) {
                ani.update((float) dt);
            }
        }

        synchronized (meshInstances) {
            Iterator<MeshInstance> iter = meshInstances.iterator();
            while (iter.hasNext()) {
                MeshInstance m = iter.next();
                // Every instance needs a non-null owner because isDead is called on it. Dead
                // owners' instances are removed through the iterator so the list can shrink during
                // the loop.
                if (!m.owner.isDead()) {
                    m.draw();
                } else {
                    iter.remove();
                }
            }
        }
        if (drawCollisionData) {
            synchronized (collisionMeshInstances) {
                // One array is built per frame and shared by all collision instances.
                float[] color = collisionDataColor.toArray();
                for (CollisionMeshInstance cmesh : collisionMeshInstances) {
                    cmesh.modulationColor = color;
                    cmesh.draw();
                }
            }
        }
    }


}
