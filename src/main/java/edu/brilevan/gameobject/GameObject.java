/*
 * Represents an object that owns a physics body, an optional collider and, when it has a texture,
 * a mesh that Graphics creates later through a queued action. The constructor fills in the
 * animation data, queues mesh creation and, unless turned off, hands the object to ObjectManager.
 * ObjectManager's update loop then calls update and, once kill has marked the object, destroy.
 * Position, scale, rotation, opacity, z-order and modulation color live in mutable holders that
 * the queued action passes by reference to the mesh instance, so the setters change what is drawn
 * without further calls. Physics calls are passed straight to the rigid body.
 */
package edu.brilevan.gameobject;

import edu.brilevan.graphics.AnimationStruct;
import edu.brilevan.graphics.CollisionMeshInstance;
import edu.brilevan.graphics.Graphics;
import edu.brilevan.graphics.MeshInstance;
import edu.brilevan.math.Vec2;
import edu.brilevan.physics.Collider;
import edu.brilevan.physics.Force;
import edu.brilevan.physics.PhysicsSystem;

/* Purpose: Used to represent some graphical object that can be updated and have
 *          collision report
 */
public class GameObject implements Killable
{    
    /**
     * Shared with the mesh instance and registered with Graphics, so the play and frame methods
     * below act on the same data Graphics holds.
     */
    public AnimationStruct animationData = new AnimationStruct();
    /**
     * Static, so a change applies to every object constructed afterwards; while it is false, new
     * objects stay out of ObjectManager unless added by hand.
     */
    private static boolean autoAddToObjectManager = true;
    public static void setAutoAddToObjectManager(boolean state){
        autoAddToObjectManager = state;
    }  
         
    private PhysicsSystem.RigidBody body;
    private Collider collider;
    private boolean collisionEnabled = false;
    /**
     * Read by ObjectManager.update, which skips update(dt) for this object while the flag is true.
     */
    public boolean pause = false;
    private Vec2 position = new Vec2();
    /**
     * The one-element arrays here and below act as shared boxes: the mesh instance keeps the same
     * array, so writing element 0 changes the value it draws with.
     */
    protected int[] zOrder = {0};
    private Vec2 scale = new Vec2(1f,1f);
    private float[] rotation = {0.0f};
    private boolean isDead = false;
    private String name = "noname";
    private float[] opacity = {1f};
    private float[] modulationColor = {0f,0f,0f,0f};
    
    private int width;
    private int height;
    
    int textureID = -1;
    /**
     * Assigned only when the queued graphics action runs, so it is null until then, and it stays
     * null for objects built without a texture.
     */
    MeshInstance meshInstance;
    CollisionMeshInstance collisionMeshInstance;
    
    public GameObject(String name_, int width_, int height_, final String textureName_)
    {
        // Defaults to a single-frame sheet with one row, one column and a frame lifetime of 0.
        this(name_, width_, height_, textureName_, 1, 1,1, 0f);
    }
    
    public GameObject(String name_, int width_, int height_, final String textureName_, int totalFrames, final int numberOfRows, final int numberOfCols, float frameLifetime)
    {   
        // Created first so that physics calls work right after construction, before any mesh
        // exists.
        body = new PhysicsSystem.RigidBody(this);
        name = name_;       
        animationData.totalFrames = totalFrames;
        animationData.numberOfColumns = numberOfCols;
        animationData.numberOfRows = numberOfRows;
        // Each frame covers 1/columns of the texture width and 1/rows of its height; for example,
        // 4 columns give a U step of 0.25 and 2 rows give a V step of 0.5.
        animationData.textureDeltaU = 1f/numberOfCols;
        animationData.textureDeltaV = 1f/numberOfRows;
        animationData.frameLifetime = frameLifetime;
        
        width = width_;
        height = height_;
        
        // Mesh and animation setup runs only when a name is given and the texture name is not
        // empty; otherwise the object has physics but no mesh.
        if(name_ != null && !"".equals(textureName_))
        {
            // Graphics runs this later with this object as owner, so every field it reads must
            // already be set before this call.
            Graphics.addAction(new Runnable(){

                @Override
                public void run() {
                    meshInstance = Graphics.createMesh(width, height, animationData.currentTextureOffsetX, animationData.currentTextureOffsetY, animationData.textureDeltaU,animationData.textureDeltaV, textureName_, name, GameObject.this);
                    meshInstance.animationData = animationData;
                    animationData.mesh = meshInstance.mesh;
                    
                    // These assignments share references rather than copying values, so later
                    // position, scale, rotation, opacity, z-order and color setters reach the
                    // drawn mesh.
                    meshInstance.position = position;
                    meshInstance.modulationColor = modulationColor;
                    meshInstance.opacity = opacity;
                    meshInstance.scale = scale;
                    meshInstance.rotation = rotation;
                    meshInstance.zOrder = zOrder;
                                        
                    // Sort the draw calls
                    Graphics.doSort();
                }
            }, this);            
            
            Graphics.addAnimation(animationData);
            
        }
        // The object is only queued, so it takes part in updates from the next
        // ObjectManager.update.
        if(autoAddToObjectManager){
            ObjectManager.addGameObject(this);
        }
    }
    
    public void update(float dt)
    {
    }
    
    public void collisionReaction()
    {
    }
    
    public void onDestroy()
    {
        
    }
    
    /**
     * Called by ObjectManager.update after it removes a killed object. Graphics cleanup is queued
     * with no owner, while physics cleanup and onDestroy run at once, so onDestroy runs before the
     * mesh is removed.
     */
    public final void destroy()
    {
        Graphics.addAction(new Runnable(){

            @Override
            public void run() {
                Graphics.removeAnimation(animationData);
                Graphics.removeMeshInstance(meshInstance);
                Graphics.removeCollisionMeshInstance(collisionMeshInstance);
            }
        }, null);
        
        PhysicsSystem.removeBody(body);
        PhysicsSystem.removeCollider(collider);
        onDestroy();
    }
    
    // PHYSICS ============
    
    // Position methods
    public float getPositionX()
    {
        return position.getX();
    }
    public float getPositionY()
    {
        return position.getY();
    }
    // Set new pos
    public void setPosition(float x, float y)
    {
        position.set(x,y);
    }
    public void setPosition(Vec2 pos)
    {
        // Copies the components instead of storing pos, so the vector shared with the mesh
        // instance stays the same object.
        position.set(pos.getX(), pos.getY());
    }
    // Set the pos individually
    public void setPositionX(float x)
    {
        position.setX(x);
    }
    public void setPositionY(float y)
    {
        position.setY(y);
    }    
    
    public String getName()
    {
        return this.name;
    }
    
    @Override
    public void kill()
    {
        this.isDead = true;
    }
    
    @Override
    
    public boolean isDead()
    {
        return this.isDead;
    }
    
    
    /**
     * Returns the live vector, so changing it moves the object and its mesh directly.
     */
    public Vec2 getPosition()
    {
        return position;
    }
    
    // Graphics methods    
    public void setZOrder(int order)
    {
        this.zOrder[0] = order;
        // Re-sorts right away so the new order applies to the next draw.
        Graphics.doSort();
    }    
    
    
    public final void setVelocity(float x, float y)
    {
        body.setVelocity(x,y);
    }
    
    public final void setVelocity(Vec2 newVelocity)
    {
        body.setVelocity(newVelocity);
    }
    
    public final void addForce(Vec2 directionAndMagnitude, float lifetime)
    {
        body.addForce(directionAndMagnitude, lifetime);
    }
    
    public final void addForce(Force f)
    {
        body.addForce(f);
    }
    
    public final void clearForces()
    {
        body.clearForces();
    }
    
    /**
     * Replaces any earlier collider: its collision mesh and physics entry are removed first. The
     * new collider is then given this owner, centred on this position and registered before its
     * collision mesh is queued.
     */
    public final void addCollider(final Collider collider)
    {
        collisionEnabled = true;
        if(this.collider != null)
        {
            Graphics.removeCollisionMeshInstance(this.collisionMeshInstance);
            PhysicsSystem.removeCollider(this.collider);
        }
        
        this.collider = collider;
        this.collider.setOwner(this);
        this.collider.setCenter(this.position);
        PhysicsSystem.addCollider(this.collider);
        
        Graphics.addAction(new Runnable(){

            @Override
            public void run() {
                // Drops the mesh of a collider that was replaced before this action ran.
                Graphics.removeCollisionMeshInstance(collisionMeshInstance);
                switch(collider.getType())
                {
                    case E_CIRCLE_COLLIDER:
                                                
                        // Circle colliders get mesh kind 0 sized to the diameter, so a radius of 5
                        // gives 10 by 10. Rectangle colliders get kind 1 sized from the collider's
                        // width and height, and other types get no mesh.
                        collisionMeshInstance = Graphics.createCollisionMesh(0, collider.getRadius()*2f, collider.getRadius() * 2f);
                        collisionMeshInstance.position = position;

                        
                        break;
                    case E_RECTANGLE_COLLIDER:                        
                        collisionMeshInstance = Graphics.createCollisionMesh(1, collider.getWidth(), collider.getHeight());
                        collisionMeshInstance.position = position;

                        break;
                    default:
                        break;
                }
            }
        }, this);

        
    }
    
    public void collisionReaction(GameObject collidedWith)
    {
    }
    
    public final boolean isCollisionEnabled()
    {
        return collisionEnabled;
    }
    
    /**
     * Only changes the flag; the collider stays registered with the physics system.
     */
    public final void setCollisionEnabled(boolean enabled)
    {
        collisionEnabled = enabled;
    }

    public final void setMass(float mass)
    {
        this.body.setMass(mass);
    }

    public final float getMass()
    {
        return this.body.getMass();
    }

    public final int getNumberOfForceOnObject()
    {
        return this.body.getNumForces();
    }
    
    // Graphics methods
    
    public final void setModulationColor(float r, float g, float b, float a)
    {
        modulationColor[0] = r;
        modulationColor[1] = g;
        modulationColor[2] = b;
        modulationColor[3] = a;   
    }

    public final Collider getCollider()
    {
        return collider;
    }

    /**
     * Both setCollisionData overloads build the same colliders as setCircleCollider and
     * setRectangleCollider and go through addCollider.
     */
    public final void setCollisionData(float radius)
    {
        this.addCollider(Collider.newCircleCollider(radius));
    }

    public final void setCollisionData(float halfWidth, float halfHeight)
    {
        this.addCollider(Collider.newRectangleCollider(halfWidth, halfHeight));
    }

    public final void setCircleCollider(float radius)
    {
        this.addCollider(Collider.newCircleCollider(radius));
    }

    public final void setRectangleCollider(float halfWidth, float halfHeight)
    {
        this.addCollider(Collider.newRectangleCollider(halfWidth, halfHeight));
    }

    public final void setScale(float x, float y)
    {
        this.scale.set(x,y);
    }
    
    /**
     * Copies the components so the scale vector shared with the mesh stays the same object.
     */
    public final void setScale(Vec2 scale)
    {
        this.setScale(scale.getX(), scale.getY());
    }

    public final void setScaleX(float x)
    {
        this.scale.setX(x);
    }

    public final void setScaleY(float y)
    {
        this.scale.setY(y);
    }

    public float getRotation()
    {
        return this.rotation[0];
    }

    public void setRotation(float rot)
    {
        this.rotation[0] = rot;
        // The Java float remainder keeps the sign: 370 becomes 10, 720 becomes 0 and -30 stays
        // -30.
        this.rotation[0] %= 360f;
    }

    public int getWidth()
    {
        return this.width;
    }

    public int getHeight()
    {
        return this.height;
    }

    public void setOpacity(float opacity)
    {
        this.opacity[0] = opacity;
    }

    public float getOpacity()
    {
        return this.opacity[0];
    }

    public boolean isInViewport()
    {
        // Integer division happens before the conversion to float, so a width of 5 gives a half
        // width of 2, not 2.5.
        float halfObjectWidth = this.width/2;
        float halfObjectHeight = this.height/2;

        Graphics.Bounds b = Graphics.getWindowBounds();

        // Returns false only when the object's box lies wholly past one window edge; any overlap
        // counts as in view.
        if(getPositionX() - halfObjectWidth > b.right)
        {
            return false;
        }
        else if(getPositionX() + halfObjectWidth < b.left)
        {
            return false;
        }

        // These tests treat top as the larger y value: the object is out of view when its lower
        // edge is above top or its upper edge is below bottom.
        if(getPositionY() - halfObjectHeight> b.top)
        {
            return false;
        }
        else if(getPositionY() + halfObjectHeight < b.bottom)
        {
            return false;
        }
        return true;
    }

    public void initialize()
    {
    }

    public void pause()
    {
        // Only sets the flag that ObjectManager.update reads.
        pause = true;
    }

    public void unpause()
    {
        pause = false;
    }

    public Vec2 getScale()
    {
        return scale;
    }

    public void play()
    {
        // The animation methods act on the shared animation data, which exists from construction,
        // even before the mesh is created.
        animationData.play();
    }

    public void stop()
    {
        animationData.stop();
    }

    public void goToNextFrame()
    {
        animationData.goToNextFrame();
    }

    public void goToPreviousFrame()
    {
        animationData.goToPreviousFrame();
    }

    public void goToAndStop(int frame)
    {
        animationData.goToAndStop(frame);
    }

    public void goToAndPlay(int frame)
    {
        animationData.goToAndPlay(frame);
    }

    public int getZOrder()
    {
        return zOrder[0];
    }
}
